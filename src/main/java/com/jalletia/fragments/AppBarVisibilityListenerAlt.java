/*
 * Listens for app bar state changes and sets the owning profile fragment's follow and unfollow
 * button visibility from its isFollowing flag.
 */
package com.jalletia.fragments;

import android.view.View;

import com.jalletia.utils.AppBarStateListener;
import com.google.android.material.appbar.AppBarLayout;

class AppBarVisibilityListenerAlt extends AppBarStateListener {

    final ProfileFragment owner;

    AppBarVisibilityListenerAlt(ProfileFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state) {

        // A collapsed bar hides the follow button, then falls through to hide the unfollow button,
        // so neither is shown.
        if (state == State.COLLAPSED) {
            owner.followButton.setVisibility(View.GONE);

        } else {
            if(owner.isFollowing){
                owner.followButton.setVisibility(View.GONE);
                owner.unfollowButton.setVisibility(View.VISIBLE);
                return;
            }else{
                owner.followButton.setVisibility(View.VISIBLE);
            }
        }

        owner. unfollowButton.setVisibility(View.GONE);
    }
}
