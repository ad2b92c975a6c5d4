/*
 * Handles an inventory query result. It records whether product fullversion987 is owned in the
 * "pref" preferences under GET_ADSFREE as ON or OFF. When the product is owned, it also removes
 * the padding from MainActivity's fragment container and hides its ads layout.
 */
package com.jalletia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jalletia.main.MainActivity;

import c.e.a.a.h;
import c.e.a.a.i;

final class PurchaseListener implements c.e.a.a.g.c_2 {
   // handles the result of the inventory query:
   @Override
   public void a(h billingResult,i inventory) {
      // When billingResult.b() returns true, the result is only printed, and nothing is stored or
      // changed.
      if(billingResult.b()) {
	      System.out.println("Error==>"+billingResult.toString());
      }
      else
      {
         SharedPreferences prefs=null;
	      SharedPreferences.Editor editor=null;
         // Preferences are written only when AppGlobals has a current activity, but the layout
         // changes below still run without one. All edits are committed once at the end.
         if(AppGlobals.currentActivity!=null) {
            prefs = AppGlobals.currentActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            editor = prefs.edit();
         }
         if (!Boolean.valueOf(inventory.b("fullversion987"))) {   //check product not purchased
            // the item is not purchased

            if(editor!=null)
               editor.putString("GET_ADSFREE", "OFF");

            System.out.println("Product not perchased yet!!");
         }else {
            //product purchased
            if(editor!=null)
               editor.putString("GET_ADSFREE", "ON");

	         try {
		         if(MainActivity.fragmentContainer!=null)
			         MainActivity.fragmentContainer.setPadding(0, 0, 0, 0);
		         if(MainActivity.adsLayout!=null)
		            MainActivity.adsLayout.setVisibility(View.GONE);
	         }catch(NullPointerException e){
	         	e.printStackTrace();
	         }
            System.out.println("Product got perchased !!");
         }
         if(editor!=null)
            editor.commit();
      }
   }
}
