package com.jalletia.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * To track and detect {@link AppBarLayout} state (collapsed, expanded, idle).
 */

public abstract class AppBarStateListener implements AppBarLayout.c_2 {

	public enum State {
		EXPANDED, COLLAPSED, IDLE
	}

	private State state = State.IDLE;

	/**
	 * An offset of 0 means EXPANDED, and |offset| at or past the total scroll range means
	 * COLLAPSED. onStateChanged fires only on a change; since the state starts as IDLE, a first
	 * partial offset reports nothing.
	 */
	@Override
	public final void a(AppBarLayout appBarLayout, int i) {
		if (i == 0) {
			if (state != State.EXPANDED) {
				onStateChanged(appBarLayout, State.EXPANDED);
			}
			state = State.EXPANDED;
		}
		else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
			if (state != State.COLLAPSED) {
				onStateChanged(appBarLayout, State.COLLAPSED);
			}
			state = State.COLLAPSED;
		}
		else {
			if (state != State.IDLE) {
				onStateChanged(appBarLayout, State.IDLE);
			}
			state = State.IDLE;
		}
	}

	/**
	 * Called when the app bar moves into a different state.
	 */
	public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
