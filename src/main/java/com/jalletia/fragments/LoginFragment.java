/*
 * Shows three sign-in buttons and sends each tap down one of two paths. Google and Facebook start
 * their own activities through signInLauncher, while Twitter is handed to the host activity. Each
 * path gets the fragment's arguments, so the action waiting before sign-in travels with it. When a
 * launched activity finishes with the expected code, the callback either hands back the returned
 * extras or loads another fragment. The host activity must implement FeedListener, because
 * onCreateView casts it and both the callback and the Twitter path use listener.
 */
package com.jalletia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import callback.FeedListener;

import com.jalletia.Googleplus.GooglePlusSingInActivity;
import com.jalletia.facebook.NewFacebookActivity;
import com.jalletia.gen.R;

/**
 * Screen 10: sign in with Google, Facebook or Twitter. The arguments hold the action that was
 * waiting for a profile (POST_TYPE and its keys); they go to the sign-in, and come back with its
 * result 101 to be carried on by handlePostBundle.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView from the host activity. The launcher callback and the Twitter button
     * both use it, so they rely on the view having been created first.
     */
    FeedListener listener;

    /**
     * Registered in a field initializer, so registration happens when the fragment is constructed,
     * before it is created, as the Activity Result API requires. The Google and Facebook buttons
     * share this one launcher.
     */
    ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Any other result code, including a cancel, is ignored and the screen stays as it is.
            if (result.getResultCode() == 101) {
                // getData() can be null when the activity finished without an Intent, so extras
                // fall back to null instead of throwing.
                Bundle extras = result.getData() == null ? null : result.getData().getExtras();
                if (extras != null && extras.getString("POST_TYPE") != null) {
                    listener.handlePostBundle(extras);
                } else {
                    // When no POST_TYPE comes back, for example after a sign-in started without
                    // arguments, the host loads fragment 13 with no bundle.
                    listener.loadFragment(13, null);
                }
            }
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Throws ClassCastException if the host activity does not implement FeedListener.
        listener = (FeedListener) getActivity();
        listener.setToolbarTitle("Login");
        view.findViewById(R.id.uGoogleLogin).setOnClickListener(this);
        view.findViewById(R.id.uFacebookLogin).setOnClickListener(this);
        view.findViewById(R.id.uTwitterLogin).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Falls back to an empty Bundle so putExtras and loginWithTwitter never receive null. The
        // Twitter path receives the fragment's own arguments object.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        switch (view.getId()) {
            case R.id.uGoogleLogin:
                signInLauncher.launch(new Intent(getActivity(), GooglePlusSingInActivity.class).putExtras(bundle));
                break;
            case R.id.uFacebookLogin:
                signInLauncher.launch(new Intent(getActivity(), NewFacebookActivity.class).putExtras(bundle));
                break;
            case R.id.uTwitterLogin:
                listener.loginWithTwitter(bundle);
                break;
        }
    }
}
