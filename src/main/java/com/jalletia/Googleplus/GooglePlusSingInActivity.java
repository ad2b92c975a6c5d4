/*
 * Signs the user in with a Google account, stores the account on the device as a User, and sends
 * the profile to the profile-create endpoint on a background thread. The request also carries the
 * post and follow fields from the launching intent. onCreate reads those fields, builds the
 * sign-in client, and then either reuses an already signed-in account or launches the sign-in
 * screen. The launcher's callback hands the result to handleSignInResult. That leads to
 * handleSignedInAccount on success, or to signOut and finish on failure.
 */
package com.jalletia.Googleplus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import model.User;

import com.jalletia.gen.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import api.AppHelper;
import api.ProfileConstants;
import api.ProfileSaveTask;
import device.UserAccountStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GooglePlusSingInActivity extends FragmentActivity {

    /**
     * Set in onCreate. signOut depends on it being non-null.
     */
    private GoogleSignInClient signInClient;
    String postImageUrl = null;
    String youtubeUrl = null;
    /**
     * Starts empty, but becomes null if the extras exist without POST_TYPE. Later checks call
     * "FOLLOW".equalsIgnoreCase(postType), which accepts null.
     */
    String postType = "";
    String profileId = "";

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // RESULT_OK with data goes on to sign-in handling, and RESULT_CANCELED closes the
            // activity. Any other code, or RESULT_OK with no data, leaves the activity open and
            // does nothing.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent intent = result.getData();
                if (intent != null) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                    handleSignInResult(task);
                }
            }
            if (result.getResultCode() == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    });

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed. The handler logs the status code,
            // shows a toast and signs out, and the sign-out finishes the activity.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            handleSignedInAccount(account);
        } catch (ApiException e) {
            Log.w("signInResult", "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(GooglePlusSingInActivity.this, getResources().getString(R.string.plsTryagain), Toast.LENGTH_LONG).show();
            signOut();
        }
    }

    private void handleSignedInAccount(GoogleSignInAccount account) {
        User user = new User();
        String personId = account.getId();
        Uri personPhoto = account.getPhotoUrl();
        String personName = account.getDisplayName();
        // A null name stops here with a toast, before anything is saved or sent. The activity
        // stays open.
        if (personName == null) {
            Toast.makeText(GooglePlusSingInActivity.this, getResources().getString(R.string.plsTryagain), Toast.LENGTH_LONG).show();
            return;
        }
        user.setUserId(personId);
        user.setName(personName);
        user.setUserName(personName);
        // Concatenation turns a null photo Uri into the text "null", not a null value.
        user.setUserImage("" + personPhoto);
        user.setEmail(account.getEmail());
        user.setAccountType("google_plus");
        user.setLoginStatus("1");
        // The user is saved on the device before the server request is built.
        UserAccountStore.saveUser(GooglePlusSingInActivity.this, user);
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
        // PROFILE_ID is added only when the post type is FOLLOW, compared ignoring case.
        if ("FOLLOW".equalsIgnoreCase(postType))
            arg.putString("PROFILE_ID", profileId);

        String url = AppHelper.getSecondaryApiUrl(GooglePlusSingInActivity.this) + ProfileConstants.createPath;
        ProfileSaveTask task = new ProfileSaveTask(GooglePlusSingInActivity.this, arg, url);
        // A single-thread executor runs the one save task off the main thread. shutdown lets that
        // task finish but accepts no new ones.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
        executor.shutdown();
    }

    /**
     * The listener runs when the sign-out task completes, whether it succeeded or failed, so the
     * activity always finishes.
     */
    public void signOut() {
        signInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent upIntent = getIntent();
            // If there are no extras, bundle is null and the catch swallows the resulting
            // exception, leaving the field defaults in place.
            Bundle bundle = upIntent.getExtras();
            postImageUrl = bundle.getString("POST_IMAGE_URL");
            youtubeUrl = bundle.getString("YOUTUBE_URL");
            postType = bundle.getString("POST_TYPE");
            if (postType.equalsIgnoreCase("FOLLOW"))
                profileId = bundle.getString("PROFILE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // requestEmail is what lets account.getEmail() be filled in handleSignedInAccount.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);
        // A cached account skips the sign-in screen and goes straight to saving and sending.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            Intent signInIntent = signInClient.getSignInIntent();
            signInLauncher.launch(signInIntent);
        } else {
            handleSignedInAccount(account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar home button just closes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
