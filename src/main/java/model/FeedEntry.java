/*
 * Plain, non-serializable holder for a notifying user's id, name and image URL.
 */
package model;

/**
 * The user carried by a "followed" push notification (ProfileId, Name, ProfileImageUrl).
 */
public class FeedEntry {

    private String profileId = "";
    private String userName = "";
    private String userImage = "";

    public FeedEntry() {
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * setName writes userName, which getUserName reads, and setProfileImageUrl writes userImage,
     * which getUserImage reads.
     */
    public void setName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setProfileImageUrl(String userImage) {
        this.userImage = userImage;
    }
}
