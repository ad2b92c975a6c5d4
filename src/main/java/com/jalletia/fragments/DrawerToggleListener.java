/*
 * Subclass of androidx.appcompat.app.c_2 that forwards the activity, layout, toolbar and two
 * string ids to its base class. The one-argument a(View) runs the base behavior first and then
 * calls drawer.updateProfileUi; the other two overrides only forward to the base class.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggleListener extends androidx.appcompat.app.c_2 {
    final NavFragmentDrawer drawer;

    DrawerToggleListener(NavFragmentDrawer navfragmentdrawer,
            Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int opendrawer, int closedrawer) {
        super(activity, drawerLayout, toolbar, opendrawer, closedrawer);
        drawer = navfragmentdrawer;
    }

    public void a(View view) {
        super.a(view);
        drawer.updateProfileUi();
    }

    public void a(View view, float val) {
        super.a(view, val);
    }

    public void b(View view) {
        super.b(view);
    }
}
