// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

import standin.StandIn;

/**
 * Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): the Google sign-in service is
 * absent here. It signs in the one local account of {@link StandIn}. The sign-in screen is
 * absent too: the intent of {@link GoogleSignInClient#getSignInIntent()} is answered by the
 * caller's activity result; getSignedInAccountFromIntent then gives the account, or an
 * ApiException (12501 cancelled, 12500 failed) when StandIn.nextResult is CANCEL or ERROR.
 * GoogleSignInAccount, GoogleSignInOptions, Task and ApiException are the real classes
 * (play-services-base, -tasks, -basement); the account is made through GoogleSignInAccount's
 * package-private constructor, so this file keeps the real package.
 */
public final class GoogleSignIn {

    static final String PREFS = "stand-in.google.signin";
    /** The context of the last client, where the signed-in state is kept. */
    static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return prefs(context).getBoolean("signedIn", false) ? account() : null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // data is the answer of a sign-in screen that ended with RESULT_OK.
        switch (StandIn.take(android.app.Activity.RESULT_OK)) {
            case CANCEL:
                return Tasks.forException(new ApiException(new Status(12501, "Sign-in cancelled")));
            case ERROR:
                return Tasks.forException(new ApiException(new Status(12500, "Sign-in failed")));
            default:
                prefs(appContext).edit().putBoolean("signedIn", true).apply();
                return Tasks.forResult(account());
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static GoogleSignInAccount account() {
        // (version, id, idToken, email, displayName, photoUrl, serverAuthCode, expiry in seconds,
        // obfuscatedIdentifier, grantedScopes, givenName, familyName)
        return new GoogleSignInAccount(3, String.valueOf(StandIn.ID), null, StandIn.EMAIL, StandIn.NAME,
                Uri.parse(StandIn.PICTURE_URL), null, System.currentTimeMillis() / 1000 + 3600,
                String.valueOf(StandIn.ID), new ArrayList<>(), null, null);
    }
}
