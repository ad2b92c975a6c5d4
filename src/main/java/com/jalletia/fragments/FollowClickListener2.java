/*
 * Handles a tap on the follow button. Without a stored profile ID it passes code 10 and a bundle
 * to the host's navigation. Otherwise it builds a JSON body and starts the fragment's request task
 * against the follow endpoint.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FollowClickListener2 implements View.OnClickListener {

    final String profileId;
    final Activity activity;
    final ProfileFragment owner;

    FollowClickListener2(ProfileFragment owner, String profileId, Activity activity){
        this.owner=owner;
        this.profileId=profileId;
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {

        // Not logged in: hand the follow request to the login screen
        if(owner.preferences.getString("ProfileID", "0").equalsIgnoreCase("0")){
            // A missing ProfileID preference defaults to "0", so it takes this branch just like a
            // stored "0".
            Bundle bundle = new Bundle();
            bundle.putString("POST_TYPE","FOLLOW");
            bundle.putString("PROFILE_ID",profileId);
            owner.host.onNavigate(10,bundle);
        }else{
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("ProfileId",profileId);
                jsonObj.put("ByProfileId", owner.loggedInProfileId);

            } catch (JSONException e1) {
                // On failure the trace is printed and the request is still sent with whatever keys
                // were set.
                e1.printStackTrace();
            }
            // The bundle is kept on the fragment and replaced on each click.
            owner.savedBundle = new Bundle();
            owner.savedBundle.putString("Url", AppUtils.getSecondaryApiUrl(activity)+ AppConfig.followPath);
            owner.savedBundle.putString("UrlParameters",jsonObj.toString());
            owner.new ApiRequestTask(activity, owner.savedBundle,"follow").execute();
        }

    }
}
