/*
 * Serializable user record whose public fields map to the JSON keys id, name, screen_name and
 * profile_image_url.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable, Entity {

    /**
     * A fixed serialVersionUID keeps stored serialized forms readable while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 4663450696842173958L;

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("profile_image_url")
    public String profileImageUrl;

    public long getId() {
            return id;
        }
}
