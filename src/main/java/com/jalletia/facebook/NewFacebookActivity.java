/*
 * Logs the user in with Facebook and fetches id, name, email and picture through a Graph "me"
 * request. It stores the result on the device as a User and posts it to the profile-create
 * endpoint, together with the post and follow fields from the launching intent. onCreate calls
 * initialize, which reads the intent extras and calls logIn. logIn starts the login and registers
 * the callback, and onActivityResult passes the login screen's result back through
 * callbackManager. A successful login calls requestProfile, whose asynchronous response is stored
 * in profileJson and then handled by handleProfile.
 */
package com.jalletia.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import model.User;

import com.jalletia.gen.R;

import api.AppHelper;
import api.ProfileConstants;
import api.ProfileSaveTask;
import device.UserAccountStore;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class NewFacebookActivity extends Activity {

    /**
     * Joined once into "id,name,email,picture", which becomes the fields parameter of the Graph
     * request.
     */
    private static final String requestedFields = TextUtils.join(",", new String[]{"id", "name", "email", "picture"});
    SharedPreferences prefs;
    String postImageUrl = null;
    String youtubeUrl = null;
    /**
     * Has no default, so it stays null when the extras or POST_TYPE are missing. putString and the
     * equalsIgnoreCase check below both accept null.
     */
    String postType;
    String profileId = "";

    /**
     * Created in initialize and stopped in onDestroy. Its change handler does nothing.
     */
    AccessTokenTracker accessTokenTracker;

    CallbackManager callbackManager;
    AccessToken accessToken;
    /**
     * Written by requestProfile's callback and read by handleProfile. A null response object ends
     * up in handleProfile's NullPointerException branch.
     */
    JSONObject profileJson;

    void requestProfile() {
        accessToken = AccessToken.getCurrentAccessToken();
        // Without a current token, no request is made and handleProfile is never called, so the
        // activity stays open.
        if (accessToken != null) {

            GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse graphResponse) {
                    profileJson = object;
                    handleProfile();
                }
            });
            Bundle parameters = new Bundle();
            parameters.putString("fields", requestedFields);
            graphRequest.setParameters(parameters);
            // Runs the request asynchronously. When it completes, onCompleted stores the response
            // and calls handleProfile.
            GraphRequest.executeBatchAsync(graphRequest);
        } else {
            profileJson = null;
        }
    }

    void handleProfile() {
        User user = new User();
        try {
            // org.json getString throws JSONException when a key such as email is absent, which
            // sends control to the first catch.
            String userId = profileJson.getString("id");
            String userName = profileJson.getString("name");
            String email = profileJson.getString("email");
            // The picture URL is built from the user id at a fixed 250 by 250 size, not taken from
            // the response.
            String mProfileImage = "https://graph.facebook.com/" + userId + "/picture?width=250&height=250";
            if (userName == null) {
                Toast.makeText(NewFacebookActivity.this, getResources().getString(R.string.plsTryagain), Toast.LENGTH_LONG).show();
                return;
            }
            user.setUserId(userId);
            user.setName(userName);
            user.setUserName(userName);
            user.setUserImage(mProfileImage);
            user.setAccountType("facebook");
            user.setLoginStatus("1");
            user.setEmail(email);
            UserAccountStore.saveUser(NewFacebookActivity.this, user);
            Bundle arg = new Bundle();
            arg.putString("NAME", user.getName());
            arg.putString("USERID", user.getUserId());
            arg.putString("USER_NAME", user.getUserName());
            arg.putString("USER_IMAGE", user.getUserImage());
            arg.putString("ACCOUNT_TYPE", user.getAccountType());
            if (postImageUrl != null)
                arg.putString("POST_IMAGE_URL", postImageUrl);
            if (youtubeUrl != null)
                arg.putString("YOUTUBE_URL", youtubeUrl);
            arg.putString("POST_TYPE", postType);
            if ("FOLLOW".equalsIgnoreCase(postType))
                arg.putString("PROFILE_ID", profileId);

            // Same as the Google flow: a single-thread executor runs the one save task off the
            // main thread, and shutdown lets it finish.
            String url = AppHelper.getSecondaryApiUrl(NewFacebookActivity.this) + ProfileConstants.createPath;
            ProfileSaveTask task = new ProfileSaveTask(NewFacebookActivity.this, arg, url);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(task);
            executor.shutdown();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(NewFacebookActivity.this, getResources().getString(R.string.plsTryagain), Toast.LENGTH_LONG).show();
            finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(NewFacebookActivity.this, getResources().getString(R.string.plsTryagain), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void logIn() {
        // Asks for public_profile and email, which match the fields that handleProfile reads.
        List<String> permissionNeeds = Arrays.asList("public_profile", "email");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        // Registered right after the login starts. The result only arrives later through
        // onActivityResult, so the callback is in place by then.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                // logOut runs only if a token was held when initialize or requestProfile last read
                // it.
                if (accessToken != null) {
                    LoginManager.getInstance().logOut();
                }
                finish();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile request starts before logOut() is called on the same instance.
                requestProfile();
                LoginManager.getInstance().logOut();
            }
        });
    }

    public void initialize() {
        prefs = getSharedPreferences("pref",
                MODE_PRIVATE);
        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
        // Read before login so that onError can decide whether to log out.
        accessToken = AccessToken.getCurrentAccessToken();
        try {
            Bundle bundle = getIntent().getExtras();
            postImageUrl = bundle.getString("POST_IMAGE_URL");
            youtubeUrl = bundle.getString("YOUTUBE_URL");
            postType = bundle.getString("POST_TYPE");
            if (postType.equalsIgnoreCase("FOLLOW"))
                profileId = bundle.getString("PROFILE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called last, after the extras are read, so the fields are ready when the profile is
        // handled.
        logIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to callbackManager, the instance registered with registerCallback()
        // in logIn.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initialize having run, which onCreate does before anything else.
        accessTokenTracker.stopTracking();
    }
}
