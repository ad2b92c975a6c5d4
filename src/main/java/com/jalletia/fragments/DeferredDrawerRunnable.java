/*
 * Runnable whose run() calls b() on the static drawerToggle shared through the NavFragmentDrawer
 * class.
 */
package com.jalletia.fragments;

class DeferredDrawerRunnable implements Runnable {
	final NavFragmentDrawer drawer;

	DeferredDrawerRunnable(NavFragmentDrawer navfragmentdrawer) {
		drawer = navfragmentdrawer;
	}

	public void run() {
		NavFragmentDrawer.drawerToggle.b();
	}
}
