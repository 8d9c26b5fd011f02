package com.et.mini.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.et.mini.activities.BaseActivity;
import com.et.mini.activities.Splash;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.etauto.R;

/**
 * Opens a link or a float button's action: an app link (scheme://type/id) goes through Splash to
 * its screen, a web page opens inside the app, anything else (store, mail, phone) goes to the
 * app that handles it.
 */
public class LinkHandleManager {

    private static LinkHandleManager instance;

    public static synchronized LinkHandleManager getInstance() {
        if (instance == null) {
            instance = new LinkHandleManager();
        }
        return instance;
    }

    public void handleClick(Context context, String url) {
        // A null context or an empty url is ignored. Surrounding whitespace is trimmed before
        // parsing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        // The scheme comparison ignores case. A url with no scheme gives a null scheme and so
        // takes the last branch.
        if (context.getString(R.string.app_scheme).equalsIgnoreCase(scheme)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri, context, Splash.class));
        } else if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && context instanceof BaseActivity) {
            WebViewFragmentWithTitle web = new WebViewFragmentWithTitle();
            web.setWeburl(uri.toString());
            web.setSectionName("");
            ((BaseActivity) context).changeFragment(web);
        } else {
            openExtWeb(context, uri.toString());
        }
    }

    /** Opens the link in the app that handles it (the browser for a web page). */
    public void openExtWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the link, the exception is logged and the click does nothing.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
