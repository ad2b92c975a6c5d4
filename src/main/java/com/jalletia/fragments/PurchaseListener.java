/*
 * Handles the result of an in-app purchase started from NavFragmentDrawer and records it in the
 * GET_ADSFREE preference. On failure it puts OFF into the editor, shows the result in an alert and
 * returns before commit. A successful purchase of SKU fullversion987 stores ON and hides the ad
 * views. A success for any other SKU commits with no changes.
 */
package com.jalletia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.billing.play.util.BillingHelper;
import app.billing.play.util.BillingResult;
import app.billing.play.util.Purchase;
import com.jalletia.main.MainActivity;
import com.jalletia.utils.AppGlobals;

class PurchaseListener implements BillingHelper.OnPurchaseFinishedListener {

    final  NavFragmentDrawer drawer;
    PurchaseListener(final NavFragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onPurchaseFinished(final BillingResult result, final Purchase info) {

        drawer.prefs = drawer.e().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Without AppGlobals.appHelper the result is ignored and nothing is written.
        if (AppGlobals.appHelper == null) return;
        final SharedPreferences.Editor editor = drawer.prefs.edit();
        if (result.isFailure()) {
            editor.putString("GET_ADSFREE", "OFF");
            Log.d("", "Error purchasing: " + result);
            drawer.showAlert(result.toString());
            return;
        } else {
            if (info.getSku().equals("fullversion987")) {
                drawer.showAlert("congratulations,Payment Successful !!");
                editor.putString("GET_ADSFREE", "ON");
                // MainActivity's static views are null-checked; a NullPointerException from
                // drawer.adFreeText is caught and printed, and ON is still committed.
                try {
                    if (MainActivity.fragmentContainer != null)
                        MainActivity.fragmentContainer.setPadding(0, 0, 0, 0);
                    if (MainActivity.adsLayout != null)
                        MainActivity.adsLayout.setVisibility(View.GONE);
                    drawer.adFreeText.setVisibility(View.GONE);
                } catch(NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }
        editor.commit();
    }



}
