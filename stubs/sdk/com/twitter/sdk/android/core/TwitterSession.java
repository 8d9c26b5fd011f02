/* Stand-in for Twitter Kit: a signed-in user's session. */
package com.twitter.sdk.android.core;

public class TwitterSession {
}
