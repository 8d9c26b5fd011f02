/* Stand-in for Twitter Kit: the data of a successful Twitter request. */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
