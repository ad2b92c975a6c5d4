/*
 * Forwards each tap on the invite text to the fragment's shareApp, which opens a share chooser.
 */
package app.screens;

import android.view.View;

class TellFriendClickListener implements View.OnClickListener {

    private final TellFriendFragment fragment;

    TellFriendClickListener(TellFriendFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareApp();

    }
}
