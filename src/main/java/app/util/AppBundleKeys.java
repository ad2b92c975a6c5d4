/*
 * Holds the string keys that the screens and JsonParser use to read settings from their argument
 * bundles, so whoever fills those bundles must use the same keys. The fields are static but not
 * final, so reassigning one changes the key for every reader.
 */
package app.util;

public class AppBundleKeys {

    public static String feedbackEmailKey = "FEEDBACK_EMAIL";
    public static String emailSubjectKey = "EMAIL_SUBJECT";
    public static String shareAppUrlKey = "SHARE_APP_URL";
    public static String shareMsgKey = "SHARE_MSG";
    public static String googlePlusUrlKey = "APP_GOOGLEPLUS_LIKEURL";
    public static String deepLinkIdKey = "DEEP_LINK_ID";
    public static String gplusMsgKey = "GPLUS_MSG";
    public static String playStoreNameKey = "PLAY_STORE_NAME";
    public static String appTitleKey = "APP_TITLE";
    public static String moreAppApiUrlKey = "MORE_APP_API_URL";
    public static String facebookShareUrlKey = "FACEBOOK_SHARE_URL";
    public static String twitterShareUrlKey = "TWITTER_SHARE_URL";
    public static String appNameKey = "APP_NAME";
    public static String appUrlKey = "APP_URL";

}
