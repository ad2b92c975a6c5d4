/*
 * Serializable holder for one ad: app name, package, description, icon, store name, store URL and
 * images. Several fields have two getters that return the same value, so callers using either name
 * read identical data.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A house ad (PostType 3) for another app.
 */
public class AdItem implements Serializable {

    /**
     * String fields start as empty strings, so the getters return "" rather than null until set,
     * while images starts null.
     */
    private String name = "";
    private String packageName = "";
    private String itemDescription = "";
    private String iconUrl = "";
    private String appStoreName = "";
    private String appStoreUrl = "";
    private ArrayList<PostImage> images;

    public AdItem() {
    }

    public String getAppName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * packageName has no getter in this class, and appStoreName is likewise written but never read
     * back here.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return itemDescription;
    }

    /**
     * Returns the description, since there is no separate title field, so setItemDescription
     * changes both getDescription and getTitle.
     */
    public String getTitle() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the same value as getIconUrl.
     */
    public String getImageUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppStoreName(String appStoreName) {
        this.appStoreName = appStoreName;
    }

    /**
     * getLinkUrl and getLink both return appStoreUrl.
     */
    public String getLinkUrl() {
        return appStoreUrl;
    }

    public String getLink() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public ArrayList<PostImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<PostImage> images) {
        this.images = images;
    }
}
