/*
 * Builds model objects from server JSON text with org.json, reading required keys with get calls
 * and optional ones with opt calls, then copying each value through the model's setters. Methods
 * share no state, and each one is independent of the others. Failures are handled differently per
 * method. The list parsers and parseUser return null on a JSONException. parsePost,
 * parseProfileSummary and parseVersion create their result before parsing, so they return it
 * partly filled. parseProfileId falls back to "0".
 */
package api;

import android.app.Activity;
import android.util.Log;

import model.AdItem;
import model.ApiConfig;
import model.FeedEntry;
import model.FeedResponse;
import model.ImagePost;
import model.Post;
import model.PostImage;
import model.UserProfile;
import model.VideoPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{

    /**
     * Never returns null. The FeedResponse exists before parsing starts, so malformed text still
     * yields an empty object.
     */
    public static FeedResponse parsePost(String jsonObject)
    {
        FeedResponse post = null;
    try
    {

        post = new FeedResponse();
            JSONObject child = new JSONObject(jsonObject);
            // Id is read as text and then parsed, so 42 and "42" both give 42. A missing or
            // non-integer Id skips everything below and leaves the returned object empty.
            post.setId(Integer.parseInt(child.getString("Id")));
            try {
                // A missing PostType or Description throws here. The catch below then stores type
                // "0" with only the description.
                if (child.getString("PostType")!= null) {
                String pType = child.getString("PostType");
                String desc = child.getString("Description");
                post.setDescription(desc);
                post.setPostType(pType);

                if (pType.equalsIgnoreCase("1"))
                {
                    // Images is read as text and parsed again. This accepts a real array, or a
                    // string that holds array text.
                    String imgs = child.getString("Images");
                    JSONArray jArr = new JSONArray(imgs);
                    ArrayList<PostImage> pImgs = new ArrayList<>();
                    for (int j = 0; j < jArr.length(); j++) {
                        PostImage pImg = new PostImage();
                        JSONObject jChild = jArr.getJSONObject(j);
                        String imgDesc = jChild.getString("Description");
                        String imgHgt = jChild.getString("Height");
                        String imgWdt = jChild.getString("Width");
                        String imgUrl = jChild.getString("Url");
                        pImg.setDescription(imgDesc);
                        pImg.setUrl(imgUrl);
                        // A blank Height or Width leaves that size unset. Non-numeric text throws
                        // NumberFormatException, and the catch below turns the post into type "0".
                        if(imgHgt!=null && !imgHgt.equalsIgnoreCase(""))
                            pImg.setHeight(Integer.parseInt(imgHgt));
                        if(imgWdt!=null && !imgWdt.equalsIgnoreCase(""))
                            pImg.setWidth(Integer.parseInt(imgWdt));
                        pImg.setUrl(imgUrl);
                        pImgs.add(pImg);
                    }
                    // The list is set only after every image parsed. A failure part way leaves the
                    // images unset rather than partial.
                    post.setImages(pImgs);
                }
                else if(pType.equalsIgnoreCase("2"))
                {
                    post.setVideoUrl(child.getString("VideoUrl"));
                }
                }
                else
                {
                    post.setDescription(child.getString("Description"));
                    post.setPostType("0");
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If Description is missing as well, this read throws again and reaches the outer
                // catch, leaving the post with only its id.
                post.setDescription(child.getString("Description"));
                post.setPostType("0");
            }


    }

    catch (Exception ex)
    {
        ex.printStackTrace();
    }

        return post;

    }

    /**
     * All three keys are read before any setter runs. So null, malformed or incomplete input
     * returns a FeedEntry with nothing set, not null.
     */
    public static FeedEntry parseProfileSummary(String jsonObject) {

        FeedEntry feedEntry=null;
        try {
            feedEntry=new FeedEntry();
            JSONObject childobject = new JSONObject(jsonObject);
            String profileID = childobject.getString("ProfileId");
            String profileName = childobject.getString("Name");
            String profileImagePath = childobject.getString("ProfileImageUrl");
            feedEntry.setName(profileName);
            feedEntry.setProfileId(profileID);
            feedEntry.setProfileImageUrl(profileImagePath);
        }catch (Exception e){
            e.printStackTrace();
        }
       return feedEntry;
    }

    //parse user list
    public static ArrayList<UserProfile> parseUserList(String jsonObject, Activity activity) {
        // Stays null for null input. The method also returns null when the text is not an array or
        // when any element lacks one of the five keys, discarding the whole list. An empty array
        // gives an empty list.
        ArrayList<UserProfile> userEntries = null;

        if (jsonObject != null) {
            JSONArray parentObject = null;
            try {
                parentObject = new JSONArray(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            try {
                userEntries = new ArrayList<>();
                for (int i = 0; i < parentObject.length(); i++) {
                    JSONObject childObject = parentObject.getJSONObject(i);
                    UserProfile mArrayUserIds = new UserProfile();
                    String userId = childObject.getString("ProfileId");
                    String userName = childObject.getString("Name");
                    // The counts are kept as strings: getString returns a numeric value as its
                    // text, so 12 becomes "12".
                    String followingCount = childObject.getString("Following");
                    String followersCount = childObject.getString("Followers");
                    String profileImage = childObject.getString("ProfileImageUrl");
                    mArrayUserIds.setProfileId(userId);
                    mArrayUserIds.setFollowers(followersCount);
                    mArrayUserIds.setFollowing(followingCount);
                    mArrayUserIds.setName(userName);
                    mArrayUserIds.setProfileImageUrl(profileImage);
                    userEntries.add(mArrayUserIds);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return userEntries;

    }

    //parse user data
    public static UserProfile parseUser(String jsonObject, Activity activity)
    {
        // Returns null when the text is malformed or any key read below is missing. A missing
        // Posts gives "0", a missing Tagline or BackgroundImageUrl leaves it unset.
        UserProfile mUser = null;
        try {
            JSONObject childObject = new JSONObject(jsonObject);
            String userId = childObject.getString("ProfileId");
            String userName = childObject.getString("Name");
            String followingCount = childObject.getString("Following");
            String followersCount = childObject.getString("Followers");
            String profileImage = childObject.getString("ProfileImageUrl");
            String tagLine = childObject.optString("Tagline", null);
            String bcImg = childObject.optString("BackgroundImageUrl", null);
            // Posts is stored as text like the other counts, so a numeric 5 arrives as "5".
            String posts = childObject.optString("Posts", "0");
            mUser = new UserProfile();

            if(userName!=null)
                mUser.setName(userName);
            if(profileImage!=null)
                mUser.setProfileImageUrl(profileImage);
            mUser.setFollowing(followingCount);
            mUser.setFollowers(followersCount);
            mUser.setProfileId(userId);
            mUser.setPosts(posts);
            if(bcImg!=null)
                mUser.setBackgroundImageUrl(bcImg);
            if(tagLine!=null)
                mUser.setTagline(tagLine);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mUser;
    }

    //get version from api
    public static ApiConfig parseVersion(String response)
    {

        // Returns null for null or empty text. Otherwise the object exists before parsing, so
        // malformed text returns an ApiConfig with nothing set.
        ApiConfig apiConfig = null;
        if (response != null && !response.equalsIgnoreCase("")) {
            try {
                apiConfig = new ApiConfig();

                JSONArray jArray = new JSONArray(response);
                // One ApiConfig is reused for every element, so each element overwrites the last.
                // For [{"id":1,...},{"id":2,...}] the result holds id 2. A failure part way
                // returns a mix of the last full element and the failing one.
                for (int i = 0; i < jArray.length(); i++) {
            // Each element is read as text and parsed again, which accepts an object or a string
            // holding object text.
            JSONObject object = new JSONObject(jArray.getString(i));
                    int id = object.getInt("id");
                    String version = object.getString("version");
                    String get = object.getString("GET");
                    String post = object.getString("POST");
                    String status = object.getString("status");
                    apiConfig.setId(id);
                    apiConfig.setVersion(version);
                    apiConfig.setGet(get);
                    apiConfig.setPost(post);
                    apiConfig.setStatus(status);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return apiConfig;
    }

    //Parse Feeds
    public static ArrayList<Post> parseFeedItems(String jsonObject, Activity activity) {

        // Null input, text that is not an array, or any required key missing in any element
        // returns null for the whole feed. An empty array gives an empty list.
        ArrayList<Post> feedEntries = null;
        if (jsonObject == null) {
            return null;
        }

        JSONArray parentObject = null;
        try {
            parentObject = new JSONArray(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;

        }
        try {

            feedEntries = new ArrayList<>();
            for (int i = 0; i < parentObject.length(); i++) {
                JSONObject childObject = parentObject.getJSONObject(i);
                Post arrayFeedItems = new Post();

                // A missing or non-numeric PostType throws and discards the entire list, not just
                // this item.
                int ptype = childObject.getInt("PostType"); //0 and 1 image post, 2 video post, 3 ad item
                arrayFeedItems.setPostType(ptype);
                // Ad items require all six keys read here, while Images and every image field are
                // optional. The outer Post gets no id in this branch.
                if(ptype == 3){
                    String Name = childObject.getString("Name"); //Ad item
                    String PackageName = childObject.getString("PackageName");
                    String ItemDescription = childObject.getString("ItemDescription");
                    String IconeUrl = childObject.getString("IconeUrl");
                    String AppStoreName = childObject.getString("AppStoreName");
                    String AppStoreUrl = childObject.getString("AppStoreUrl");

                    ArrayList<PostImage> post_images_array = new ArrayList<>();
                    AdItem adData = new AdItem();
                    adData.setName(Name);
                    adData.setPackageName(PackageName);
                    adData.setItemDescription(ItemDescription);
                    adData.setIconUrl(IconeUrl);

                    // optJSONArray gives null when Images is absent or is not an array. In that
                    // case the ad keeps an empty list, unlike image posts, which get null.
                    final JSONArray images_array =childObject.optJSONArray("Images");
                    if (images_array != null) {
                        for (int im = 0; im < images_array.length(); im++) {
                            JSONObject imageObject = images_array.getJSONObject(im);
                           // optString gives "" for a missing key, and optInt gives 0, so an image
                           // without Height is stored with height 0.
                           String ImageDesc = imageObject.optString("Description").toString();
                            String Url =  imageObject.optString("Url").toString();
                            int height =  imageObject.optInt("Height");
                            int width = imageObject.optInt("Width");

                            PostImage post_image_object = new PostImage();
                            post_image_object.setDescription(ImageDesc); post_image_object.setUrl(Url);
                            post_image_object.setHeight(height); post_image_object.setWidth(width);
                            post_images_array.add(post_image_object);

                            }
                    }

                    adData.setImages(post_images_array);
                    adData.setAppStoreUrl(AppStoreUrl);
                    adData.setAppStoreName(AppStoreName);

                        arrayFeedItems.setAdItem(adData);

                }else  if(ptype == 2){
                    // Video posts require every key below, including the author's ProfileId, Name
                    // and UserProfileImage. A missing one discards the whole feed. The Id goes to
                    // both the VideoPost and the outer Post.
                    int Id = childObject.getInt("Id");
                    String title = childObject.getString("Title");
                    String imageUrl = childObject.getString("ImageUrl");
                    String Description = childObject.getString("Description");

                    int likes = childObject.getInt("Likes");

                    int height = childObject.getInt("Height");
                    int width = childObject.getInt("Width");
                    String profileId = childObject.getString("ProfileId");
                    String userName = childObject.getString("Name");
                    String profileImage = childObject.getString("UserProfileImage");
                    String videoUrl = childObject.getString("VideoUrl");
                    int shareCount = childObject.getInt("Shares");

                    VideoPost video_feedEntry = new VideoPost();
                    video_feedEntry.setId(Id);
                    video_feedEntry.setTitle(title);
                    video_feedEntry.setImageUrl(imageUrl);
                    video_feedEntry.setDescription(Description);
                    video_feedEntry.setLikes(likes);
                    video_feedEntry.setHeight(height);
                    video_feedEntry.setWidth(width);
                    video_feedEntry.setProfileId(profileId);
                    video_feedEntry.setName(userName);
                    video_feedEntry.setUserProfileImage(profileImage);
                    video_feedEntry.setVideoUrl(videoUrl);
                    video_feedEntry.setShares(shareCount);
                    arrayFeedItems.setVideoPost(video_feedEntry);
                    arrayFeedItems.setId(Id);
                }else
                if(ptype == 1 || ptype == 0){
                    // Types 0 and 1 read the same required keys as a video post, VideoUrl
                    // included. An image post without VideoUrl therefore discards the whole feed.
                    int Id = childObject.getInt("Id");
                    String title = childObject.getString("Title");
                    String imageUrl = childObject.getString("ImageUrl");
                    String Description = childObject.getString("Description");

                    int likes = childObject.getInt("Likes");

                    int height = childObject.getInt("Height");
                    int width = childObject.getInt("Width");
                    String profileId = childObject.getString("ProfileId");
                    String userName = childObject.getString("Name");
                    String profileImage = childObject.getString("UserProfileImage");
                    String videoUrl = childObject.getString("VideoUrl");
                    int shareCount = childObject.getInt("Shares");

                    ImagePost image_feedEntry = new ImagePost();
                    image_feedEntry.setId(Id);
                    image_feedEntry.setTitle(title);

                    ArrayList<PostImage> post_images_array = new ArrayList<>();

                    final JSONArray images_array =childObject.optJSONArray("Images");
                    if (images_array != null) {
                        for (int im = 0; im < images_array.length(); im++) {
                            JSONObject imageObject = images_array.getJSONObject(im);
                            String ImageDesc = imageObject.optString("Description").toString();
                            String Url = imageObject.optString("Url").toString();
                            int h = imageObject.optInt("Height");
                            int w = imageObject.optInt("Width");

                            PostImage post_image_object = new PostImage();
                            post_image_object.setDescription(ImageDesc);
                            post_image_object.setUrl(Url);
                            post_image_object.setHeight(h);
                            post_image_object.setWidth(w);
                            post_images_array.add(post_image_object);
                            // The same list is set on every pass, so the final value holds every
                            // image. An empty Images array never reaches this line, leaving
                            // setImages uncalled.
                            image_feedEntry.setImages(post_images_array);
                        }
                    }
                    else {
                        // A missing Images key gives null, unlike the empty list an ad receives.
                        image_feedEntry.setImages(null);
                    }
                    image_feedEntry.setDescription(Description);
                    image_feedEntry.setLikes(likes);
                    image_feedEntry.setHeight(height);
                    image_feedEntry.setWidth(width);
                    image_feedEntry.setProfileId(profileId);
                    image_feedEntry.setName(userName);
                    image_feedEntry.setUserProfileImage(profileImage);
                    image_feedEntry.setImageUrl(imageUrl);
                    image_feedEntry.setVideoUrl(videoUrl);

                    image_feedEntry.setShares(shareCount);
                    arrayFeedItems.setImagePost(image_feedEntry);
                    arrayFeedItems.setId(Id);
                }else
                    {
                    // Unknown types are only logged. The Post is still added with just its type,
                    // flags and status.
                    Log.e("mPostType=>", "mPostType=="+ptype);
                    }
                // Every post starts unfavourited and not downloaded, with status "1". Unlike the
                // profile parser, this one never reads Status.
                arrayFeedItems.setFavorite(false);
                arrayFeedItems.setDownloaded(false);
                arrayFeedItems.setStatus("1");
                feedEntries.add(arrayFeedItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return feedEntries;
    }

    /**
     * Returns "0" for null text, malformed text or a missing ProfileId. A stored "0" therefore
     * cannot be told apart from a failure.
     */
    public static String parseProfileId(String jsonObject) {
        String profileId = "0";
        JSONObject childobject = null;
        try {
            childobject = new JSONObject(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            return "0";

        } catch (NullPointerException e) {
            // Null text lands here rather than in the JSONException catch.
            e.printStackTrace();
            return "0";

        }
        try {

            profileId = childobject.getString("ProfileId");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return  profileId;
    }

    /**
     * Works like parseFeedItems for one profile's posts, with these differences. The caller's
     * profileId is set on every video and image post instead of being read per element. No author
     * name or image is read, and image posts skip ImageUrl. Each element may carry its own Status.
     */
    public static ArrayList<Post> parseProfileFeedItems(String jsonObject, Activity activity, String profileId) {

        ArrayList<Post> feedEntries = null;
        if (jsonObject == null) {
            return null;
        }
        JSONArray parentObject = null;
        try {
            parentObject = new JSONArray(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;

        }
        try {
            feedEntries = new ArrayList<>();
            for (int i = 0; i < parentObject.length(); i++) {
                JSONObject childObject = parentObject.getJSONObject(i);
                Post arrayFeedItems = new Post();

                int ptype = childObject.getInt("PostType"); //0 and 1 image post, 2 video post
                String status = "1";
                try {
                    status = childObject.getString("Status");
                }
                catch (JSONException ex){
                    //if Status is missing, the default status "1" is kept
                }
                arrayFeedItems.setStatus(status);
                arrayFeedItems.setPostType(ptype);
                // Type 3 is not handled here: an ad element skips both branches without a log.
                if(ptype == 2){
                    int Id = childObject.getInt("Id");
                    String title = childObject.getString("Title");
                    String imageUrl = childObject.getString("ImageUrl");
                    String Description = childObject.getString("Description");
                    int likes = childObject.getInt("Likes");
                    int height = childObject.getInt("Height");
                    int width = childObject.getInt("Width");
                    String videoUrl = childObject.getString("VideoUrl");
                    int shareCount = childObject.getInt("Shares");

                    VideoPost video_feedEntry = new VideoPost();
                    video_feedEntry.setId(Id);
                    video_feedEntry.setTitle(title);
                    video_feedEntry.setImageUrl(imageUrl);
                    video_feedEntry.setDescription(Description);
                    video_feedEntry.setLikes(likes);
                    video_feedEntry.setHeight(height);
                    video_feedEntry.setWidth(width);
                    video_feedEntry.setProfileId(profileId);
                    video_feedEntry.setVideoUrl(videoUrl);
                    video_feedEntry.setShares(shareCount);
                    arrayFeedItems.setVideoPost(video_feedEntry);
                    arrayFeedItems.setId(Id);
                }else
                if(ptype == 1 || ptype == 0){
                    int Id = childObject.getInt("Id");
                    String title = childObject.getString("Title");
                    String Description = childObject.getString("Description");
                    int likes = childObject.getInt("Likes");
                    int height = childObject.getInt("Height");
                    int width = childObject.getInt("Width");
                    String videoUrl = childObject.getString("VideoUrl");
                    int shareCount = childObject.getInt("Shares");

                    ImagePost image_feedEntry = new ImagePost();
                    image_feedEntry.setId(Id);
                    image_feedEntry.setTitle(title);

                    ArrayList<PostImage> post_images_array = new ArrayList<PostImage>();
                    final JSONArray images_array =childObject.optJSONArray("Images");

                    // Same image rules as parseFeedItems: an empty array leaves setImages
                    // uncalled, and a missing array sets null.
                    if (images_array != null) {
                        for (int im = 0; im < images_array.length(); im++) {
                            JSONObject imageObject = images_array.getJSONObject(im);
                            String ImageDesc = imageObject.optString("Description").toString();
                            String Url = imageObject.optString("Url").toString();
                            int h = imageObject.optInt("Height");
                            int w = imageObject.optInt("Width");

                            PostImage post_image_object = new PostImage();
                            post_image_object.setDescription(ImageDesc);
                            post_image_object.setUrl(Url);
                            post_image_object.setHeight(h);
                            post_image_object.setWidth(w);
                            post_images_array.add(post_image_object);
                            image_feedEntry.setImages(post_images_array);
                        }
                    }
                    else {
                        image_feedEntry.setImages(null);
                    }
                    image_feedEntry.setDescription(Description);
                    image_feedEntry.setLikes(likes);
                    image_feedEntry.setHeight(height);
                    image_feedEntry.setWidth(width);
                    image_feedEntry.setProfileId(profileId);
                    image_feedEntry.setShares(shareCount);
                    image_feedEntry.setVideoUrl(videoUrl);
                    arrayFeedItems.setImagePost(image_feedEntry);
                    arrayFeedItems.setId(Id);
                }
                // Posts of any other type are still added, with only type, flags and status set.
                arrayFeedItems.setFavorite(false);
                arrayFeedItems.setDownloaded(false);
                arrayFeedItems.setStatus(status);
                feedEntries.add(arrayFeedItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return feedEntries;
    }

}
