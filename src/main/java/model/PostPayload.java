/*
 * Collects a quote post through its setters and renders it as a JSON string for upload. toJson can
 * be called any number of times and reflects the latest values.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text post (quote) to upload.
 */
public class PostPayload {

    /**
     * Each field starts as "", so all three keys are written even when a setter was never called.
     */
    private String quote = "";
    private String title = "";
    private String profileId = "";

    public PostPayload() {
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    // keys: Quote, Title, ProfileId
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Quote", quote).put("Title", title).put("ProfileId", profileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
