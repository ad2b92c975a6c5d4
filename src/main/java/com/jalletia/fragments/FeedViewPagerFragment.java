/*
 * Fragment that inflates the share_post_options layout. Each time its view is created, it sets the
 * host activity's toolbar title to the app name through FeedListener.
 */
package com.jalletia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import callback.FeedListener;

import com.jalletia.gen.R;

public class FeedViewPagerFragment extends Fragment {

    View shareOptionsView;
    FeedListener shareCallback;
    Toast shareToast = null;

    public FeedViewPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shareOptionsView = inflater.inflate(R.layout.share_post_options, container, false);
        // The object returned by getActivity() must implement FeedListener, or this cast throws
        // ClassCastException.
        shareCallback = (FeedListener) getActivity();
        // Runs on every view creation, so the title is reset whenever this fragment's view is
        // rebuilt.
        shareCallback.setToolbarTitle(getActivity().getResources().getString(R.string.app_name));

        return shareOptionsView;
    }

}
