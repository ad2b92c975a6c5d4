// Stand-in for Twitter Kit (not served): Result, only the members the app calls.
package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's Result (see identity.TwitterAuthClient). */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
