/*
 * Holds a picked image's path and its size.
 */
package model;

/**
 * A local image file picked for upload, with its size.
 */
public class ImagePostData {

    private String imagePath = "";
    private int height;
    private int width;

    public ImagePostData() {
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * getPath and getImagePath read the same imagePath, and setPath and setImagePath write it.
     */
    public String getPath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * height and width have no getters here.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
