/*
 * Serializable holder for an update prompt: message, version details, button labels, target URL
 * and URL type. PayloadStore saves it and reads it back.
 */
package model;

import java.io.Serializable;

/**
 * An "update the app" push payload, kept until the user acts on it.
 */
public class NotificationPayload implements Serializable {

    /**
     * Every field starts as "", so any unset text reads as empty rather than null.
     */
    private String message = "";
    /**
     * versionCode, versionName, versionCheck and urlType have setters only, and no getter in this
     * class returns them.
     */
    private String versionCode = "";
    private String versionName = "";
    private String versionCheck = "";
    private String redirectButtonName = "";
    private String redirectUrl = "";
    private String urlType = "";
    private String noActionMessage = "";

    public NotificationPayload() {
    }

    /**
     * The getters are named for the prompt's parts: getWhatsNewText returns message,
     * getUpdateNowText redirectButtonName, getUpdateUrl redirectUrl and getMaybeLaterText
     * noActionMessage.
     */
    public String getWhatsNewText() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCheck(String versionCheck) {
        this.versionCheck = versionCheck;
    }

    public String getUpdateNowText() {
        return redirectButtonName;
    }

    public void setRedirectButtonName(String redirectButtonName) {
        this.redirectButtonName = redirectButtonName;
    }

    public String getUpdateUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getMaybeLaterText() {
        return noActionMessage;
    }

    public void setNoActionMessage(String noActionMessage) {
        this.noActionMessage = noActionMessage;
    }
}
