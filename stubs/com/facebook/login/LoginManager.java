// Stand-in for the Facebook SDK's LoginManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import standin.StandIn;

/**
 * Stand-in for the Facebook SDK's LoginManager: Facebook login cannot be reached here. It signs
 * in the one local account of standin.StandIn. The login screen is absent: the activity's result
 * for the started intent (request code {@link #REQUEST_CODE}) answers it, and the app hands it to
 * its CallbackManager. RESULT_OK with StandIn.nextResult OK sets the current AccessToken and calls
 * onSuccess; RESULT_CANCELED or CANCEL calls onCancel; ERROR calls onError.
 */
public class LoginManager {

    private static final int REQUEST_CODE = 64206;
    private static final String ACTION_LOGIN = "stand-in.facebook.LOGIN";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            switch (StandIn.take(resultCode)) {
                case CANCEL:
                    callback.onCancel();
                    break;
                case ERROR:
                    callback.onError(new FacebookException("Login failed"));
                    break;
                default:
                    AccessToken.setCurrentAccessToken(new AccessToken(String.valueOf(StandIn.ID)));
                    callback.onSuccess(new LoginResult());
            }
            return true;
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
