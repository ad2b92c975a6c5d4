/*
 * Extends the SDK class k and keeps the owning NewFacebookActivity; its a() override takes two b_2
 * values and leaves them untouched.
 */
package com.jalletia.facebook;

import com.facebook.k;

class AccessTokenChangeTracker extends k {
    final NewFacebookActivity activity;

    AccessTokenChangeTracker(NewFacebookActivity newfacebookactivity) {
        super();
        activity = newfacebookactivity;
    }

    protected void a(com.facebook.b_2 oldAccessToken,
            com.facebook.b_2 newAccessToken) {
    }
}
