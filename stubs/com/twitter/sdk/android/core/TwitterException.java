// Stand-in for Twitter Kit (not served): TwitterException, only the members the app calls.
package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterException (see identity.TwitterAuthClient). */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
