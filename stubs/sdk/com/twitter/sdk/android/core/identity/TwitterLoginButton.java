/* Stand-in for Twitter Kit's sign-in button. Twitter's sign-in service cannot be had here, so a
 * click ends in the callback's failure with a TwitterAuthException. */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Activity activity) {
        super(activity);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (callback != null) {
            callback.failure(new TwitterAuthException("Twitter sign-in is not available"));
        }
        return handled;
    }

    /**
     * Ignored here; Twitter Kit's passes the result on to its sign-in client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
