/*
 * Gathers the fields of a video post to upload and renders them as one JSON object string. Each
 * field starts as "", so fields that were never set are still sent, as empty strings.
 * FeedAdaptersTest posts a body with these same keys to the video upload path.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YouTube video post to upload.
 */
public class VideoPostData {

    private String title = "";
    private String thumbnailUrl = "";
    private String videoUrl = "";
    private String description = "";
    private String profileId = "";

    public VideoPostData() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    // keys: Title, ThumbnailUrl, VideoUrl, Description, ProfileId
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Title", title).put("ThumbnailUrl", thumbnailUrl).put("VideoUrl", videoUrl)
                    .put("Description", description).put("ProfileId", profileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
