/*
 * Holds one image of a post with its pixel size and caption text. getUrl and getImageUrl return
 * the same field, as do getCaption and getDescription.
 */
package model;

import java.io.Serializable;

/**
 * One image of a post (JSON "Images" entry: Description, Url, Height, Width).
 */
public class PostImage implements Serializable {

    /**
     * The strings start as "" rather than null, so an image with unset fields reads back empty
     * strings; the sizes start at 0.
     */
    private String url = "";
    private int width;
    private int height;
    private String description = "";

    public PostImage() {
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCaption() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
