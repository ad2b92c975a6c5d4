/*
 * Stores the signed-in account's identity and display data, each field starting as an empty
 * string. Several setters are aliases for one field: setId and setUserId, setStatus and
 * setLoginStatus, and three setters for the image URL. Because of this, a field's value does not
 * show which setter wrote it.
 */
package model;

import java.io.Serializable;

/**
 * The signed-in user's own account.
 */
public class User implements Serializable {

    /**
     * ProfileTasksTest stores a sign-in provider id here; the startup reload then replaces it with
     * the server's profile id.
     */
    private String userId = "";
    private String name = "";
    private String userName = "";
    private String email = "";
    private String accountType = "";
    private String status = "";
    private String imageUrl = "";
    private String coverUrl = "";
    private String tagLine = "";
    private String birthday = "";

    public User() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLoginStatus(String status) {
        this.status = status;
    }

    /**
     * getImageUrl, getUserImage and getProfileImageUrl all return this one field, and setImageUrl,
     * setUserImage and setPhotoUrl all overwrite it. In the startup reload of ProfileTasksTest, an
     * empty server image replaces a stored non-empty URL.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserImage() {
        return imageUrl;
    }

    public String getProfileImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUserImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPhotoUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
