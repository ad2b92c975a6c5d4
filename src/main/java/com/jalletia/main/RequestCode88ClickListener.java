/*
 * Click handler that calls the activity's openFragment with code 88 and a null Bundle; the clicked
 * view is ignored.
 */
package com.jalletia.main;

import android.os.Bundle;
import android.view.View;

class RequestCode88ClickListener implements View.OnClickListener {
    final MainActivity activity;

        RequestCode88ClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.openFragment(88, (Bundle) null);
        }
    }
