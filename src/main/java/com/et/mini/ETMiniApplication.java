/*
 * Sets up process-wide state when the app starts and exposes it through a static singleton that
 * other code reads with getInstance. onCreate runs its steps in a fixed order: the ad SDK,
 * AppConstants config, the notification channel, font sizes from the stored preference, default
 * HTTP parameter pairs, screen size, an optional one-time wipe of app data, ad size config, the
 * analytics tracker and push setup, then the FCM token fetch and AppsFlyer attribution. Most other
 * members are plain holders that other code fills from splash config, plus a lazily built Volley
 * queue and image loader. User email and phone data go out on a background PostTask, and a
 * successful reply clears the preference flags that asked for it.
 */
package com.et.mini;

import sdk.SdkInitializer;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.et.mini.json.JSONObject;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.SplashConfigModel;
import com.et.mini.noit.NotiListener;
import com.et.mini.storyDetail.infographic.LruBitmapCache;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.library.constants.AppConstants;
import com.library.util.ImageDownloaderCrossFade;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.iid.InstanceIdResult;

import com.android.volley.RequestQueue;

import tracking.SeldeLixTracker;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import entity.EventFactory;
import com.seldelix.entity.tracker.SeldeLixUserProfile;

import app.push.config.NotificationConfig;

import com.et.mini.permissions.PermissionUtil;

import app.seldelix.AnalyticsManager;

public class ETMiniApplication extends Application {
    public static final String DL_ATTRS = "dl_attrs";
    public static final String LOG_TAG = "AppsFlyerFeedMeApp";
    public static final Long POP_UP_TIME = 1800L;
    public static final Long POP_UP_TIME_STORY = 300L;
    /**
     * Both are static and stay null until registerChannelID runs in onCreate.
     */
    public static String channelId;
    public static String channelName;
    /**
     * Set by the constructor, so getInstance returns null only before the framework creates the
     * Application object.
     */
    private static ETMiniApplication mInstance;
    private SplashConfigModel.GDPR GDPRModel;
    private boolean isBranchEnable = false;
    private boolean isDemoAdded = false;
    private boolean isSlideDemoAdded = false;
    private boolean partnerOpenExternal;
    private boolean isTab;
    private String partnerUrl;
    /**
     * The setters prefix an empty string, so a null argument is stored as the text "null", not as
     * null.
     */
    private String useBranch = "0";
    private String shareType = "0";
    private String showPartnerLogo;
    private String gaPrefix = "";
    private String selectedFont;
    private int headLineTextSize;
    private int storyTextSize;
    private int playStoreVersionCode;
    private int width;
    private int height;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Context mContext;
    /**
     * initParams fills this once per onCreate. getHttpParams hands out this same list, so an entry
     * a caller adds is seen by every later caller.
     */
    private List<NameValuePair> httpHeaderValues = new ArrayList<>();
    /**
     * Stays 0 until setDfpParaCount is called with a numeric string.
     */
    private int dfpParaCount;
    private ArrayList<SplashConfigModel.HomeData> floatData;
    private ArrayList<HomeNewsItems.HomeNewsItem> allNewsItems = new ArrayList<>();

    public ETMiniApplication() {
        mInstance = this;
    }

    public static ETMiniApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // by the code onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first, because initFontSize and setScreenWidth below read mContext.
        mContext = getApplicationContext();
        MobileAds.initialize(this);

        AppConstants.setAppConfigs(getApplicationContext());
        registerChannelID();
        initFontSize();
        initParams();
        setScreenWidth(mContext);
        // Runs after font sizes are read, so a wipe here does not change the sizes already held in
        // fields for this process.
        clear();
        AdSizeManager.init(mContext);
        AdSizeManager.getInstance().setDfpAdConfig(null);
        SdkInitializer.initialize(this);
        AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
        analyticsManager.init(this);
        analyticsManager.configurePush("YOUR_SELDELIX_PROJECT_ID", new NotificationConfig(R.drawable.midavex_top_icon_white,
                R.drawable.et_app_icon, null, new NotiListener(), false));
        final SeldeLixTracker tracker = analyticsManager.tracker("YOUR_SELDELIX_PROJECT_ID");
        tracker.start();
        // fireEvent sets GROWTH_RX_PREF to true, so this event goes out once, until app data is
        // cleared and the flag reads false again.
        if (!Util.getBooleanDataFromSharedPref(Constants.GROWTH_RX_PREF, this, false))
            fireEvent(tracker);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // The token arrives asynchronously. On failure nothing is registered and the method
        // returns, and a token issued later reaches MyFirebaseMessagingService.onNewToken instead.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("dddddd", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        AnalyticsManager.INSTANCE.registerToken(token);
                        SeldeLixUserProfile profile = SeldeLixUserProfile.builder()
                                .setFcmToken(token).build();
                        tracker.trackProfile(profile);
                        Log.d("dddddd", token);
                    }
                });
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        instance.init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(LOG_TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));

                // requireNonNull throws NullPointerException if the payload has no af_status key.
                // The same holds for is_first_launch on the non-organic path.
                String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                // Exact, case-sensitive match. Any other status, including "non-organic" in lower
                // case, is logged as organic.
                if (status.equals("Non-organic")) {
                    if (Objects.requireNonNull(conversionData.get("is_first_launch")).toString().equals("true"))
                        Log.d(LOG_TAG, "Conversion: First Launch");
                    else
                        Log.d(LOG_TAG, "Conversion: Not First Launch");
                } else {
                    Log.d(LOG_TAG, "Conversion: This is an organic install.");
                }

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d(LOG_TAG, "onAppOpenAttribution: This is fake call.");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }

        }, this);

        // Tracking starts only after init has registered the conversion listener above.
        instance.start(this);
    }

    /**
     * Adds two pairs, os=android and User-Agent=android. onCreate calls this once, so the list
     * holds exactly those two entries unless callers add more.
     */
    private void initParams() {
        NameValuePair os = new BasicNameValuePair("os", "android");
        NameValuePair user_Agent = new BasicNameValuePair("User-Agent", "android");
        httpHeaderValues.add(os);
        httpHeaderValues.add(user_Agent);
    }

    /**
     * The id is the app name plus "_id", so an app named "News" gets "News_id". Channels exist
     * only on API 26 (O) and later, so older devices skip creation and keep just the static names.
     */
    private void registerChannelID() {
        channelId = getString(R.string.app_name) + "_id";
        channelName = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public String getGaPrefix() {
        return gaPrefix;
    }

    public void setGaPrefix(String gaPrefix) {
        this.gaPrefix = gaPrefix;
    }

    public boolean isDemoAdd() {
        return isDemoAdded;
    }

    public void setIsDemoAdded(boolean isDemoAdded) {
        this.isDemoAdded = isDemoAdded;
    }

    public boolean isSlideDemoAdded() {
        return isSlideDemoAdded;
    }

    public void setIsSlideDemoAdded(boolean isSlideDemoAdded) {
        this.isSlideDemoAdded = isSlideDemoAdded;
    }

    public int getPlayStoreVersionCode() {
        return playStoreVersionCode;
    }

    public void setPlayStoreVersionCode(int mPlayStoreVersionCode) {
        this.playStoreVersionCode = mPlayStoreVersionCode;
    }

    public boolean isBranchEnable() {
        return isBranchEnable;
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public CharSequence getAppSchema() {
        return getString(R.string.app_scheme);
    }

    public boolean getPartnerOpenExternal() {
        return partnerOpenExternal;
    }

    public void setPartnerOpenExternal(boolean openExternal) {
        partnerOpenExternal = openExternal;
    }

    public String getPartnerUrl() {
        return partnerUrl;
    }

    public void setPartnerUrl(String partnerUrl) {
        this.partnerUrl = partnerUrl;
    }

    public String getIsUseBranch() {
        return useBranch;
    }

    public void setUseBranch(String useBranch) {
        // For example, setUseBranch(null) stores "null", and setUseBranch("1") stores "1".
        this.useBranch = "" + useBranch;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = "" + shareType;
    }

    public boolean isShowPartnerLogo() {
        // True only when a logo URL was set and is neither null nor empty.
        return TextUtils.isEmpty(showPartnerLogo) ? false : true;
    }

    public String getShowPartnerLogoUrl() {
        return showPartnerLogo;
    }

    public void setPartnerLogoUrl(String logoUrl) {
        this.showPartnerLogo = logoUrl;
    }

    public Context getAppContext() {
        return mContext;
    }

    public SplashConfigModel.GDPR getGDPRModel() {
        return GDPRModel;
    }

    public void setGDPRModel(SplashConfigModel.GDPR model) {
        this.GDPRModel = model;
    }

    public ArrayList<SplashConfigModel.HomeData> getFloatData() {
        return floatData;
    }

    public void setFloatData(ArrayList<SplashConfigModel.HomeData> floatData) {
        this.floatData = floatData;
    }

    /**
     * Runs only when the needToclear flag is set and cache_key is non-empty. If the key is empty,
     * it returns with the flag still set, so the check repeats on the next launch. The wipe comes
     * before the preference writes so those writes are not deleted with the data. Afterwards the
     * flag is off, the old key's name is stored as true, and cache_key is emptied.
     */
    private void clear() {
        if (Util.getBooleanDataFromSharedPref("needToclear", this, false)) {
            String key = Util.getStringPrefrences(this, "cache_key");
            if (TextUtils.isEmpty(key))
                return;

            clearApplicationData();
            Util.addBooleanToSharedPref("needToclear", false, this);
            Util.addBooleanToSharedPref(key, true, this);
            Util.writeToPrefrences(this, "cache_key", "");
        }
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect, so that mRequestQueue exists before the loader is built on
        // it. One loader with an LruBitmapCache is created and then reused.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    /**
     * Picks headline and story sizes from the stored font_size and from tablet or phone. For
     * example, a tablet with "medium" gives 32 and 24, and a phone with "small" gives 24 and 16. A
     * stored value other than small, medium or large matches no case: isTab is still set, but the
     * sizes stay 0 and selectedFont stays null. A missing or empty value falls back to the same
     * numbers as "medium".
     */
    private void initFontSize() {
        String mFontSize = Util.getStringPrefrences(mContext, "font_size");

        if (mFontSize != null && !TextUtils.isEmpty(mFontSize)) {
            if (Util.isTablet(this)) {
                isTab = true;
                switch (mFontSize) {
                    case "small":
                        setHeadLineTextSize(28);
                        setStoryTextSize(22);
                        setSelectedFont("small");
                        break;
                    case "medium":
                        setHeadLineTextSize(32);
                        setStoryTextSize(24);
                        setSelectedFont("medium");
                        break;
                    case "large":
                        setHeadLineTextSize(34);
                        setStoryTextSize(28);
                        setSelectedFont("large");
                        break;
                }
            } else {
                isTab = false;

                switch (mFontSize) {
                    case "small":
                        setHeadLineTextSize(24);
                        setStoryTextSize(16);
                        setSelectedFont("small");
                        break;
                    case "medium":
                        setHeadLineTextSize(28);
                        setStoryTextSize(18);
                        setSelectedFont("medium");
                        break;
                    case "large":
                        setHeadLineTextSize(32);
                        setStoryTextSize(20);
                        setSelectedFont("large");
                        break;
                }
            }
        } else {
            setSelectedFont("medium");
            if (Util.isTablet(this)) {
                isTab = true;
                setHeadLineTextSize(32);
                setStoryTextSize(24);
            } else {
                isTab = false;
                setHeadLineTextSize(28);
                setStoryTextSize(18);
            }
        }
    }

    public String getSelectedFont() {
        return selectedFont;
    }

    public void setSelectedFont(String font) {
        this.selectedFont = font;
    }


    public int getStoryTextSize() {
        return storyTextSize;
    }

    public void setStoryTextSize(int storyTextSize) {
        this.storyTextSize = storyTextSize;
    }

    public int getHeadLineTextSize() {
        return headLineTextSize;
    }

    public void setHeadLineTextSize(int headLineTextSize) {
        this.headLineTextSize = headLineTextSize;
    }

    public boolean isTab() {
        return isTab;
    }

    /**
     * Built on first use, by a direct call or through getImageLoader, and reused after that.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return this.mRequestQueue;
    }

    public List<NameValuePair> getHttpParams() {
        return httpHeaderValues;
    }

    public int getWidth() {
        return width;
    }

    private void fireEvent(SeldeLixTracker tracker) {
        // Converted from milliseconds to whole seconds: 1700000000123 ms becomes 1700000000. It is
        // sent below as a string.
        long currentTs = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        EventFactory.EventBuilder eventBuilder = EventFactory.builder();
        eventBuilder.setEventName("first_launch_with_seldelix");
        eventBuilder.putProperty("first_launch_with_seldelix_onRx", 1);
        eventBuilder.putProperty("subProject", getString(R.string.growth_rx_sub));
        eventBuilder.putProperty("first_launch_with_seldelix_onDate", "" + currentTs);

        tracker.trackEvent(eventBuilder.build());
        // The flag is written after the event is handed to the tracker. That write is what stops
        // onCreate from calling this method again.
        Util.addBooleanToSharedPref(Constants.GROWTH_RX_PREF, true, this);
        SeldeLixUserProfile profile = SeldeLixUserProfile.builder().addCustomProperty("subProject",
                getString(R.string.growth_rx_sub)).build();
        tracker.trackProfile(profile);
    }

    /**
     * Pixel sizes are read once at startup. Nothing in this class updates width or height after
     * this.
     */
    private void setScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getHeight() {
        return height;
    }

    public int getDfpParaCount() {
        return dfpParaCount;
    }

    /**
     * Parses the string with Integer.parseInt, so "3" stores 3, while null or non-numeric text
     * throws NumberFormatException and leaves the old count in place.
     */
    public void setDfpParaCount(String dfpParaCount) {
        this.dfpParaCount = Integer.parseInt(dfpParaCount);
    }

    public List<HomeNewsItems.HomeNewsItem> getAllNewsItems() {
        return allNewsItems;
    }

    public void setAllNewsItems(ArrayList<HomeNewsItems.HomeNewsItem> newsItems) {
        this.allNewsItems = newsItems;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the shared image downloader's memory when the system reports low memory.
        ImageDownloaderCrossFade.getInstance().reclaimMemory();
    }

    /**
     * Posts the given values right away, without the preference, network and permission checks
     * that sendUserData() makes.
     */
    public void sendUserData(String email, String mob) {
        new PostTask(email, mob).execute();
    }

    /**
     * The parent of the cache directory is the app's data directory. Every entry there except
     * "lib" is deleted recursively, including cache and preference folders.
     */
    public void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes depth first. It returns false at the first child that can't be deleted and leaves
     * that directory's remaining children. A path that is neither a directory nor a file returns
     * false.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Sends data only when the FOR_USER_INFORMATION flag is on, the device is online and
     * GET_ACCOUNTS is granted. It uses the first account name that matches the email pattern, or
     * else the first account's name. With no accounts, accounts[0] throws, the catch below takes
     * it, and nothing is posted.
     */
    public void sendUserData() {
        if (Util.getBooleanDataFromSharedPref(FConstants.FOR_USER_INFORMATION, this)
                && Util.isConnectingToInternet(this)
                && PermissionUtil.checkPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            try {
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                AccountManager manager = AccountManager.get(this);
                Account[] accounts = manager.getAccounts();
                String mEmail = accounts[0].name;
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        mEmail = account.name;
                        break;
                    }
                }
                new PostTask(mEmail, "").execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts email and mob as a URL-encoded form to the user_data_link resource. The body is
     * fetched off the main thread and the reply is handled on it.
     */
    private class PostTask extends AsyncTask<String, String, String> {
        private final String email;
        private final String mob;

        PostTask(String email, String mob) {
            this.email = email;
            this.mob = mob;
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(getResources().getString(R.string.user_data_link));
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("email", email));
                // Appending an empty string turns a null mob into the text "null".
                nameValuePairs.add(new BasicNameValuePair("mob", mob + ""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                if (response.getStatusLine().getStatusCode() == 200) {
                    return EntityUtils.toString(response.getEntity());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A non-200 status or an IOException gives an empty string, which onPostExecute
            // ignores.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equalsIgnoreCase("true")) {
                    Util.addBooleanToSharedPref(FConstants.FOR_USER_INFORMATION, false, ETMiniApplication.this.getAppContext());
                    Util.addBooleanToSharedPref(Constants.FOR_EMAIL_VIEW_INFORMATION, false, ETMiniApplication.this.getAppContext());
                    if (!TextUtils.isEmpty(message))
                        Toast.makeText(ETMiniApplication.this.getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
