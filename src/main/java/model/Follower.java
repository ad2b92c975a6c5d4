/*
 * Holds one notification row. type indicates which of post or feedEntry should be filled, but
 * nothing here enforces that, and both may be null.
 */
package model;

/**
 * One stored push notification (GCM_Notification row): type 1 carries a post, type 2 a user.
 */
public class Follower {

    private int id;
    private int type;
    private FeedResponse post;
    /**
     * getUser and getFeedEntry both return this field.
     */
    private FeedEntry feedEntry;
    private String message = "";
    // "0" unread
    private String status = "";
    private String createdAt = "";

    public Follower() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * The setter's name differs from the field and getter, but it sets the same type that getType
     * reads.
     */
    public void setNotificationEventType(int type) {
        this.type = type;
    }

    public FeedResponse getPost() {
        return post;
    }

    public void setPost(FeedResponse post) {
        this.post = post;
    }

    public FeedEntry getUser() {
        return feedEntry;
    }

    public FeedEntry getFeedEntry() {
        return feedEntry;
    }

    public void setFeedEntry(FeedEntry feedEntry) {
        this.feedEntry = feedEntry;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * getReadStatus and getStatus return the same string.
     */
    public String getReadStatus() {
        return status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTimestamp() {
        return createdAt;
    }

    /**
     * Writes createdAt, which getCreatedAt and getTimestamp both return.
     */
    public void setApprovedOn(String createdAt) {
        this.createdAt = createdAt;
    }
}
