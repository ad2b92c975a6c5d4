/*
 * Callback whose a(m) override turns the value in the result's field a into a StoredProfile with
 * account type "twitter" and status "1", saves it through UserAccountPrefs, copies its fields into
 * the extras Bundle, and posts TwitterLoginRunnable to the UI thread, which hands those extras to
 * FetchUserTask. When the value is null, has id 0 or has a null d field, it only dismisses the
 * progress dialog. The a(C) override does nothing.
 */
package com.jalletia.main;

import android.os.Bundle;

import app.data.model.StoredProfile;
import c.g.a.a.a.C;

import com.jalletia.utils.AppUtils;
import com.jalletia.utils.prefs.UserAccountPrefs;

class TwitterUserCallback extends c.g.a.a.a.c_2<c.g.a.a.a.b.l> {
    final MainActivity activity;
    final Bundle extras;

        TwitterUserCallback(MainActivity activity, Bundle extras) {
            this.activity = activity;
            this.extras = extras;
        }

        @Override
        public void a(c.g.a.a.a.m<c.g.a.a.a.b.l> result) {
            c.g.a.a.a.b.l user = result.a;
            // The checks run left to right, so a null user is caught before getId or d are read.
            if (user == null || user.getId() == 0L || user.d == null) {
                AppUtils.dismissProgressDialog();
            } else {
                String name = user.b;
                String screenName = user.d;
                String imgUrl = user.c;
                // The id is stored as its decimal string, e.g. 42L becomes "42".
                String uid = String.valueOf(user.getId());
                StoredProfile session = new StoredProfile();
                session.setUserId(uid);
                session.setScreenName(screenName);
                session.setName(name);
                session.setProfileImageUrl(imgUrl);
                // The description is always empty; nothing from the result fills it.
                session.setDescription("");
                session.setAccountType("twitter");
                session.setStatus("1");
                UserAccountPrefs.setUserAccountInfo(activity, session);
                // The extras are filled before the runnable is posted, because
                // TwitterLoginRunnable passes this same Bundle to FetchUserTask.
                this.extras.putString("NAME", session.getName());
                this.extras.putString("USERID", session.getUserId());
                this.extras.putString("USER_NAME", session.getScreenName());
                this.extras.putString("USER_IMAGE", session.getProfileImageUrl());
                this.extras.putString("ACCOUNT_TYPE", session.getAccountType());
                activity.runOnUiThread(new TwitterLoginRunnable(this));
            }
        }

        @Override
        public void a(C arg) {
        }
    }
