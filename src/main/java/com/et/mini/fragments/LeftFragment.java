/*
 * Builds and runs a two-level navigation drawer menu. The first level is fetched once from the
 * left-menu feed URL, and each entry becomes either a divider or a clickable row. Tapping a
 * first-level row whose subsections flag is "yes" fetches that section's feed into a second
 * container, and tapping the same row again while it is open collapses it. Second-level rows
 * either fetch a third feed and hand its entries to the host activity, or ask the activity to
 * switch fragment directly. The selected label is kept in mClickedTextMenu, and every change to it
 * is followed by a refresh of the first-level adapter.
 */
package com.et.mini.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.listener.BackListner;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.newsletter.PreviousNewsLetterHeadingView;
import com.et.mini.newupdate.DividerView;
import com.et.mini.views.LeftMenuView;
import com.etauto.R;
import com.ixbevan.services.Logger;
import com.ixbevan.services.Util;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class LeftFragment extends BaseFragment implements BackListner {

    /**
     * Set by onCreateView: true only when the layout was just inflated, so initUIFirstTime builds
     * the lists and fetches the feed once per inflated view.
     */
    private boolean isFirstTime = true;
    private MultiItemRowAdapter mMultiItemRowAdapterL1;
    private MultiItemListView mListViewL1;
    private AdapterParams mAdapterParamsL1;
    /**
     * Created once in initUIFirstTime and appended to by loadFeed, which runs only on that first
     * pass, so first-level rows are not added twice.
     */
    private ArrayList<AdapterParams> mArrListAdapterParamL1;
    private LeftMenuModel mLeftMenuModel1;


    private MultiItemRowAdapter mMultiItemRowAdapterL2;
    private MultiItemListView mListViewL2;
    private AdapterParams mAdapterParamsL2;
    private LeftMenuModel mLeftMenuModel2;


    /**
     * The last first-level row clicked that has subsections; compared with the next click to
     * decide between collapsing and reloading the second level.
     */
    private View clickedView;

    private LinearLayout mListViewContainerL1;
    private LinearLayout mListViewContainerL2;
    /**
     * Starts empty; holds the selected menu label that updateView and onBackUpdate set.
     */
    private String mClickedTextMenu = "";
    /**
     * Loading indicator shown while a second-level feed is in flight and hidden when it answers or
     * the menu collapses.
     */
    private LinearLayout mL2Progress;

    // use mContext for referencing context
    private LeftMenuView getLeftView() {
        return new LeftMenuView(mContext, this,1, clickedView -> {
                String clickedTextMenu;
                String subsection = null;
                // get tag Object from clicked view
                LeftMenuModel.LeftMenuDetails clickedObject = (LeftMenuModel.LeftMenuDetails) clickedView.getTag(mContext.getResources().getColor(R.color.black));
                if (clickedObject != null) {
                    subsection = clickedObject.getSubsections();
                }

                // checking whether current left menu tab is having sub section data
                if (subsection != null && clickedObject.getTemplate() != null) {

                    // retrieving clicked menu name
                    clickedTextMenu = ((TextView) clickedView.findViewById(R.id.left_item_name)).getText().toString();
                    updateView(clickedTextMenu);
                    if (subsection.equalsIgnoreCase("yes")) {
                        if (this.clickedView != null) {
                            // Toggle: a second tap on the same row while the second level is open
                            // hides it and resets the selection to "home". Any other tap reloads
                            // the second level for the tapped section.
                            if (mListViewContainerL2.getVisibility() == View.VISIBLE && this.clickedView.equals(clickedView)) {
                                mListViewContainerL2.setVisibility(View.GONE);
                                mL2Progress.setVisibility(View.GONE);
                                updateView("home");
                            } else {
                                loadL2Feed(clickedObject, clickedObject.getDefaultname());
                            }
                            // Recorded after the comparison above, so the next click is checked
                            // against this one.
                            this.clickedView = clickedView;
                        } else {
                            this.clickedView = clickedView;
                            loadL2Feed(clickedObject, clickedObject.getDefaultname());
                        }
                        // Checked after the load has already started. With no connection, the user
                        // gets a toast and the drawer closes.
                        if (!Util.checkInternetConnection(mContext)) {
                            showToast();
                            ((BaseActivity) mContext).closeDrawer();
                        }

                    } else {
                        mListViewContainerL2.setVisibility(View.GONE);
                        mL2Progress.setVisibility(View.GONE);
                        String topMenu = clickedObject.getName();
                        // These four menus open even without a connection. Any other leaf entry
                        // needs connectivity, or only the toast is shown. The drawer closes in
                        // both cases.
                        if (Util.checkInternetConnection(mContext) || topMenu.equalsIgnoreCase("Bookmarks") || topMenu.equalsIgnoreCase("Settings") || topMenu.equalsIgnoreCase("Share App") || topMenu.equalsIgnoreCase("Feedback")) {
                            ((BaseActivity) mContext).changeFragment(clickedObject.getTemplate(), clickedObject);
                            ((BaseActivity) mContext).modifyGAString(clickedObject.getName());
                        }else{
                            showToast();
                        }
                        ((BaseActivity) mContext).closeDrawer();
                    }
                } else {
                    // Rows without subsection data are handled only when their template is "Home".
                    // That hides the second level, records the analytics name and closes the
                    // drawer, without asking the activity to change fragment.
                    if (clickedObject != null && clickedObject.getTemplate() != null) {
                        if (clickedObject.getTemplate().equalsIgnoreCase("Home")) {
                            mListViewContainerL2.setVisibility(View.GONE);
                            mL2Progress.setVisibility(View.GONE);
                            ((BaseActivity) mContext).modifyGAString(clickedObject.getName());
                            ((BaseActivity) mContext).closeDrawer();
                        }
                    }
                }
            }
        );
    }

    private LeftMenuView getSecondLeftView(String defaultName) {
        // Second-level rows read their item from the plain view tag, unlike the keyed tag used for
        // first-level rows.
        return new LeftMenuView(mContext, this,2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeftMenuModel.LeftMenuDetails item = (LeftMenuModel.LeftMenuDetails) v.getTag();
                // "yes" (any case) means the entry has its own feed, which loadL3Feed fetches.
                // Other entries open their template at once.
                if (item.getSubsections().equalsIgnoreCase("yes")) {
                    loadL3Feed(item.getSectionurl());
                } else {
                    ((BaseActivity) mContext).changeFragment(item.getTemplate(), item);
                    ((BaseActivity) mContext).modifyGAString(defaultName + "/" + item.getDefaultname());
                    ((BaseActivity) mContext).closeDrawer();
                }
            }
        });
    }


    private void loadFeed() {
        // The resource string is URL-decoded before being used as the request address, so it may
        // hold percent-encoded characters.
        String url = getResources().getString(R.string.LEFT_MENU);
        List headerList = ETMiniApplication.getInstance().getHttpParams();
        final FeedParams.FeedParamBuilder builder;
        // loading left menu feed via sliding menu feed URL

        builder = new FeedParams.GetParamBuilder(URLDecoder.decode(url), response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            if (feedResponse.hasSucceeded()) {
                mLeftMenuModel1 = (LeftMenuModel) feedResponse.getBusinessObj();
                ArrayList<LeftMenuModel.LeftMenuDetails> listLeftMenuDetailsL1 = mLeftMenuModel1.getLeftMenuDetails();
                for (int i = 0; i < listLeftMenuDetailsL1.size(); i++) {
                    LeftMenuModel.LeftMenuDetails objLeftMenuDetails = listLeftMenuDetailsL1.get(i);
                    // Only entries whose sidebar value is "1" (any case) become rows. The rest are
                    // logged and skipped.
                    if (objLeftMenuDetails.getSidebar() != null && objLeftMenuDetails.getSidebar().equalsIgnoreCase("1")) {
                        if (objLeftMenuDetails.getTemplate().equalsIgnoreCase("Divider")) {
                            DividerView dividerView = new DividerView(mContext);
                            mAdapterParamsL1 = new AdapterParams(objLeftMenuDetails, dividerView);
                            // Divider entries also carry the Play Store version code, which is
                            // pushed to the application object here.
                            ETMiniApplication.getInstance().setPlayStoreVersionCode(objLeftMenuDetails.getVersioncode());
                        } else {
                            LeftMenuView lview = getLeftView();
                            mAdapterParamsL1 = new AdapterParams(objLeftMenuDetails, lview);
                        }
                        // The same field is reassigned for every row, and each new params object
                        // is appended in feed order.
                        mArrListAdapterParamL1.add(mAdapterParamsL1);
                    }else {
                        Logger.logE("not left menu",""+objLeftMenuDetails.getDefaultname());
                    }
                }
                mMultiItemRowAdapterL1.setAdapterParams(mArrListAdapterParamL1);
                mListViewL1.setAdapter(mMultiItemRowAdapterL1);
                mListViewL1.getListView().setVerticalScrollBarEnabled(false);
                mListViewL1.isPullRefrshEnabled(false);
                // Clears the container before adding the populated list view, so only one copy is
                // shown.
                mListViewContainerL1.removeAllViews();
                mListViewContainerL1.addView(mListViewL1.getPopulatedView());
                mListViewL1.getListView().setBackgroundColor(mContext.getResources().getColor(R.color.headerBackgroundColor));
            } else {
                // On failure the first-level container is left as it was, and nothing retries the
                // request.
                Logger.logE("Feed res leftfragment", feedResponse.getResonseString());
            }
        }).setActivityTaskId(this.hashCode()).setModelClassForJson(LeftMenuModel.class).setHttpHeaderParams(headerList);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * On success the whole list of third-level entries goes to the activity's list overload of
     * changeFragment, and the drawer closes. On failure nothing happens and the drawer stays open.
     * The response also overwrites mLeftMenuModel2.
     */
    private void loadL3Feed(String feedUrl) {
        List headerList = ETMiniApplication.getInstance().getHttpParams();
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(feedUrl, response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            if (feedResponse.hasSucceeded()) {
                mLeftMenuModel2 = (LeftMenuModel) feedResponse.getBusinessObj();
                ((BaseActivity) mContext).changeFragment(mLeftMenuModel2.getLeftMenuDetails());
                ((BaseActivity) mContext).closeDrawer();
            }
        }).setActivityTaskId(this.hashCode()).setModelClassForJson(LeftMenuModel.class).setHttpHeaderParams(headerList);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    private void showToast() {
        String toast = "No Internet Connection";
        // Uses getContext() for the toast, while the rest of the class uses mContext.
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    private void updateView(String textSelected) {
        // Sets the label first, then notifies the first-level adapter so its rows are redrawn with
        // the new selection.
        setClickedTextMenu(textSelected);
        mMultiItemRowAdapterL1.notifyDataSetChanged();
    }

    /**
     * Exposes the selected label that updateView and onBackUpdate set.
     */
    public String getClickedTextMenu() {
        return mClickedTextMenu;
    }

    public void setClickedTextMenu(String mClickedTextMenu) {
        this.mClickedTextMenu = mClickedTextMenu;
    }

    @Override
    protected void initUIFirstTime() {
        // Skips all setup when the cached view is being reused, so the existing lists and adapters
        // stay in place.
        if (isFirstTime) {
            mListViewL1 = new MultiItemListView(mContext);
            mMultiItemRowAdapterL1 = new MultiItemRowAdapter(mContext);
            mArrListAdapterParamL1 = new ArrayList<AdapterParams>();
            mListViewContainerL1 = (LinearLayout) mView.findViewById(R.id.ll_list_container_l1);
            mListViewContainerL2 = (LinearLayout) mView.findViewById(R.id.ll_list_container_l2);
            mL2Progress = (LinearLayout) mView.findViewById(R.id.l2_loading);
            loadFeed();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only once and then reused. On later calls it is detached from its
        // old parent, because an Android view cannot be added to a second parent while it still
        // has one.
        if (mView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.fragment_left, null);
        } else {
            isFirstTime = false;
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onResume() {
        // Set before super.onResume() so the flag is already in place for anything the base class
        // does while resuming.
        setIsLeftFragment(true);
        super.onResume();
    }

    /**
     * Entry point that takes a menu item and loads the feed at its section URL.
     */
    public void loadL2Feed(LeftMenuModel.LeftMenuDetails obj, String defaultName) {
        String feedUrl = obj.getSectionurl();
        loadL2Feed(feedUrl, defaultName);
    }

    /**
     * Builds a fresh second-level list from the feed at feedUrl and shows it in the second
     * container. defaultName labels the selection and prefixes its rows' analytics paths.
     */
    private void loadL2Feed(String feedUrl, final String defaultName) {
        // A new list, adapter and param list are created for every load, and each response fills
        // its own param list, so rows from an earlier section never carry over.
        mListViewL2 = new MultiItemListView(mContext);
        mMultiItemRowAdapterL2 = new MultiItemRowAdapter(mContext);
        final ArrayList<AdapterParams> paramsL2 = new ArrayList<AdapterParams>();
        // While the request is in flight, the old list is hidden and removed and only the progress
        // indicator shows.
        mListViewContainerL2.setVisibility(View.GONE);
        mListViewContainerL2.removeAllViews();
        mL2Progress.setVisibility(View.VISIBLE);
        List headerList = ETMiniApplication.getInstance().getHttpParams();
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(feedUrl, response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            // Runs whether or not the request succeeded. On failure paramsL2 stays empty, and an
            // empty list is shown in place of the spinner.
            mListViewContainerL2.setVisibility(View.VISIBLE);
            mL2Progress.setVisibility(View.GONE);
            if (feedResponse.hasSucceeded()) {
                mLeftMenuModel2 = (LeftMenuModel) feedResponse.getBusinessObj();
                ArrayList<LeftMenuModel.LeftMenuDetails> listLeftMenuDetailsL2 = mLeftMenuModel2.getLeftMenuDetails();
                for (int i = 0; i < listLeftMenuDetailsL2.size(); i++) {
                    LeftMenuModel.LeftMenuDetails objLeftMenuDetails = listLeftMenuDetailsL2.get(i);
                    // "DividerWithName" entries become non-clickable heading views with a
                    // transparent background. Every other entry becomes a clickable row that
                    // carries the parent's defaultName.
                    if (objLeftMenuDetails.getTemplate().equalsIgnoreCase("DividerWithName")) {
                        PreviousNewsLetterHeadingView dividerView = new PreviousNewsLetterHeadingView(mContext);
                        dividerView.setBackgroundColor(Color.TRANSPARENT);
                        mAdapterParamsL2 = new AdapterParams(objLeftMenuDetails, dividerView);
                        paramsL2.add(mAdapterParamsL2);

                    } else {
                        LeftMenuView l2View = getSecondLeftView(defaultName);
                        mAdapterParamsL2 = new AdapterParams(objLeftMenuDetails, l2View);
                        paramsL2.add(mAdapterParamsL2);
                    }
                }
            }
            mMultiItemRowAdapterL2.setAdapterParams(paramsL2);
            mListViewL2.getListView().setVerticalScrollBarEnabled(false);
            mListViewL2.setAdapter(mMultiItemRowAdapterL2);
            mListViewL2.getListView().setBackgroundColor(mContext.getResources().getColor(R.color.leftmenu_selection_color1));
            mListViewL2.isPullRefrshEnabled(false);
            mListViewContainerL2.removeAllViews();
            mListViewContainerL2.addView(mListViewL2.getPopulatedView());
            // Marks the parent section as selected once its rows are in place. This replaces the
            // row text that the click handler set just before the load.
            updateView(defaultName);
        }).setActivityTaskId(this.hashCode()).setModelClassForJson(LeftMenuModel.class).setHttpHeaderParams(headerList);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    @Override
    public void onBackUpdate(String currentMenuItem) {
        this.setClickedTextMenu(currentMenuItem);
        try {
            if (mMultiItemRowAdapterL1 != null) {
                mMultiItemRowAdapterL1.notifyDataSetChanged();
            }
            if (mListViewContainerL2 != null) {
                mListViewContainerL2.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (mL2Progress != null) {
            mL2Progress.setVisibility(View.GONE);
        }
    }

}
