/*
 * Callback whose a(m) override takes the value in the result's field a and hands it, with the
 * Bundle fixed at construction, to the activity's handleLoginSession; the a(C) override does
 * nothing.
 */
package com.jalletia.main;

import android.os.Bundle;

import c.g.a.a.a.C;
import c.g.a.a.a.E;

import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;

class LoginCallback extends c.g.a.a.a.c_2<E> {
    final Bundle bundle;
    final MainActivity activity;

        LoginCallback(MainActivity activity, Bundle bundle) {
            this.activity = activity;
            this.bundle = bundle;
        }

        @Override
        public void a(c.g.a.a.a.m<E> result) {
            E session = result.a;
            // The toast is wrapped so that a failure in the string lookup or the toast is printed
            // and cannot stop handleLoginSession below from running.
            try {

                AppUtils.showToastOnUiThread(this.activity, this.activity.getResources().getString(R.string.pleaseWait));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // session is passed on as-is, with no null check here.
            this.activity.handleLoginSession(session, this.bundle);
        }

        @Override
        public void a(C e) {
        }
    }
