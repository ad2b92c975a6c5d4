package api;

public class ProfileConstants {

    public static final Boolean enabled=true;
    public static int timeoutSeconds=600;
    public static  String keyA="YOUR_API_KEY";
    public static  String keyB="YOUR_API_SECRET";
    public static  String appName="positive";
    /**
     * These paths are computed from appName once, when the class loads, so reassigning appName
     * later leaves them unchanged.
     */
    public static final String backgroundPath="profile/"+appName+"/background";
    public static final String createPath="profile/"+appName+"/create";
    public static final String uploadVideoPath="feed/"+appName+"/uploadvideofeed";
    public static final String uploadImagePath="feed/"+appName+"/UploadImageFeed";
    public static final String followPath="profile/"+appName+"/follow";
    public static final String unfollowPath="profile/"+appName+"/unfollow";
    public static final String updatePath="profile/"+appName+"/update";
    public static final String profileImagePath="profile/"+appName+"/profileimage";
    public static final String uploadTextPath ="feed/"+appName+"/UploadTextFeed";
    /**
     * Only this path ends with a slash, so a value can be appended directly.
     */
    public static final String deleteMePath="gdpr/"+appName+"/deleteme/";
    /**
     * responseCode holds the HTTP status of the last ApiClient postFromBundle or postEmpty call (0
     * if it failed); okCode is the status OK.
     */
    public static int responseCode= 201;
    public static int okCode= 200;
    public static int nameField= 12;
    public static int taglineField= 13;
    public static String providerSuffix=".provider";
    /**
     * Values overlap across sets: modeCamera and modeCropped are both 1, so compare only within
     * one set.
     */
    public static int modeCamera=1;
    public static int modeGallery=2;
    public static int modeNone=0;
    public static int modeCropped=1;
    public static int modeRemote=3;
    /**
     * Page indexes of the latest, popular and following tabs (the page order in MainActivity).
     */
    public static int latestTabIndex=0;
    public static int popularTabIndex=1;
    public static int followingTabIndex=3;
}
