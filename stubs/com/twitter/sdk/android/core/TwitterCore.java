// Stand-in for Twitter Kit's TwitterCore.
package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterCore: holds the session the stand-in TwitterAuthClient signed
 * in and the API client that answers for it.
 */
public class TwitterCore {

    private static TwitterCore instance;

    private TwitterSession activeSession;

    public static TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
