/*
 * Holds a video row's content: title, description, thumbnail URL, video link, author and counters.
 * Most getters form alias groups over one field; for instance, four different getters all return
 * videoUrl. Post reads the thumbnail and video link from here through its own URL helpers.
 */
package model;

import java.io.Serializable;

/**
 * A video post (PostType 2): ImageUrl is the thumbnail, VideoUrl the YouTube link.
 */
public class VideoPost implements Serializable {

    private int id;
    private String title = "";
    private String description = "";
    /**
     * The thumbnail: getThumbnailUrl and getImageUrl both return it, and Post.getThumbnail reads
     * it through getThumbnailUrl. In JsonParserTest it comes from the row's ImageUrl.
     */
    private String imageUrl = "";
    /**
     * Likes and shares are ints, unlike UserProfile's string counts; a feed row with Likes 3 reads
     * back as int 3.
     */
    private int likes;
    private int shares;
    private String userName = "";
    private String userImage = "";
    /**
     * getUserId also returns this value. JsonParserTest shows that a profile feed replaces the
     * row's ProfileId of 42 with the id the caller passed in, 77.
     */
    private String profileId = "";
    private int height;
    private int width;
    private String videoUrl = "";

    public VideoPost() {
    }

    public int getPostId() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getYoutubeUrl() {
        return videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLink() {
        return videoUrl;
    }

    public String getUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getLikeCount() {
        return likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikeCount(int likes) {
        this.likes = likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShareCount() {
        return shares;
    }

    public void setShareCount(int shares) {
        this.shares = shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    /**
     * The author name is written through setName but read through getUserName; there is no
     * getName.
     */
    public String getUserName() {
        return userName;
    }

    public void setName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserProfileImage(String userImage) {
        this.userImage = userImage;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getUserId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
