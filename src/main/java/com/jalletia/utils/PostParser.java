/*
 * Turns JSON text from the server into the app's model objects: single posts, user lists, feeds,
 * profile summaries, full profiles, API configuration and a bare profile id. Each method builds a
 * JSONObject or JSONArray from its string, reads named keys and copies them into setters on a
 * fresh model object. No state is kept between calls. Failures are printed and become null, a
 * partly filled object or a default value instead of being thrown, so callers must check what
 * comes back. No method here reads its Activity parameter.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.data.model.AdItem;
import core.data.model.ApiConfig;
import core.data.model.FeedItem;
import core.data.model.FeedItem2;
import core.data.model.FeedResponse;
import core.data.model.Payload;
import core.data.model.Post;
import core.data.model.UserProfile;
import core.data.model.VideoPost;

public class PostParser {

    /**
     * Builds a FeedResponse from one post object. The object is created before parsing starts, so
     * on a parse failure the caller gets it back with only the fields set before the exception,
     * not null.
     */
    public static FeedResponse parsePost(String postJsonString) {
        FeedResponse feedResponse = null;
        try {
            feedResponse = new FeedResponse();
            JSONObject postJObj = new JSONObject(postJsonString);

            // Id is read as text and then parsed, so JSON 12 and "12" both work. A missing or
            // non-numeric Id goes to the outer catch and returns an object with nothing set.
            feedResponse.setId(Integer.parseInt(postJObj.getString("Id")));
            try {
                if (postJObj.getString("PostType") != null) {
                    String postType = postJObj.getString("PostType");
                    // Description is set before the type check, so it is kept for every PostType
                    // value.
                    feedResponse.setDescription(postJObj.getString("Description"));
                    feedResponse.setPostType(postType);
                    // Type "1" carries an image list. Images is read as text and parsed again, so
                    // it may arrive as a nested array or as a string that holds one.
                    if (postType.equalsIgnoreCase("1")) {
                        JSONArray imgJsonArr = new JSONArray(
                                postJObj.getString("Images"));
                        ArrayList<FeedItem> imageList = new ArrayList<FeedItem>();
                        for (int j = 0; j < imgJsonArr.length(); j++) {

                            FeedItem imageObj = new FeedItem();
                            JSONObject imgJObj = imgJsonArr.getJSONObject(j);
                            String des = imgJObj.getString("Description");
                            String ht = imgJObj.getString("Height");
                            String wd = imgJObj.getString("Width");
                            String url = imgJObj.getString("Url");
                            imageObj.setDescription(des);
                            imageObj.setUrl(url);
                            // An empty Height or Width leaves the FeedItem's own default. A
                            // non-numeric value throws, and because setImages runs only after the
                            // loop, the post falls back to type "0" with no images at all.
                            if (ht != null && !ht.equalsIgnoreCase("")) {
                                imageObj.setHeight(Integer.parseInt(ht));
                            }
                            if (wd != null && !wd.equalsIgnoreCase("")) {
                                imageObj.setWidth(Integer.parseInt(wd));
                            }
                            imageObj.setUrl(url);
                            imageList.add(imageObj);
                        }
                        feedResponse.setImages(imageList);

                    } else if (postType.equalsIgnoreCase("2")) {
                        // Type "2" only needs VideoUrl; any other type gets only its description
                        // and type.
                        String videoUrl = postJObj.getString("VideoUrl");
                        feedResponse.setVideoUrl(videoUrl);
                    }
                } else {
                    feedResponse.setDescription(postJObj.getString("Description"));
                    feedResponse.setPostType("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                feedResponse.setDescription(postJObj.getString("Description"));
                feedResponse.setPostType("0");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedResponse;
    }

    /**
     * Parses an array of user objects into UserProfile entries. Null input, text that is not a
     * JSON array, or any element missing one of the five keys returns null, so one bad element
     * discards the whole list. An empty array gives an empty list.
     */
    public static ArrayList<UserProfile> parseUsers(String userJsonString, Activity activity) {
        if (userJsonString == null)
            return null;
        JSONArray userJArray = null;
        try {
            userJArray = new JSONArray(userJsonString);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        try {
            ArrayList<UserProfile> uList = new ArrayList<>();
            for (int i = 0; i < userJArray.length(); i++) {
                JSONObject userJobj = userJArray.getJSONObject(i);
                UserProfile uObj = new UserProfile();
                // All values, counts included, are kept as strings; getString also turns JSON
                // numbers into their text.
                String s_profileId = userJobj.getString("ProfileId");
                String s_name = userJobj.getString("Name");
                String s_following = userJobj.getString("Following");
                String s_followers = userJobj.getString("Followers");

                String s_profileImageUrl = userJobj.getString("ProfileImageUrl");
                uObj.setProfileId(s_profileId);
                uObj.setFollowers(s_followers);
                uObj.setFollowing(s_following);
                uObj.setName(s_name);
                uObj.setProfileImageUrl(s_profileImageUrl);
                uList.add(uObj);
            }
            return uList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one profile's feed, and every post is stamped with the profileId parameter rather
     * than an id from the JSON. Type 2 becomes a VideoPost, and types 0 and 1 become a Post with
     * images. Any other type gives an item with only its type, status and flags.
     */
    public static ArrayList<FeedItem2> parseFeed(
            String feedJsonString, Activity activity, String profileId) {
        if (feedJsonString == null)
            return null;
        JSONArray feedJArray = null;
        try {
            feedJArray = new JSONArray(feedJsonString);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        try {
            ArrayList<FeedItem2> feedList = new ArrayList<FeedItem2>();
            for (int i = 0; i < feedJArray.length(); i++) {
                JSONObject feedJobj = feedJArray.getJSONObject(i);

                FeedItem2 fObj = new FeedItem2();
                // PostType is required. If any element lacks it, or lacks a key that its branch
                // reads with a get method, the JSONException ends the loop and the method returns
                // null for the whole feed.
                int postType = feedJobj.getInt("PostType");
                int postId = 0;
                String status = "1";
                // Status is optional: when the key is absent, the empty catch keeps the default
                // "1".
                try {
                    status = feedJobj.getString("Status");
                } catch (JSONException e) {
                }
                fObj.setStatus(status);
                fObj.setPostType(postType);

                if (postType == 2) {
                    postId = feedJobj.getInt("Id");
                    String title = feedJobj.getString("Title");
                    String posturl = feedJobj.getString("ImageUrl");
                    String desc = feedJobj.getString("Description");
                    int likes = feedJobj.getInt("Likes");
                    int height = feedJobj.getInt("Height");
                    int width = feedJobj.getInt("Width");
                    String videoUrl = feedJobj.getString("VideoUrl");
                    int shares = feedJobj.getInt("Shares");

                    VideoPost post = new VideoPost();
                    post.setId(postId);
                    post.setTitle(title);
                    post.setImageUrl(posturl);
                    post.setDescription(desc);
                    post.setLikes(likes);
                    post.setHeight(height);
                    post.setWidth(width);
                    post.setProfileId(profileId);
                    post.setVideoUrl(videoUrl);
                    post.setShares(shares);

                    fObj.setVideoPost(post);
                    fObj.setPostId(postId);
                } else if (postType == 1 || postType == 0) {
                    postId = feedJobj.getInt("Id");
                    String title = feedJobj.getString("Title");
                    String desc = feedJobj.getString("Description");
                    int likes = feedJobj.getInt("Likes");
                    int height = feedJobj.getInt("Height");
                    int width = feedJobj.getInt("Width");
                    // VideoUrl and Shares are required keys for image posts as well as for type 2.
                    String videoUrl = feedJobj.getString("VideoUrl");
                    int shares = feedJobj.getInt("Shares");

                    Post post = new Post();
                    post.setId(postId);
                    post.setTitle(title);

                    ArrayList<FeedItem> imageList = new ArrayList<>();

                    // optJSONArray returns null when Images is absent or is not an array. In that
                    // case the post stores a null image list, not an empty one.
                    JSONArray jSONArray = feedJobj.optJSONArray("Images");
                    if (jSONArray != null) {
                        for (int j = 0; j < jSONArray.length(); j++) {
                            JSONObject img = jSONArray.getJSONObject(j);
                            // optString and optInt fill missing fields with "" and 0, so an
                            // incomplete image entry is kept instead of failing the feed.
                            String des = img.optString("Description").toString();
                            String url = img.optString("Url").toString();
                            int ht = img.optInt("Height");
                            int wd = img.optInt("Width");
                            FeedItem feedItem = new FeedItem();
                            feedItem.setDescription(des);
                            feedItem.setUrl(url);
                            feedItem.setHeight(ht);
                            feedItem.setWidth(wd);

                            imageList.add(feedItem);
                            // The same list is set again on every pass, so the post ends up with
                            // all the images. An empty array never calls setImages, which leaves
                            // the post's own default.
                            post.setImages(imageList);
                        }
                    } else {
                        post.setImages((ArrayList<FeedItem>) null);
                    }

                    post.setDescription(desc);
                    post.setLikes(likes);
                    post.setHeight(height);
                    post.setWidth(width);
                    post.setProfileId(profileId);
                    post.setShares(shares);
                    post.setVideoUrl(videoUrl);

                    fObj.setImagePost(post);
                    fObj.setPostId(postId);
                }

                // Shared and liked always start as false; the JSON is not read for them.
                fObj.setShared(false);
                fObj.setLiked(false);
                fObj.setStatus(status);
                feedList.add(fObj);
            }

            return feedList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only ProfileId, Name and ProfileImageUrl. All three are read before any setter runs,
     * so any exception, such as a missing key, returns a Payload with none of them set rather than
     * null.
     */
    public static Payload parseProfileSummary(String jsonString) {
        Payload payload = null;
        try {
            payload = new Payload();
            JSONObject obj = new JSONObject(jsonString);
            String sprofileId = obj.getString("ProfileId");
            String sname = obj.getString("Name");
            String sprofileImageUrl = obj.getString("ProfileImageUrl");
            payload.setName(sname);
            payload.setProfileId(sprofileId);
            payload.setProfileImageUrl(sprofileImageUrl);
            return payload;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * ProfileId, Name, Following, Followers and ProfileImageUrl are required, and a missing one
     * returns null. Tagline and BackgroundImageUrl fall back to null, so their setters are skipped
     * when the keys are absent.
     */
    public static UserProfile parseUserProfile(String obj, Activity activity) {
        try {
            JSONObject profileJObj = new JSONObject(obj);
            String s_profileId = profileJObj.getString("ProfileId");
            String s_name = profileJObj.getString("Name");
            String s_following = profileJObj.getString("Following");
            String s_followers = profileJObj.getString("Followers");
            String s_profileImageUrl = profileJObj.getString("ProfileImageUrl");
            String tagline = profileJObj.optString("Tagline", null);
            String backgroundImageUrl = profileJObj.optString("BackgroundImageUrl", null);
            // Followers is read a second time, and this copy is the one passed to setFollowers.
            String switchFollowersCount = profileJObj.getString("Followers");
            String switchPostsCount = "0";
            // Posts is optional: its presence is tested with optString, and when it is absent the
            // count stays "0".
            if (profileJObj.optString("Posts", null) != null) {
                switchPostsCount = profileJObj.getString("Posts");
            }
            UserProfile userProfile = new UserProfile();
            if (null != s_name) {
                userProfile.setName(s_name);
            }
            if (null != s_profileImageUrl) {
                userProfile.setProfileImageUrl(s_profileImageUrl);
            }
            userProfile.setFollowing(s_following);
            userProfile.setFollowers(switchFollowersCount);

            userProfile.setProfileId(s_profileId);
            userProfile.setPosts(switchPostsCount);
            if (null != backgroundImageUrl) {
                userProfile.setBackgroundImageUrl(backgroundImageUrl);
            }
            if (null != tagline) {
                userProfile.setTagline(tagline);
            }
            return userProfile;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty text returns null. Every array element overwrites the same ApiConfig, so the
     * result holds the last entry; an empty array gives an ApiConfig with nothing set.
     */
    public static ApiConfig parseApiVersions(String jsonString) {
        if (jsonString == null || jsonString.equalsIgnoreCase("")) {
            return null;
        }
        ApiConfig apiConfig = null;
        try {
            apiConfig = new ApiConfig();
            JSONArray versionArr = new JSONArray(jsonString);
            for (int i = 0; i < versionArr.length(); i++) {
                // Each element is read as text and parsed again, so it may be an object or a
                // string that holds one.
                JSONObject jsonObject = new JSONObject(versionArr.getString(i));
                int id = jsonObject.getInt("id");
                String version = jsonObject.getString("version");
                String getUrl = jsonObject.getString("GET");
                String postUrl = jsonObject.getString("POST");
                String status = jsonObject.getString("status");
                // The setters run only after all five reads succeed. With two entries where the
                // second lacks "status", the catch returns the object holding the first entry's
                // values.
                apiConfig.setId(id);
                apiConfig.setVersion(version);
                apiConfig.setGetUrl(getUrl);
                apiConfig.setPostUrl(postUrl);
                apiConfig.setStatus(status);
            }
            return apiConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiConfig;
    }

    /**
     * Parses a feed that mixes posts from many users with ad items. Unlike parseFeed, author data
     * comes from each element, type 3 is an ad, and Status is always "1". Null input, invalid JSON
     * or a missing required key in any element returns null.
     */
    public static ArrayList<FeedItem2> parseMixedFeed(String feedJsonString,
                                                      Activity activity) {
        if (feedJsonString == null)
            return null;
        JSONArray feedJArray = null;
        try {
            feedJArray = new JSONArray(feedJsonString);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        try {
            ArrayList<FeedItem2> feedList = new ArrayList<FeedItem2>();
            for (int i = 0; i < feedJArray.length(); i++) {
                JSONObject feedJobj = feedJArray.getJSONObject(i);

                FeedItem2 fObj = new FeedItem2();

                int postType = feedJobj.getInt("PostType");
                fObj.setPostType(postType);
                int postId;
                // Type 3 becomes an AdItem, and no post id is set for it.
                if (postType == 3) {
                    String title = feedJobj.getString("Name");
                    String posturl = feedJobj.getString("PackageName");
                    String desc = feedJobj.getString("ItemDescription");
                    String imgurl = feedJobj.getString("IconeUrl");
                    String appstoreName = feedJobj.getString("AppStoreName");
                    String url = feedJobj.getString("AppStoreUrl");

                    ArrayList<FeedItem> imageList = new ArrayList<FeedItem>();

                    AdItem adobj = new AdItem();
                    adobj.setName(title);
                    adobj.setPackageName(posturl);
                    adobj.setDescription(desc);
                    adobj.setIconUrl(imgurl);

                    JSONArray jSONArray = feedJobj.optJSONArray("Images");
                    // The null check is in the loop condition, so a missing Images array leaves
                    // the ad with an empty list. Posts in the same case get null.
                    for (int j = 0; jSONArray != null && j < jSONArray.length(); j++) {

                        JSONObject img = jSONArray.getJSONObject(j);
                        String des = img.optString("Description").toString();
                        String durl = img.optString("Url").toString();
                        int ht = img.optInt("Height");
                        int wd = img.optInt("Width");
                        FeedItem feedItem = new FeedItem();
                        feedItem.setDescription(des);
                        feedItem.setUrl(durl);
                        feedItem.setHeight(ht);
                        feedItem.setWidth(wd);
                        imageList.add(feedItem);
                    }
                    adobj.setImages(imageList);
                    adobj.setAppStoreUrl(url);
                    adobj.setAppStoreName(appstoreName);

                    fObj.setAdItem(adobj);

                } else if (postType == 2) {
                    postId = feedJobj.getInt("Id");
                    String title = feedJobj.getString("Title");
                    String posturl = feedJobj.getString("ImageUrl");
                    String desc = feedJobj.getString("Description");
                    int likes = feedJobj.getInt("Likes");
                    int height = feedJobj.getInt("Height");
                    int width = feedJobj.getInt("Width");
                    // The author's id, name and picture are read from each element here; parseFeed
                    // takes the id from its parameter instead.
                    String userId = feedJobj.getString("ProfileId");
                    String userName = feedJobj.getString("Name");
                    String userProfileImage = feedJobj.getString("UserProfileImage");
                    String videoUrl = feedJobj.getString("VideoUrl");
                    int shares = feedJobj.getInt("Shares");
                    VideoPost post = new VideoPost();
                    post.setId(postId);
                    post.setTitle(title);
                    post.setImageUrl(posturl);
                    post.setDescription(desc);
                    post.setLikes(likes);
                    post.setHeight(height);
                    post.setWidth(width);
                    post.setProfileId(userId);
                    post.setUserName(userName);
                    post.setUserProfileImage(userProfileImage);
                    post.setVideoUrl(videoUrl);
                    post.setShares(shares);

                    fObj.setVideoPost(post);
                    fObj.setPostId(postId);

                } else if (postType == 1 || postType == 0) {
                    postId = feedJobj.getInt("Id");
                    String title = feedJobj.getString("Title");
                    // Image posts here also read ImageUrl and store it with setImageUrl, which
                    // parseFeed does not do.
                    String posturl = feedJobj.getString("ImageUrl");
                    String desc = feedJobj.getString("Description");
                    int likes = feedJobj.getInt("Likes");
                    int height = feedJobj.getInt("Height");
                    int width = feedJobj.getInt("Width");
                    String userId = feedJobj.getString("ProfileId");
                    String userName = feedJobj.getString("Name");
                    String userProfileImage = feedJobj.getString("UserProfileImage");
                    String videoUrl = feedJobj.getString("VideoUrl");
                    int shares = feedJobj.getInt("Shares");
                    Post post = new Post();
                    post.setId(postId);
                    post.setTitle(title);

                    ArrayList<FeedItem> imageList = new ArrayList<FeedItem>();
                    JSONArray jSONArray = feedJobj.optJSONArray("Images");

                    if (jSONArray != null) {
                        for (int j = 0; j < jSONArray.length(); j++) {
                            JSONObject img = jSONArray.getJSONObject(j);
                            String des = img.optString("Description").toString();
                            String durl = img.optString("Url").toString();
                            int ht = img.optInt("Height");
                            int wd = img.optInt("Width");
                            FeedItem feedItem = new FeedItem();
                            feedItem.setDescription(des);
                            feedItem.setUrl(durl);
                            feedItem.setHeight(ht);
                            feedItem.setWidth(wd);

                            imageList.add(feedItem);
                            post.setImages(imageList);
                        }
                    } else {
                        post.setImages((ArrayList<FeedItem>) null);
                    }
                    post.setDescription(desc);
                    post.setLikes(likes);
                    post.setHeight(height);
                    post.setWidth(width);
                    post.setProfileId(userId);
                    post.setUserName(userName);
                    post.setUserProfileImage(userProfileImage);
                    post.setImageUrl(posturl);
                    post.setVideoUrl(videoUrl);
                    post.setShares(shares);
                    fObj.setImagePost(post);
                    fObj.setPostId(postId);

                } else {
                    // An unknown type is only logged. The item is still added, with its type and
                    // flags but no post or ad.
                    Log.e("mPostType=>", "mPostType==" + postType);
                }
                fObj.setShared(false);
                fObj.setLiked(false);
                // Status is fixed at "1"; this method never reads the Status key.
                fObj.setStatus("1");
                feedList.add(fObj);
            }
            return feedList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the ProfileId as text. It returns "0" when building the JSONObject throws a
     * JSONException or NullPointerException, or when the key is missing.
     */
    public static String parseProfileId(String userPofileResponse) {
        JSONObject userProfileJson = null;
        String s_profileId = "0";
        try {
            userProfileJson = new JSONObject(userPofileResponse);

        } catch (JSONException e) {
            e.printStackTrace();
            return s_profileId;
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            return s_profileId;
        }

        try {
            // getString turns a numeric id into text, so 42 becomes "42". A missing key leaves the
            // default "0".
            s_profileId = userProfileJson.getString("ProfileId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s_profileId;
    }
}
