/*
 * Login result callback: on success it calls requestProfile on the activity and then b() on J.a();
 * on error it calls J.a().b() only when the activity's accessToken is non-null; cancel does
 * nothing.
 */
package com.jalletia.facebook;

import com.facebook.login.J;
import com.facebook.login.L;
import com.facebook.p;
import com.facebook.r;

class FacebookLoginCallback implements p<L> {
    final NewFacebookActivity activity;

    FacebookLoginCallback(NewFacebookActivity newfacebookactivity) {
        activity = newfacebookactivity;
    }

    public void a(L result) {
        activity.requestProfile();
        J.a().b();
    }

    public void a(r err) {
        if (activity.accessToken != null)
            J.a().b();
    }

    public void onCancel() {
    }
}
