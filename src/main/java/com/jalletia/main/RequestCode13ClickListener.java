/*
 * Click handler that calls the activity's openFragment with code 13 and a null Bundle; the clicked
 * view is ignored.
 */
package com.jalletia.main;

import android.os.Bundle;
import android.view.View;

class RequestCode13ClickListener implements View.OnClickListener {
    final MainActivity activity;

        RequestCode13ClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.openFragment(13, (Bundle) null);
        }
    }
