/* Stand-in for Twitter Kit's BaseTweetView: the view of one tweet, its text. */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Shows only the tweet text, where Twitter Kit also shows author and media.
 */
public abstract class BaseTweetView extends LinearLayout {
    protected final Tweet tweet;
    protected Callback<Tweet> actionCallback;

    BaseTweetView(Context context, Tweet tweet) {
        super(context);
        this.tweet = tweet;
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(text);
    }

    public void setOnActionCallback(Callback<Tweet> actionCallback) {
        this.actionCallback = actionCallback;
    }
}
