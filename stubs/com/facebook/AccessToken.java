// Stand-in for the Facebook SDK's AccessToken.
package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: Facebook login and the Graph API cannot be reached
 * here. {@link com.facebook.login.LoginManager} makes one for the local account of
 * standin.StandIn; trackers hear of every change of the current token.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = currentAccessToken;
        currentAccessToken = accessToken;
        AccessTokenTracker.notifyTrackers(old, accessToken);
    }
}
