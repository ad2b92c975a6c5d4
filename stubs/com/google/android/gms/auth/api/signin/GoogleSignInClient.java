// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), see {@link GoogleSignIn}.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), see {@link GoogleSignIn}.
 * The sign-in intent names no activity: the caller's activity result answers it.
 */
public class GoogleSignInClient {

    private static final String ACTION_SIGN_IN = "stand-in.google.SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().remove("signedIn").apply();
        return Tasks.forResult(null);
    }
}
