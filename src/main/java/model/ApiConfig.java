/*
 * Serializable record of server settings, the object AppPreferences hex-encodes and reads back.
 */
package model;

import java.io.Serializable;

/**
 * Server hosts from the version check (id, version, GET, POST, status).
 */
public class ApiConfig implements Serializable {

    /**
     * id and status have setters only, so just version, get and post can be read back.
     */
    private int id;
    /**
     * The strings start empty, so an unset version or host reads as "" rather than null.
     */
    private String version = "";
    private String get = "";
    private String post = "";
    private String status = "";

    public ApiConfig() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
