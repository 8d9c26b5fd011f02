/*
 * Launches a plain-text share chooser that invites others to install this app, and is reached
 * through one shared instance created on first use. getInstance builds the instance on its first
 * call and returns that same object afterwards. shareApp logs an analytics event through the
 * calling activity. It then fills an ACTION_SEND intent with a subject, a message and a store
 * link, and wraps it in a system chooser.
 */
package com.et.mini.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.et.mini.activities.BaseActivity;
import com.et.mini.models.HomeNewsItems;
import com.etauto.R;

public class ShareManager {
    public static final String TYPE_FAB = "fab share";
    public static final String TYPE_STRIP = "striped share";
    /**
     * Assigned only inside getInstance, so once set it lives for the rest of the process.
     */
    private static ShareManager mInstance;
    private PackageInfo info = null;
    private String label = "copy";

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    /**
     * The context has to be a BaseActivity, because the cast used to send the event throws
     * ClassCastException for any other context. The event is sent before the intent is built.
     */
    public void shareApp(Context context) {
        ((BaseActivity)context).sendApsalarEvent("app.shared");
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.SHAREAPPSUBJECT));
        // The text is the SHAREAPPMSG_UPDATE string, then a newline, then the store details
        // address with its id parameter set to this app's package name. A build with a different
        // package therefore shares a matching link.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.SHAREAPPMSG_UPDATE)+ "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Wrapping in createChooser shows the app picker on every share instead of reusing a
        // remembered default handler.
        context.startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    private void shareAppFromBranch(Context context) {
    }

    private void shareAppFromBranchNew(Context context) {
    }


    private void shareStoryFromBranch(Context context, HomeNewsItems.HomeNewsItem item) {
    }


    public void shareOnFacebook(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }

    public void shareOnWhatsapp(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }

    public void shareOnSms(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }

    public void shareOnMail(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }

    public void shareOnGplus(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }

    public void shareOnTwitter(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }

    public void shareOnTwitter1(final Context context, String link, final HomeNewsItems.HomeNewsItem newsItem, final String source, final String fromActivity) {
    }


    public void copyToClicpboard(final Context context, final String link,final HomeNewsItems.HomeNewsItem newsItem,final String source, final String fromActivity){
    }
}
