/*
 * Collects an upload's text fields and its image. toJson turns only the three text fields into a
 * JSON string, and the image data is kept apart and never written into it.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image upload: the image file plus the post / profile fields sent beside it.
 */
public class ImagePostRequest {

    private String profileId = "";
    private String title = "";
    private String description = "";
    private ImagePostData imageData;

    public ImagePostRequest() {
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ImagePostData getImageData() {
        return imageData;
    }

    public void setImageData(ImagePostData imageData) {
        this.imageData = imageData;
    }

    /**
     * Does the same as setImageData.
     */
    public void setImage(ImagePostData imageData) {
        this.imageData = imageData;
    }

    /**
     * getProfile and getFeed both build a fresh toJson() string on each call.
     */
    public String getProfile() {
        return toJson();
    }

    public String getFeed() {
        return toJson();
    }

    // keys: ProfileId, Title, Description
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // put returns the same JSONObject, so the calls chain. With profileId "7" and nothing
            // else set, the text holds ProfileId "7" with empty Title and Description. On
            // JSONException the partly filled object is still returned.
            json.put("ProfileId", profileId).put("Title", title).put("Description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
