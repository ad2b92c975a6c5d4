// Stand-in for Twitter Kit's TwitterAuthClient.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import standin.StandIn;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient: Twitter Kit is not served and Twitter cannot be
 * reached here. It signs in the one local account of standin.StandIn. The authorize screen is
 * absent: the activity's result for the started intent (request code {@link #REQUEST_CODE})
 * answers it, and the app hands it to onActivityResult. RESULT_OK with StandIn.nextResult OK
 * makes the session active and calls success; RESULT_CANCELED, CANCEL or ERROR call failure.
 */
public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;
    private static final String ACTION_AUTHORIZE = "stand-in.twitter.AUTHORIZE";

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        switch (StandIn.take(resultCode)) {
            case CANCEL:
                callback.failure(new TwitterException("Authorization failed, request was canceled."));
                break;
            case ERROR:
                callback.failure(new TwitterException("Authorization failed."));
                break;
            default:
                TwitterSession session = new TwitterSession(StandIn.ID, StandIn.SCREEN_NAME);
                TwitterCore.getInstance().setActiveSession(session);
                callback.success(new Result<>(session));
        }
    }
}
