// Stand-in for Twitter Kit's AccountService.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;
import standin.StandIn;

/**
 * Stand-in for Twitter Kit's AccountService: the Twitter API cannot be reached here.
 * verifyCredentials answers, on the main looper, the profile of the active session's user (the
 * local account of standin.StandIn), or a failure when no one is signed in.
 */
public class AccountService {

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return callback -> new Handler(Looper.getMainLooper()).post(() -> {
            TwitterSession session = TwitterCore.getInstance().getActiveSession();
            if (session == null) {
                callback.failure(new TwitterException("No active session"));
            } else {
                callback.success(new Result<>(new User(session.getUserId(), StandIn.NAME,
                        session.getUserName(), StandIn.PICTURE_URL)));
            }
        });
    }
}
