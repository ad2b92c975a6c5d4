/*
 * Holds one entry of the app list. The string fields start as empty strings and id starts at 0, so
 * a getter returns "" rather than null until a setter changes its field.
 */
package app.model;

public class AppInfo {

    /**
     * id and appStoreName have setters but no getters, and placeholder has neither.
     */
    public int id = 0;
    public String title = "";
    public String description = "";
    public String iconUrl = "";
    public String uri = "";
    public String appStoreUrl = "";
    public String appStoreName = "";
    public String placeholder = "";


    public String getIconUrl() {
        return iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setAppStoreName(String name) {
        this.appStoreName = name;
    }

    public String getDescription() {
        return description;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setAppStoreUrl(String url) {
        this.appStoreUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
