// Stand-in for Twitter Kit (not served): Callback, only the members the app calls.
package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's Callback: Twitter Kit is not served (see identity.TwitterAuthClient). */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
