/*
 * Click handler that passes the clicked view itself to the activity's toggleMenu.
 */
package com.jalletia.main;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {
    final MainActivity activity;

        ToggleViewClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.toggleMenu(v);
        }
    }
