/*
 * Loads two feeds strictly one after the other, then opens the home screen exactly once. onCreate
 * starts the config request. Its callback applies whichever config sections are present to the
 * application singleton and the ad size manager, then always starts the EU location request. That
 * second callback records the location, starts analytics only outside the EU, and calls openHome.
 * Because each request is started from the previous callback, the analytics decision always sees
 * this launch's location answer. The static addDeepLink turns the launching intent into the screen
 * id and parameter extras that the home screen reads.
 */
package com.et.mini.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.et.mini.ETMiniApplication;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.constants.UrlConstants;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.EULocationModel;
import com.et.mini.models.SplashConfigModel;
import com.et.mini.util.GAM;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.constants.AppConstants;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

/**
 * The launcher, and the screen every notification opens. It loads the config feed and hands its
 * parts to the app, looks up whether the user is in the EU, then opens the home screen with the
 * deep link that the notification's extras (or an app link) name, and finishes.
 */
public class Splash extends AppCompatActivity {

    /**
     * Set on the first openHome call so that any later call returns early; without it a repeated
     * callback could start the home screen twice.
     */
    private boolean mOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Set up before loadConfig so the feed manager has its database helper before the first
        // request below is executed.
        FeedManager.getInstance().initDBHelper(this);
        loadConfig();
    }

    private void loadConfig() {
        // The callback moves on to the location request whether or not the config loaded, so a
        // failed or malformed config feed only skips applyConfig. The instanceof check also
        // rejects a null business object.
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(UrlConstants.SPLASH_CONFIG, response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            if (feedResponse.hasSucceeded() && feedResponse.getBusinessObj() instanceof SplashConfigModel) {
                applyConfig((SplashConfigModel) feedResponse.getBusinessObj());
            }
            loadEULocation();
        }).setActivityTaskId(hashCode()).setModelClassForJson(SplashConfigModel.class)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * Every section is optional; a missing section leaves the values the app already holds
     * unchanged.
     */
    private void applyConfig(SplashConfigModel config) {
        ETMiniApplication app = ETMiniApplication.getInstance();
        if (config.getGdpr() != null) {
            app.setGDPRModel(config.getGdpr());
        }
        if (config.getFloatButton() != null) {
            app.setFloatData(config.getFloatButton().getHomeDatas());
        }
        SplashConfigModel.dfpAdConfig dfp = config.getDfpAdConfig();
        if (dfp != null) {
            AdSizeManager.getInstance().setDfpAdConfig(dfp);
            // An empty para count keeps the app's current value instead of overwriting it with "".
            if (!TextUtils.isEmpty(dfp.getDfpParaCount())) {
                app.setDfpParaCount(dfp.getDfpParaCount());
            }
        }
        SplashConfigModel.Controls controls = config.getControls();
        if (controls != null) {
            app.setUseBranch(controls.getuseBranchUrl());
            app.setShareType(controls.getShareType());
            app.setPartnerLogoUrl(controls.getPartnerLogo());
            app.setPartnerUrl(controls.getPartnerUrl());
            // parseBoolean gives false for null and for anything but "true" in any case, so "TRUE"
            // turns it on and "yes" or "1" leave it off.
            app.setPartnerOpenExternal(Boolean.parseBoolean(controls.getPartnerOpenExternal()));
        }
        // A new clear-all key asks for the app's data to be wiped on the next start (done by
        // ETMiniApplication.clear, which then marks the key as done).
        SplashConfigModel.Cache cache = config.getcache();
        // All four checks must pass: clearAll exactly "1", a non-empty key, and the boolean
        // preference named by that key not yet true. For example, key "k7" with k7 unset sets
        // needToclear and stores "k7" as cache_key; once k7 reads true, the same config does
        // nothing.
        if (cache != null && "1".equals(cache.getclearAll()) && !TextUtils.isEmpty(cache.getclearAllKey())
                && !Util.getBooleanDataFromSharedPref(cache.getclearAllKey(), this, false)) {
            Util.addBooleanToSharedPref("needToclear", true, this);
            Util.writeToPrefrences(this, "cache_key", cache.getclearAllKey());
        }
    }

    private void loadEULocation() {
        // The callback initialises analytics and opens home whatever the result, so a failed
        // lookup only leaves the GDPR location unset.
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(UrlConstants.EU_LOCATION, response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            if (feedResponse.hasSucceeded() && feedResponse.getBusinessObj() instanceof EULocationModel) {
                GDPRInitializeManager.getInstance().setLocation((EULocationModel) feedResponse.getBusinessObj());
            }
            // Must run after setLocation so that isInEU reflects this response.
            initAnalytics();
            openHome();
        }).setActivityTaskId(hashCode()).setModelClassForJson(EULocationModel.class)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());
    }

    private void initAnalytics() {
        String trackingId = AppConstants.GOOGLE_ANALYTICS_ID;
        // GA starts only when a tracking id is configured and the user is not in the EU, and the
        // flag records that it did.
        if (!TextUtils.isEmpty(trackingId) && !GDPRInitializeManager.getInstance().isInEU()) {
            GAM.getInstance().initializeGa(getApplicationContext(), trackingId);
            GDPRInitializeManager.getInstance().setGAInitialised(true);
        }
    }

    private void openHome() {
        // If the user has already left the splash while the feeds were loading, no home screen is
        // started.
        if (mOpened || isFinishing()) {
            return;
        }
        mOpened = true;
        Intent home = new Intent(this, FragmentContainerActivityMidaVex.class);
        addDeepLink(getIntent(), home);
        startActivity(home);
        // Finishing removes the splash from the back stack, so Back from home does not land on it
        // again.
        finish();
    }

    /**
     * Turns a notification's extras (type, article_id, detail_url, msg), or an app link
     * scheme://type/id (the intent's data or its url extra), into the deep-link extras BaseActivity reads.
     */
    static void addDeepLink(Intent launch, Intent home) {
        if (launch == null) {
            return;
        }
        String type = launch.getStringExtra("type");
        String id = launch.getStringExtra("article_id");
        String detailUrl = launch.getStringExtra("detail_url");
        String msg = launch.getStringExtra("msg");
        String url = launch.getStringExtra("url");
        // A url extra takes precedence over the intent's own data.
        Uri data = url != null ? Uri.parse(url) : launch.getData();
        if (type == null && (Intent.ACTION_VIEW.equals(launch.getAction()) || url != null) && data != null) {
            type = data.getHost();
            id = data.getLastPathSegment();
        }
        // With no type, home opens without any deep-link extras.
        if (type == null) {
            return;
        }
        int screen;
        String p1 = id;
        String p2 = null;
        String p3 = null;
        // p1 defaults to the id. video_section uses msg instead, live-blog and slide-shows add
        // detailUrl as p2, and slide-shows also passes msg as p3. Any other type adds nothing.
        switch (type) {
            case "article":
                screen = R.id.ArticleShow;
                break;
            case "videos":
                screen = R.id.video_detail;
                break;
            case "video_section":
                screen = R.id.video_list;
                p1 = msg;
                break;
            case "topic":
                screen = R.id.TopicPage;
                break;
            case "newsletter":
                screen = R.id.NewsLetter;
                break;
            case "latest":
                screen = R.id.LatestNews;
                break;
            case "live-blog":
                screen = R.id.liveblog;
                p2 = detailUrl;
                break;
            case "slide-shows":
                screen = R.id.slideshow;
                p2 = detailUrl;
                p3 = msg;
                break;
            default:
                return;
        }
        // An article, a video detail or a topic cannot open without an id, so an empty p1 drops
        // the whole deep link. The other screens open even without it.
        if (TextUtils.isEmpty(p1) && (screen == R.id.ArticleShow || screen == R.id.video_detail || screen == R.id.TopicPage)) {
            return;
        }
        // p2 and p3 are put even when they are null.
        home.putExtra(BaseActivity.EXTRA_SCREEN_ID, screen);
        home.putExtra(BaseActivity.EXTRA_PARAM1, p1);
        home.putExtra(BaseActivity.EXTRA_PARAM2, p2);
        home.putExtra(BaseActivity.EXTRA_PARAM3, p3);
    }
}
