/* Stand-in for Twitter Kit's TweetUtils. The Twitter API cannot be reached here: a tweet is read,
 * on a worker thread, from the stand-in host's tweets/<id>.json ({"text": ...}), and the callback
 * runs on the main thread, with a failure when the tweet cannot be had. */
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class TweetUtils {
    /** Where tweets are read from: the stand-in server on this machine. */
    private static final String TWEET_HOST = "http://127.0.0.1:18080/tweets/";

    public static void loadTweet(final long tweetId, final Callback<Tweet> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tweet tweet = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(TWEET_HOST + tweetId + ".json").openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                            tweet = new Tweet(tweetId, new JSONObject(body).getString("text"));
                        }
                    }
                } catch (IOException | JSONException e) {
                    tweet = null;
                }
                final Tweet loaded = tweet;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            callback.success(new Result<>(loaded));
                        } else {
                            callback.failure(new TwitterException("Tweet " + tweetId + " cannot be loaded"));
                        }
                    }
                });
            }
        }).start();
    }
}
