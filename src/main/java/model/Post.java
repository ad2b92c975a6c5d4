/*
 * Carries one feed row as a serializable value: the row kind number, its id, one payload object
 * for each row kind, and the viewer's own like, favourite and visibility flags. Many getters and
 * setters come in alias pairs over a single field, so a value written through one name is read
 * back through the other. The URL helpers hold no URLs of their own; they reach into whichever
 * payload objects are present.
 */
package model;

import java.io.Serializable;

/**
 * One feed row: an image/text post (type 0 or 1), a video post (2) or an ad (3).
 */
public class Post implements Serializable {

    /**
     * Nothing in this class ties this number to which payload field is filled, so a row may hold
     * any mix of imagePost, videoPost and adItem.
     */
    private int type;
    private int postId;
    private ImagePost imagePost;
    private VideoPost videoPost;
    private AdItem adItem;
    /**
     * Boxed, but here it is only ever assigned from a primitive boolean and starts as false, so
     * isFavorite and isLiked return a non-null value.
     */
    private Boolean favorite = false;
    private Boolean liked = false;
    // "-1" waiting, "0" hidden, "1" shown
    private String status = "";
    private boolean downloaded;

    public Post() {
    }

    public int getType() {
        return type;
    }

    public int getPostType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPostType(int type) {
        this.type = type;
    }

    public int getPostId() {
        return postId;
    }

    public int getId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setId(int postId) {
        this.postId = postId;
    }

    public ImagePost getImagePost() {
        return imagePost;
    }

    public ImagePost getMedia() {
        return imagePost;
    }

    public void setImagePost(ImagePost imagePost) {
        this.imagePost = imagePost;
    }

    public VideoPost getVideoPost() {
        return videoPost;
    }

    public VideoPost getVideo() {
        return videoPost;
    }

    public void setVideoPost(VideoPost videoPost) {
        this.videoPost = videoPost;
    }

    public String getThumbnail() {
        // Prefers the video thumbnail and falls back to the image post's URL. A row holding both
        // payloads gives the video thumbnail, and a row holding neither, such as an ad-only row,
        // gives null.
        return videoPost != null ? videoPost.getThumbnailUrl() : imagePost != null ? imagePost.getImageUrl() : null;
    }

    public void setImageUrl(String imageUrl) {
        // Writes to every payload that is present, not only the one matching type; with neither
        // payload set, the call does nothing.
        if (imagePost != null) imagePost.setImageUrl(imageUrl);
        if (videoPost != null) videoPost.setImageUrl(imageUrl);
    }

    public String getVideoUrl() {
        // Reads only videoPost, so a URL that setVideoUrl wrote into imagePost is not returned
        // here, and an image-only row gives null.
        return videoPost != null ? videoPost.getVideoUrl() : null;
    }

    public void setVideoUrl(String videoUrl) {
        if (imagePost != null) imagePost.setVideoUrl(videoUrl);
        if (videoPost != null) videoPost.setVideoUrl(videoUrl);
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public Boolean isFavorite() {
        return favorite;
    }

    public Boolean getFavoriteStatus() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavoriteStatus(boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean isLiked() {
        return liked;
    }

    public Boolean getLikeStatus() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeStatus(boolean liked) {
        this.liked = liked;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same field as setStatus; the default "" is none of the three states listed above.
     */
    public void setSyncStatus(String status) {
        this.status = status;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
