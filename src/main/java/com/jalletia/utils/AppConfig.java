/*
 * Holds app-wide static settings: a brand name, two tokens, request paths built from the brand
 * name, HTTP status values, request codes, a file provider suffix and mode numbers.
 */
package com.jalletia.utils;

public class AppConfig {

    public static String brandName = "positive";

    public static final Boolean debugMode = true;

    public static String primaryToken = "YOUR_PRIMARY_TOKEN";
    public static String secondaryToken = "YOUR_SECONDARY_TOKEN";

    // api path strings.
    public static final String updatePath = "profile/" + brandName + "/update";
    /**
     * Like updatePath, each path is built once when the class initializes, using brandName's value
     * at that moment, so assigning brandName later leaves every path still containing "positive".
     */
    public static final String followPath = "profile/" + brandName + "/follow";
    public static final String unfollowPath = "profile/" + brandName + "/unfollow";
    public static final String backgroundPath = "profile/" + brandName + "/background";
    public static final String profileImagePath = "profile/" + brandName + "/profileimage";
    public static final String createPath = "profile/" + brandName + "/create";
    public static final String uploadTextPath = "feed/" + brandName + "/UploadTextFeed";
    public static final String uploadImagePath = "feed/" + brandName + "/UploadImageFeed";
    public static final String uploadVideoPath = "feed/" + brandName + "/uploadvideofeed";

    // HTTP status codes.
    public static int createdStatus = 201;
    public static int okStatus = 200;

    public static int loginRequestCode = 12;
    public static int profileRequestCode = 13;

    public static String fileProviderSuffix = ".provider";

    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;
    /**
     * modeDefault has the same value as modeOne, so a mode compared against either gives the same
     * answer.
     */
    public static int modeDefault = 1;
    public static int modeNone = 0;
}
