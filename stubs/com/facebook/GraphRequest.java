// Stand-in for the Facebook SDK's GraphRequest.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the Facebook SDK's GraphRequest: the Graph API cannot be reached here. A "me"
 * request answers, on the main looper, the requested "fields" (id, name, email, picture) of the
 * local account of standin.StandIn.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * No network is used here: each request is posted to the main looper and answered from the
     * StandIn account. The Facebook SDK's executeBatchAsync sends the batch over the network and
     * returns a GraphRequestAsyncTask.
     */
    public static void executeBatchAsync(GraphRequest... requests) {
        for (GraphRequest request : requests) {
            new Handler(Looper.getMainLooper()).post(() -> request.callback.onCompleted(request.me(), new GraphResponse()));
        }
    }

    private JSONObject me() {
        if (accessToken == null) {
            return null;
        }
        try {
            JSONObject all = new JSONObject()
                    .put("id", accessToken.userId)
                    .put("name", StandIn.NAME)
                    .put("email", StandIn.EMAIL)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", StandIn.PICTURE_URL)));
            JSONObject me = new JSONObject();
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (all.has(field)) {
                    me.put(field, all.get(field));
                }
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
