/*
 * Plain holder for a notified post, not Serializable, unlike ImagePost and AdItem.
 */
package model;

import java.util.List;

/**
 * The post carried by an "approved" push notification (Id, PostType, Description, Images, VideoUrl).
 */
public class FeedResponse {

    /**
     * id is write-only in this class, and description also has no getter.
     */
    private int id;
    private String postType = "";
    private String description = "";
    /**
     * images starts null while the string fields start empty, so callers must null-check images.
     */
    private List<PostImage> images;
    private String videoUrl = "";

    public FeedResponse() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * Returns the same string as getPostType.
     */
    public String getType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PostImage> getImages() {
        return images;
    }

    public void setImages(List<PostImage> images) {
        this.images = images;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
