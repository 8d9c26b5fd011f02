/*
 * Hosts the app's screens as fragments and picks the first one from a deep-link target. On
 * creation it may bump a stored email-view counter, sets up the fragment container, and builds a
 * Twitter login button when the user is outside the EU. It then either routes deepLinkScreenId to
 * a matching fragment or player activity, or shows Home. Every deep-link case except the
 * Home-style ones opens Home first and then the target screen. The loginButton field is created by
 * callTwitter, receives results in onActivityResult and is clicked through performClick; both of
 * those check it for null.
 */
package com.et.mini.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import com.et.mini.ETMiniApplication;
import com.et.mini.constants.Constants;
import com.et.mini.constants.UrlConstants;
import com.et.mini.fragments.ReadMoreDetailFragment;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.slideshow.combine.SlideShowGridFragment;
import com.et.mini.slideshow.detailView.SlideShowDetailFragment;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.et.mini.video.commonPlayer.CommonVideoPlayActivity;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class FragmentContainerActivityMidaVex extends BaseActivity {

    /**
     * Stays null until callTwitter runs, so it is null for EU users, and every use checks for
     * that.
     */
    private TwitterLoginButton loginButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter only moves while the flag is set; with no stored count the default 0 makes
        // the first view write 1, and a stored 3 becomes 4.
        if (Util.getBooleanDataFromSharedPref(Constants.FOR_EMAIL_VIEW_INFORMATION,
                FragmentContainerActivityMidaVex.this)) {
            int emailViewCount = Util.getIntPrefrences(this, Constants.FOR_EMAIL_VIEW_COUNT, 0);
            Util.writeToPrefrences(FragmentContainerActivityMidaVex.this,
                    Constants.FOR_EMAIL_VIEW_COUNT, (emailViewCount + 1));
        }
        // The container must exist before any changeFragment call below.
        setContentViewAsFragment(null, null);
        // EU users never get a login button, which keeps performClick and onActivityResult as
        // no-ops for them.
        if(!GDPRInitializeManager.getInstance().isInEU()){
            callTwitter();
        }
        // -1 means there is no deep-link target, so Home is shown instead.
        if(deepLinkScreenId != -1){
            isFromDeepLinking = true;
            changeFragment(deepLinkScreenId, deepLinkExtraParam1, deepLinkExtraParam2,deepLinkExtraParam3,deepLinkExtraParamForShare);
        }else {
            launchHome();
        }
    }

    private void launchHome()
    {
        changeFragment("Home");
    }

    /**
     * menuID is matched against R.id values. The meaning of extraParam1 to extraParam3 depends on
     * the case: an item id, a title, a search term or a web URL.
     */
    private void changeFragment(int menuID, String extraParam1, String extraParam2,String extraParam3,boolean extraParamForShare){
        Log.i("DeepLinkingManager", "menuID = " + menuID + " ,extraParam1 = " + extraParam1 + " , extraParam2 = " + extraParam2);
        switch (menuID)
        {
            case R.id.HomePage:
                launchHome();
                break;
            case R.id.LatestNews:
                // The LatestNews and NewsLetter cases both open Home, each with a different pair
                // of flags.
                changeFragment("Home", true, false);
                break;
            case R.id.NewsLetter:
                changeFragment("Home", false, true);
                break;

            case R.id.ArticleShow:
                // Home is opened first, so the detail screen is pushed after it.
                launchHome();
                StoryPageFragment storyFragment = new StoryPageFragment();
                // extraParam1 must not be null here, because String.replace throws
                // NullPointerException on a null replacement. An id of 123 replaces the
                // "<newsItemId>" placeholder in SEARCH_DETAIL_ITEM.
                String consolidatedUrl = UrlConstants.SEARCH_DETAIL_ITEM.replace("<newsItemId>", extraParam1);
                storyFragment.appendGAString(consolidatedUrl);
                storyFragment.setNewsUrl(consolidatedUrl);
                storyFragment.setPagerPosition(0);
                changeFragment(storyFragment);
                storyFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                break;

            case R.id.slideshow:
                launchHome();
                // The id is appended with no separator, so id "55" gives SLIDE_SHOW_DETAIL_URL
                // followed directly by "55". extraParam2 becomes the web URL and extraParam3 the
                // title.
                String SlideShowNewsUrl = UrlConstants.SLIDE_SHOW_DETAIL_URL+ extraParam1;
                SlideShowDetailFragment slideshowFragment = new SlideShowDetailFragment();
                slideshowFragment.appendGAString("Slide-shows");
                slideshowFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                slideshowFragment.setPagerPosition(0);
                slideshowFragment.setNewsItems(null);
                slideshowFragment.setSlideUrl(SlideShowNewsUrl);
                slideshowFragment.setWebUrl(extraParam2);
                slideshowFragment.setTitle(extraParam3);
                changeFragment(slideshowFragment);
                break;
            // This case differs from the slideshow case only in its base URL and analytics label.
            case R.id.slideshow_applink:
                launchHome();
                String SlideShowNewsUrl_applink = UrlConstants.SLIDE_SHOW_DETAIL_URL_APPLINK + extraParam1;
                SlideShowDetailFragment slideshowFragment_applink = new SlideShowDetailFragment();
                slideshowFragment_applink.appendGAString("Slide-shows_from_deeplink");
                slideshowFragment_applink.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                slideshowFragment_applink.setPagerPosition(0);
                slideshowFragment_applink.setNewsItems(null);
                slideshowFragment_applink.setSlideUrl(SlideShowNewsUrl_applink);
                slideshowFragment_applink.setWebUrl(extraParam2);
                slideshowFragment_applink.setTitle(extraParam3);
                changeFragment(slideshowFragment_applink);
                break;


            case R.id.slideshow_list:
                launchHome();
                // Unlike the detail case, a "/" is inserted, so id "55" gives
                // SLIDE_SHOW_DETAIL_URL + "/55".
                String SlideShowNewsUrlEtTele =  UrlConstants.SLIDE_SHOW_DETAIL_URL + "/" + extraParam1;
                SlideShowGridFragment slideshowFragmentList = new SlideShowGridFragment();
                slideshowFragmentList.appendGAString("Slide-shows_list");
                slideshowFragmentList.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                slideshowFragmentList.setSectionNewsUrl(SlideShowNewsUrlEtTele);
                slideshowFragmentList.setSectionNewsTitle("Slide-shows");
                changeFragment(slideshowFragmentList);
                break;

            case R.id.video_list:
                launchHome();
                // The list URL is fixed and the id is not used. extraParam1 only supplies the
                // section title.
                String videoDetailUrl =  UrlConstants.VIDEO_LIST_DETAIL_URL;
                SlideShowGridFragment videoList = new SlideShowGridFragment();
                videoList.appendGAString("video_section");
                videoList.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                videoList.setSectionNewsUrl(videoDetailUrl);
                videoList.setSectionNewsTitle(extraParam1);
                changeFragment(videoList);
                break;

            case R.id.video_detail:
                launchHome();
                String videoDetail =  UrlConstants.VIDEO_LIST_DETAIL_URL + "/" + extraParam1;
                // Video detail opens a separate player activity rather than a fragment, and passes
                // the built URL in the "detail_url" extra.
                Intent intentvideo = new Intent(this, CommonVideoPlayActivity.class);
                intentvideo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentvideo.putExtra("detail_url", videoDetail);
                startActivity(intentvideo);
                break;

            case R.id.liveblog:
                launchHome();
                WebViewFragmentWithTitle liveBlogFragment = new WebViewFragmentWithTitle();
                liveBlogFragment.appendGAString("");
                liveBlogFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                liveBlogFragment.setSectionName("");
                // The live blog uses extraParam2 as its page URL, with an empty section name and
                // analytics string.
                liveBlogFragment.setWeburl(extraParam2);
                changeFragment(liveBlogFragment);
                break;
            // The topic, applink and search cases all build a ReadMoreDetailFragment with
            // extraParam1 as its button name. They differ only in which mode flag they set.
            case R.id.TopicPage:
                launchHome();
                ReadMoreDetailFragment fragment = new ReadMoreDetailFragment();
                fragment.setButtonName(extraParam1);
                changeFragment(fragment);
                break;

            case R.id.Topicpage_applink:
                launchHome();
                ReadMoreDetailFragment fragment_applink = new ReadMoreDetailFragment();
                fragment_applink.setisFromApplink(true);
                fragment_applink.setButtonName(extraParam1);
                changeFragment(fragment_applink);
                break;
            case R.id.search:
                launchHome();
                ReadMoreDetailFragment searchFragment = new ReadMoreDetailFragment();
                searchFragment.isFromSearch(true);
                searchFragment.setButtonName(extraParam1);
                changeFragment(searchFragment);
                break;

            // Any unrecognised id falls back to Home.
            default:
                launchHome();
        }
    }

    /**
     * Builds the button in code and keeps it in loginButton, so sign-in can later be started
     * through performClick.
     */
    public void callTwitter(){
        loginButton = new TwitterLoginButton(this);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

            }

            @Override
            public void failure(TwitterException exception) {
                Toast.makeText(FragmentContainerActivityMidaVex.this, "Could not get connected", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result to the button lets the Twitter SDK finish the sign-in that
        // performClick started.
        super.onActivityResult(requestCode, resultCode, data);
        if(loginButton != null) {
            loginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void performClick() {
        // The EU rule is checked again here, on top of the null check.
        if(loginButton!=null && !GDPRInitializeManager.getInstance().isInEU()) {
            loginButton.performClick();
        }
    }
}
