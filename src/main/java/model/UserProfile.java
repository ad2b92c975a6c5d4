/*
 * Holds another user's public profile as the server sends it. Counts are kept as strings:
 * JsonParserTest turns a numeric Followers of 5 into "5". Many getters are aliases over one field,
 * and equality compares only the profile id.
 */
package model;

import java.io.Serializable;

/**
 * A user's public profile (ProfileId, Name, Following, Followers, ProfileImageUrl, Tagline,
 * BackgroundImageUrl, Posts).
 */
public class UserProfile implements Serializable {

    private String profileId = "";
    private String name = "";
    private String imageUrl = "";
    /**
     * The counts are strings, so any arithmetic needs parsing. An unset count reads "", while the
     * parser supplies "0" when Posts is absent.
     */
    private String followers = "";
    private String following = "";
    private String posts = "";
    private String tagline = "";
    private String coverUrl = "";

    public UserProfile() {
    }

    public String getProfileId() {
        return profileId;
    }

    public String getId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserImage() {
        return imageUrl;
    }

    public String getPhotoUrl() {
        return imageUrl;
    }

    public void setProfileImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFollowerCount() {
        return followers;
    }

    public String getFollowersCount() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowingCount() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getPostCount() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getTagLine() {
        return tagline;
    }

    public String getTagline() {
        return tagline;
    }

    /**
     * Returns the tagline; the class has no separate status field.
     */
    public String getStatus() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverImageUrl() {
        return coverUrl;
    }

    public void setBackgroundImageUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Ignores every field except profileId, so two copies of one profile with different counts are
     * equal, and List.contains or List.remove match by id alone. A null profileId on this object
     * would throw here.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserProfile && profileId.equals(((UserProfile) o).profileId);
    }
}
