/*
 * Keeps the owning profile fragment's follow and unfollow buttons in step with the app bar: on
 * every state change it reads the fragment's isFollowing flag and sets the visibility of both
 * buttons.
 */
package com.jalletia.fragments;

import android.view.View;

import com.jalletia.utils.AppBarStateListener;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Shows or hides the follow and unfollow buttons depending on whether
 * the AppBarLayout is collapsed.
 */
class AppBarVisibilityListener extends AppBarStateListener {

    final ProfileFragment owner;

    AppBarVisibilityListener(ProfileFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state) {

        if (state == State.COLLAPSED) {

            owner.followButton.setVisibility(View.GONE);

        } else {
            if(owner.isFollowing){
                owner.followButton.setVisibility(View.GONE);
                owner.unfollowButton.setVisibility(View.VISIBLE);
                // Returning here skips the final line, so the unfollow button shows only when the
                // bar is not collapsed and the user is following.
                return;
            }else{
                owner.followButton.setVisibility(View.VISIBLE);
            }
        }

        owner. unfollowButton.setVisibility(View.GONE);

    }
}
