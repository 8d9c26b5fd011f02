/*
 * Builds the home screen: a three-tab pager (top news, latest news, newsletter), a floating action
 * menu driven by configuration entries from the application object, and, for EU users, a consent
 * dialog. onCreateView inflates the layout once and reuses it, and isFirstTime records whether it
 * was fresh, so initUIFirstTime only builds the UI and schedules the consent check for a new view.
 * The floating menu's expand and collapse paths share the expanded flag, three offsets measured at
 * first draw, and an overlay whose show or hide animation depends on API level. Accepting consent
 * runs PostTask, which picks an endpoint, and PostConsentTask, which fetches a uuid, posts the
 * consent and, on a success status, stores the flag and uuid that stop the dialog from showing
 * again.
 */
package com.et.mini.newupdate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.BaseFragment;
import com.et.mini.json.JSONObject;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.managers.LinkHandleManager;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.models.SplashConfigModel;
import com.et.mini.newsletter.HomeNewsLetterFragment;
import com.et.mini.util.GDPRUtils;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.google.android.material.tabs.TabLayout;
import com.library.controls.CrossFadeImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HomeFragmentNew extends BaseFragment {
    /**
     * Action rows of the multi-entry menu; they sit stacked on the main button until expanded, and
     * stay unassigned when the configuration has fewer than two entries.
     */
    private LinearLayout fabAction1,fabAction2,fabAction3;
    /**
     * Set in the pre-draw listener as fab.getY() minus the row's getY(); for example, fab at y=900
     * and a row at y=700 gives 200, so a translation of 200 stacks the row on the button. Collapse
     * animates from 0 to the offset and expand from the offset to 0.
     */
    private float offset1, offset2, offset3;
    /**
     * True only when onCreateView has just inflated a new view; a reused view keeps its pager and
     * listeners, so initUI is not run again.
     */
    private boolean isFirstTime = true;
    /**
     * Makes sure the consent check is scheduled at most once for this fragment instance.
     */
    private boolean isBottomViewAdded = false;
    private MyCircleImageView fab;
    /**
     * Flipped before every expand or collapse; the action-row and overlay clicks flip it and
     * collapse, since those views can only be tapped while the menu is open.
     */
    private boolean expanded = false;
    private View overlay;
    private static final String TRANSLATION_Y = "translationY";
    private static final String ALPHA = "alpha";
    private TabLayout tabLayout;
    private TopNewsFragment topNewsFragment;
    /**
     * Index matches the pager position, 0 to 2.
     */
    private String[] tabTitles = new String[]{"Top News","Latest News","Newsletter"};
    /**
     * Assigned at the end of initUI; the adapter reads this field at the moment it creates the
     * first page and hands it to TopNewsFragment so that page can switch tabs.
     */
    private TabUpdateListener tabUpdateListener;
    /**
     * Kept in a field so the OK handler posts the same text that the dialog displayed, including
     * the built-in fallback.
     */
    private String gdprMessage;
    /**
     * Starts the drawable just set on the main button if it can animate, so the plus and minus
     * images play their morph; a static drawable is left as is.
     */
    private void animateFab() {
        final Drawable drawable = fab.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Swaps in the plus image and runs six animators at once: each row slides back onto the main
     * button and fades to transparent, then the overlay is hidden.
     */
    private void collapseFab() {
        fab.setImageResource(R.drawable.animated_plus);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                createCollapseAnimator(fabAction1, offset1),
                createCollapseAlphaAnimator(fabAction1),
                createCollapseAnimator(fabAction2, offset2),
                createCollapseAlphaAnimator(fabAction2),
                createCollapseAnimator(fabAction3, offset3),
                createCollapseAlphaAnimator(fabAction3));
        // AnimatorSet applies its interpolator and duration to every child, so these 300 ms and
        // the overshoot replace the per-animator medium animation time.
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(300);
        set.start();
        animateFab();
        // API levels above 20 have ViewAnimationUtils' circular reveal; older devices fall back to
        // a view animation loaded from resources.
        if (Build.VERSION.SDK_INT > 20)
            fadeOutWhiteBackground();
        else {
            overlay.setVisibility(View.VISIBLE);
            Animation animFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fab_background_fade_out);
            overlay.startAnimation(animFadeIn);
        }
    }

    private Animator createCollapseAlphaAnimator(View view) {
        return ObjectAnimator.ofFloat(view, ALPHA, 1f, 0f);
    }

    /**
     * Moves the row from its resting place (0) down to its stacked offset over the platform's
     * medium animation time.
     */
    private Animator createCollapseAnimator(View view, float offset) {
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y, 0, offset)
                .setDuration(getResources()
                        .getInteger(android.R.integer.config_mediumAnimTime));
    }

    private Animator createExpandAlphaAnimator(View view) {
        return ObjectAnimator.ofFloat(view, ALPHA, 0f, 1f);
    }

    /**
     * Reverse of the collapse animator: from the stacked offset back to 0, with an overshoot so
     * the row bounces slightly past its place.
     */
    private Animator createExpandAnimator(View view, float offset) {
        Animator animator = ObjectAnimator.ofFloat(view, TRANSLATION_Y, offset, 0)
                .setDuration(getResources()
                        .getInteger(android.R.integer.config_mediumAnimTime));
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    /**
     * Rows are reset to transparent first so each expansion fades them in from 0 even if a
     * previous animation was cut short.
     */
    private void expandFab() {
        fab.setImageResource(R.drawable.animated_minus);
        fabAction1.setAlpha(0f);
        fabAction2.setAlpha(0f);
        fabAction3.setAlpha(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                createExpandAnimator(fabAction1, offset1),
                createExpandAlphaAnimator(fabAction1),
                createExpandAnimator(fabAction2, offset2),
                createExpandAlphaAnimator(fabAction2),
                createExpandAnimator(fabAction3, offset3),
                createExpandAlphaAnimator(fabAction3));
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(300);
        set.start();
        animateFab();
        if (Build.VERSION.SDK_INT > 20)
            fadeInWhiteBackground();
        else {
            Animation animFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fab_background_fade_in);
            overlay.startAnimation(animFadeIn);
        }
    }
    /**
     * Makes a blocking GET for a uuid, sending authToken as the Authorization header and channelId
     * as uachannelid; it returns the response body on status 200 and an empty string on any other
     * status or an IOException. Because it blocks on the network it runs only from
     * PostConsentTask.doInBackground, off the main thread.
     */
    private String fetchUid(String authToken, String channelId){
        String pushUrl = ETMiniApplication.getInstance().getGDPRModel().getGdprUuidLink();
        // An empty configured link falls back to the built-in endpoint.
        if (TextUtils.isEmpty(pushUrl))
            pushUrl=  "https://users.news.example/personalisation/logdata/app/getuuid?source=15";

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(pushUrl);
        HttpResponse response;
        try {
            httpGet.setHeader("Accept", "application/json");
            httpGet.setHeader("Content-type", "application/json");
            httpGet.setHeader("Authorization", authToken);
            httpGet.setHeader("uachannelid", channelId);
            response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                return EntityUtils.toString(entity);
            } else {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Chooses the floating menu form from the configured entries: none hides the layout, one goes
     * to the single-button layout, and two or more wire the expandable menu with its toggle,
     * first-draw offsets and overlay dismissal.
     */
    private void handleFloatingActionMenu() {
        RelativeLayout floatLayout = mView.findViewById(R.id.fab_menu_layout);
        final ArrayList<SplashConfigModel.HomeData> homeData = ETMiniApplication.getInstance().getFloatData();

        if (homeData == null || homeData.isEmpty()) {
            floatLayout.setVisibility(View.GONE);
            return;
        }
        int size = homeData.size();
        // Returns before the expandable menu's fields are found, so fab, the rows and overlay stay
        // null; nothing in this path reaches the expand or collapse code.
        if(size == 1){
            final SplashConfigModel.HomeData floatButton = homeData.get(0);
            handleOnFloat(floatButton);
            return;
        }
        floatLayout.setVisibility(View.VISIBLE);
        final ViewGroup fabContainer = (ViewGroup) mView.findViewById(R.id.fab_container);
        fab = (MyCircleImageView) mView.findViewById(R.id.fab);
        fabAction1 = (LinearLayout) mView.findViewById(R.id.fab_action_1);
        fabAction2 = (LinearLayout) mView.findViewById(R.id.fab_action_2);
        fabAction3 = (LinearLayout) mView.findViewById(R.id.fab_action_3);
        overlay = mView.findViewById(R.id.overlay);
        MyCircleImageView   fabAction3Image = (MyCircleImageView) mView.findViewById(R.id.img_fab_action3);
         MyCircleImageView   fabAction2Image = (MyCircleImageView) mView.findViewById(R.id.img_fab_action2);
         MyCircleImageView   fabAction1Image = (MyCircleImageView) mView.findViewById(R.id.img_fab_action1);

         // Rows start transparent so they are not visible before the first expansion.
         fabAction1.setAlpha(0f);
         fabAction2.setAlpha(0f);
         fabAction3.setAlpha(0f);
         TextView tv_fab1_lable = mView.findViewById(R.id.tv_fab1_lable);
         TextView tv_fab2_lable = mView.findViewById(R.id.tv_fab2_lable);
         TextView tv_fab3_lable = mView.findViewById(R.id.tv_fab3_lable);


        // Entry 0 always supplies the main button image; the remaining entries fill action rows in
        // order. With two entries only the first row shows, with three the third row is hidden.
        // Sizes above 4 match neither branch: the layout is shown and the main button still
        // toggles, but no action images, labels or click handlers are bound.
        if(size == 2 || size == 3){
            final SplashConfigModel.HomeData dataFloat = homeData.get(0);
            final SplashConfigModel.HomeData floatButton0 = homeData.get(1);
            // Index size - 1 is entry 2 when there are three entries and entry 1 when there are
            // two; in that second case the second row repeats the first row's entry but stays
            // hidden.
            final SplashConfigModel.HomeData floatButton1 = homeData.get(size - 1);

            fabAction1.setVisibility(View.VISIBLE);
            fabAction2.setVisibility(size == 3 ? View.VISIBLE : View.GONE);
            fabAction3.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(dataFloat.getImg()))
                fab.bindImage(dataFloat.getImg());

            if (!TextUtils.isEmpty(floatButton0.getImg()))
                fabAction1Image.bindImage(floatButton0.getImg());
            if (!TextUtils.isEmpty(floatButton0.getDesc())){
                tv_fab1_lable.setVisibility(View.VISIBLE);
                tv_fab1_lable.setText(floatButton0.getDesc());
            }else {
                tv_fab1_lable.setVisibility(View.GONE);
            }


            // Opens the entry's action through LinkHandleManager, then closes the menu.
            fabAction1Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkHandleManager.getInstance().handleClick(mContext, floatButton0.getAction());
                    expanded = !expanded;
                    collapseFab();
                }
            });

            if (!TextUtils.isEmpty(floatButton1.getImg()))
                fabAction2Image.bindImage(floatButton1.getImg());

            if (!TextUtils.isEmpty(floatButton1.getDesc())){
                tv_fab2_lable.setVisibility(View.VISIBLE);
                tv_fab2_lable.setText(floatButton1.getDesc());
            }else {
                tv_fab2_lable.setVisibility(View.GONE);
            }

            fabAction2Image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkHandleManager.getInstance().handleClick(mContext, floatButton1.getAction());
                    expanded = !expanded;
                    collapseFab();
                }
            });

        }else if(size == 4){
            // Four entries: entry 0 is the main button and entries 1 to 3 fill rows 1 to 3 in
            // order.
            final SplashConfigModel.HomeData dataFloat = homeData.get(0);
            final SplashConfigModel.HomeData floatButton0 = homeData.get(1);
            final SplashConfigModel.HomeData floatButton1 = homeData.get(2);
            final SplashConfigModel.HomeData floatButton2 = homeData.get(3);

            fabAction1.setVisibility(View.VISIBLE);
            fabAction2.setVisibility(View.VISIBLE);
            fabAction3.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(dataFloat.getImg()))
                fab.bindImage(dataFloat.getImg());

            if (!TextUtils.isEmpty(floatButton0.getImg()))
                fabAction1Image.bindImage(floatButton0.getImg());
            if (!TextUtils.isEmpty(floatButton0.getDesc())){
                tv_fab1_lable.setVisibility(View.VISIBLE);
                tv_fab1_lable.setText(floatButton0.getDesc());
            }else {
                tv_fab1_lable.setVisibility(View.GONE);
            }

            fabAction1Image.setOnClickListener(view -> {
                LinkHandleManager.getInstance().handleClick(mContext, floatButton0.getAction());
                expanded = !expanded;
                collapseFab();
            });

            if (!TextUtils.isEmpty(floatButton1.getImg()))
                fabAction2Image.bindImage(floatButton1.getImg());
            if (!TextUtils.isEmpty(floatButton1.getDesc())){
                tv_fab2_lable.setVisibility(View.VISIBLE);
                tv_fab2_lable.setText(floatButton1.getDesc());
            }else {
                tv_fab2_lable.setVisibility(View.GONE);
            }

            fabAction2Image.setOnClickListener(view -> {
                LinkHandleManager.getInstance().handleClick(mContext, floatButton1.getAction());
                expanded = !expanded;
                collapseFab();
            });

            if (!TextUtils.isEmpty(floatButton2.getImg()))
                fabAction3Image.bindImage(floatButton2.getImg());
            if (!TextUtils.isEmpty(floatButton2.getDesc())){
                tv_fab3_lable.setVisibility(View.VISIBLE);
                tv_fab3_lable.setText(floatButton2.getDesc());
            }else {
                tv_fab3_lable.setVisibility(View.GONE);
            }
            fabAction3Image.setOnClickListener(view -> {
                LinkHandleManager.getInstance().handleClick(mContext, floatButton2.getAction());
                expanded = !expanded;
                collapseFab();
            });
        }

        // Toggles the menu; the flag is flipped first so it reflects the state being entered.
        fab.setOnClickListener(view -> {
            expanded = !expanded;
            if (expanded) {
                expandFab();
            } else {
                collapseFab();
            }
        });

        // Offsets need laid-out positions, so they are taken just before the first draw; the
        // listener removes itself to run once, and returning true lets that draw go ahead.
        fabContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                fabContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                // Each row is pushed down by its distance to the main button so all three start
                // hidden behind it.
                offset1 = fab.getY() - fabAction1.getY();
                fabAction1.setTranslationY(offset1);
                offset2 = fab.getY() - fabAction2.getY();
                fabAction2.setTranslationY(offset2);
                offset3 = fab.getY() - fabAction3.getY();
                fabAction3.setTranslationY(offset3);
                return true;
            }
        });

        // Tapping the dimmed overlay closes the open menu the same way an action tap does.
        overlay.setOnClickListener(view -> {
            expanded = !expanded;
            collapseFab();
        });
    }
    /**
     * Single-entry layout: one image with an optional label whose tap runs the entry's action
     * directly, with no expand, collapse or overlay.
     */
    private void handleOnFloat(final SplashConfigModel.HomeData floatButton) {
        LinearLayout layout = mView.findViewById(R.id.fab_layout);
        layout.setVisibility(View.VISIBLE);
        TextView tv_fab_lable = mView.findViewById(R.id.tv_fab_lable);
        CrossFadeImageView fabImage = mView.findViewById(R.id.img_fab_action);
        if (!TextUtils.isEmpty(floatButton.getImg()))
            fabImage.bindImage(floatButton.getImg());
        if (!TextUtils.isEmpty(floatButton.getDesc())){
            tv_fab_lable.setVisibility(View.VISIBLE);
            tv_fab_lable.setText(floatButton.getDesc());
        }else {
            tv_fab_lable.setVisibility(View.GONE);

        }
        fabImage.setOnClickListener(view -> {
            LinkHandleManager.getInstance().handleClick(mContext, floatButton.getAction());

        });

    }

    /**
     * Scans the menu sections for one whose default name is Newsletter and whose frontmenu value
     * is 1, both compared ignoring case; the loop does not stop on a match, so the last match
     * wins, and with none the fragment's own section is used.
     */
    private HomeNewsLetterFragment getNewsLetterFragment(){
        ArrayList<LeftMenuModel.LeftMenuDetails> sectionList =  getSections();
        LeftMenuModel.LeftMenuDetails newsletterSection = null;
        for (int i = 0; i < sectionList.size(); i++) {
            LeftMenuModel.LeftMenuDetails menuItem = sectionList.get(i);
            if (menuItem.getDefaultname().equalsIgnoreCase("Newsletter") && menuItem.getfrontmenu().equalsIgnoreCase("1")){
                newsletterSection = menuItem;
            }

        }
        return HomeNewsLetterFragment.newInstance((newsletterSection == null? getSection() : newsletterSection), false);
    }
    /**
     * Shows the consent dialog, or nothing when the application has no GDPR model; the message is
     * rendered as HTML and LinkMovementMethod makes its links tappable.
     */
    private void showDialog(){
        SplashConfigModel.GDPR gdprModel =
                ETMiniApplication.getInstance().getGDPRModel();
        if (gdprModel == null)
            return;
        gdprMessage =gdprModel.getGdprText();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.consent_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("");
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        TextView txt_msg = dialogLayout.findViewById(R.id.txt_msg);
        // An empty configured text falls back to this built-in policy message.
        if (TextUtils.isEmpty(gdprMessage))
            gdprMessage = "Acme News has updated its Privacy and Cookie policy. We use cookies to ensure that we give you the better experience on our website.. If you continue without changing your settings, we'll assume that you are happy to receive all cookies on the Acme News website." +
                " However, you can change your cookie setting at any time by clicking on our <a href=\"http://m.news.example/termsofusehtml.cms\">Cookie Policy link</a> at any time. You can also see our <a href=\"http://m.news.example/termsofusehtml.cms\">Privacy Policy EU link</a>";
        txt_msg.setText(Html.fromHtml(gdprMessage));
        txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // OK posts consent with the device id and a channel id built from the app name plus _id,
        // then closes the dialog at once without waiting for the network; the shown flag is saved
        // only after a successful post, so a failed post lets the dialog show again the next time
        // it is scheduled.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String dId = Util.getDeviceId(getContext());
                new PostTask(getString(R.string.app_name) + "_id",dId,
                        gdprMessage).post();
                dialog.dismiss();

            }
        });
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // This call on the built dialog comes after the builder's setCancelable(false) and wins,
        // so Back cancels it while outside taps do not.
        dialog.setCancelable(true);
        // Cancelling the dialog with Back calls System.exit(0), ending the app's process.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
    private void showGdprDialog() {
        // Outside the EU nothing is scheduled.
        if (!GDPRInitializeManager.getInstance().isInEU())
            return;
        // The check runs half a second later, and the stored flag is read at that moment, so a
        // consent saved in the meantime still suppresses the dialog. A fragment no longer added
        // by then shows nothing.
        new Handler().postDelayed(() -> {
            if (!isAdded())
                return;
            boolean isShowed = Util.getBooleanDataFromSharedPref("gdprmsg", getContext(), false);
            if (!isShowed)
                showDialog();
        }, 500);
    }

    /**
     * Reveals the overlay as a circle growing from its bottom-right corner to the full diagonal,
     * so it covers the whole view; for a 1080x1920 overlay the final radius is about 2203. The
     * overlay becomes visible as the animation starts.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void fadeInWhiteBackground() {

        int cx = overlay.getWidth();
        int cy = overlay.getHeight();

        float finalRadius = (float) Math.hypot(overlay.getWidth(), overlay.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(overlay, cx, cy, 0, finalRadius);
        anim.setInterpolator(new OvershootInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                overlay.setVisibility(View.VISIBLE);
            }
        });
        anim.start();


    }

    /**
     * Shrinks the overlay as a circle from a radius equal to its width down to 0, centred on its
     * bottom-right corner.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void fadeOutWhiteBackground() {

        int cx = overlay.getMeasuredWidth();
        int cy = overlay.getMeasuredHeight();

        int finalRadius = overlay.getWidth();
        // create the circular reveal from a given radius
        Animator anim = ViewAnimationUtils.createCircularReveal(overlay, cx, cy, finalRadius, 0);
        anim.setInterpolator(new OvershootInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once a reveal ends the view is drawn unclipped again, so it is hidden here to
                // keep it from reappearing.
                overlay.setVisibility(View.INVISIBLE);
            }
        });
        anim.start();
    }
    /**
     * Runs the consent exchange off the main thread in two steps: fetch a uuid using the device id
     * as the Authorization value, then post the consent body for msg to url carrying that uuid. An
     * empty result at any step means failure, and onPostExecute stores state only when the post
     * returns a success status.
     */
    private class PostConsentTask extends AsyncTask<String, String, String> {

        private final String deviceID;
        private final String channelID;
        private final String msg;
        private final String url;
        private String uUid;

        PostConsentTask(String deviceID, String url, String msg, String channelID) {
            this.deviceID = deviceID;
            this.url = url;
            this.msg = msg;
            this.channelID = channelID;
        }

        @Override
        protected String doInBackground(String... strings) {

            String response = fetchUid(this.deviceID, this.channelID);
            // An empty response, or a status other than success, ends the task before the post is
            // attempted.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObj = new JSONObject(response);
                String status = jsonObj.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    uUid = jsonObj.getString("id");
                } else
                    return "";
            } else
                return "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            HttpResponse httpResponse;
            try {
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setHeader("Authorization", deviceID);
                // X-PRIMARY carries the uuid returned by fetchUid
                httpPost.setHeader("X-PRIMARY", uUid);
                // The body is the request GDPRUtils builds from the message text the user saw.
                httpPost.setEntity(
                        new StringEntity(
                                GDPRUtils.getConsentRequest(msg).toString()));
                httpResponse = httpClient.execute(httpPost);
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = httpResponse.getEntity();
                  return EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the main thread after doInBackground; it reads the same uUid the background
            // step stored.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObj = new JSONObject(response);
                String status = jsonObj.getString("status");
                // getContext() is null if the fragment is detached by the time the task finishes,
                // and then nothing is stored and the dialog can appear again later.
                if (status.equalsIgnoreCase("success") && getContext() != null) {
                    Util.addBooleanToSharedPref("gdprmsg", true, getContext());
                    Util.writeToPrefrences(getContext(), "uuid", uUid);
                }
            }
        }
    }

    /**
     * Walks the TabLayout's first child, the strip of tab views, and each tab's TextView children,
     * setting 16sp text with a bold font for the tab at tabPos and a medium font for the rest.
     */
    private void upTabLayoutUi(int tabPos) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabChildView = (ViewGroup) tabStrip.getChildAt(i);
            for (int j = 0; j < tabChildView.getChildCount(); j++) {
                if (tabChildView.getChildAt(j) instanceof TextView) {
                    TextView tabChildTextView = (TextView) tabChildView.getChildAt(j);
                    tabChildTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    if (i == tabPos)
                        Util.setFonts(mContext, tabChildTextView,    Util.FontFamily.ROBOTO_BOLD);
                    else Util.setFonts(mContext, tabChildTextView, Util.FontFamily.ROBOTO_MEDIUM);

                }
            }
        }
    }

    public interface ResumeCallBack {
        void onResumeCall();
    }

    /**
     * Carries the consent parameters and picks the endpoint: the configured consent link, or the
     * built-in one when that is empty.
     */
    class PostTask {
        private final String channelID;
        private final String deviceID;
        private String msg;

        PostTask(String channelID, String deviceID, String msg) {
            this.channelID = channelID;
            this.deviceID = deviceID;
            this.msg = msg;
        }

        private void post() {
            String pushUrl = ETMiniApplication.getInstance().getGDPRModel().getGdprLink();
            if (TextUtils.isEmpty(pushUrl))
                pushUrl = "https://services.news.example/app/consent";

            // Argument order differs from this class's constructor: PostConsentTask takes device
            // id, url, message, then channel id.
            new PostConsentTask(deviceID, pushUrl, msg, channelID).execute();
        }
    }

    /**
     * Inflates the custom tab layout with the title for a position from 0 to 2.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.textView);
        tv.setText(tabTitles[position]);
        return v;
    }

    /**
     * Builds the screen in order: floating menu, pager adapter, tabs tied to the pager, first tab
     * styled as selected, then the opening page and listeners.
     */
    public void initUI() {
        handleFloatingActionMenu();
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getParentFragmentManager());
        final ViewPager viewPager = (ViewPager) mView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) mView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        upTabLayoutUi(0);
        if(getIsFromPush()){
            viewPager.setCurrentItem(2);
        }
        // Checked after the push flag, so when both flags are set the latest news tab wins.
        if(getIsLatestNews()){
            viewPager.setCurrentItem(1);
        }
        // Restyles the tab fonts whenever the user lands on a new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                upTabLayoutUi(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Lets the top news page move the pager to another tab.
        tabUpdateListener = new TabUpdateListener() {
            @Override
            public void onUpdate(int tabPosition) {
                viewPager.setCurrentItem(tabPosition);
            }
        };

    }

    /**
     * Fixed three-page adapter on the parent fragment manager; titles come from tabTitles.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
               // Kept so onResume can forward resume events to this page.
               topNewsFragment = TopNewsFragment.newInstance(getSection(), tabUpdateListener);
                return topNewsFragment;
            } else if (position == 1) {
                return LatestNewsFragment.newInstance(getSections());
            }else if (position == 2){
                HomeNewsLetterFragment homeNewsLetterFragment;
                // A push-opened screen with no section gets an instance created with null and
                // true; in every other case the lookup in getNewsLetterFragment is used.
                if(getIsFromPush()){
                    if(getSection() == null){
                        homeNewsLetterFragment = HomeNewsLetterFragment.newInstance(null, true);
                    }else{
                        homeNewsLetterFragment = getNewsLetterFragment();
                    }
                }else{
                    homeNewsLetterFragment = getNewsLetterFragment();
                }
                return homeNewsLetterFragment;
            } else {

                return topNewsFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return tabTitles[0];
            } else if (position == 1) {
                return tabTitles[1];
            } else if(position == 2){
                return tabTitles[2];
            }else {
                return "TAB " + (position + 1);
            }
        }
    }

    /**
     * Acts only for a freshly inflated view; isBottomViewAdded keeps the consent check to one
     * schedule per instance.
     */
    @Override
    protected void initUIFirstTime() {

        if (isFirstTime) {
            initUI();
            if (!isBottomViewAdded) {
                isBottomViewAdded = true;
                showGdprDialog();
            }
        }
    }

    /**
     * Inflates once and reuses the view later; a reused view is first removed from its old parent
     * because a view can have only one parent, and adding it elsewhere would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        if (mView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.fragment_home_new, null);
        } else {
            isFirstTime = false;
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onResume() {
        // Forwards the resume to the top news page before the base class's handling.
        if (topNewsFragment != null)
            topNewsFragment.onResumeCall();
        super.onResume();
    }

    /**
     * Replaces the action bar title with a custom view that fills the bar and is centred
     * vertically.
     */
    @Override
    public void setActionBar() {
        super.setActionBar();
        ActionBar supportActionBar = ((BaseActivity) mContext).getSupportActionBar();
        ((BaseActivity) mContext).setTitle("");
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mCustomView = mInflater.inflate(R.layout.action_bar_view, null, false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setCustomView(mCustomView, layoutParams);
            // setCustomView has just attached the view, so its parent is the toolbar; zeroing its
            // insets lets the custom view start at the left edge.
            Toolbar parent = ((Toolbar) mCustomView.getParent());
            parent.setContentInsetStartWithNavigation(0);
            parent.setContentInsetsAbsolute( 0, 0);
            ETMiniApplication.getInstance().isShowPartnerLogo();

        }

    }


}
