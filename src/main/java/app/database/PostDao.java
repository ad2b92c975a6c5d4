/*
 * Stores posts in PostData and rebuilds Post objects, attaching an ImagePost or VideoPost
 * according to the stored postType text. insertPost writes a post once per postID; for a post
 * already stored it only updates the liked and favorite flags. serializeImages and parseImages
 * convert a post's image list to and from JSON text kept in the Images column. Flags are stored as
 * the text "true" or "false", and status is text, with '0' queried as pending and '1' required for
 * favorites. All methods use DatabaseHelper.database, which the constructor opens.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import model.ImagePost;
import model.Post;
import model.PostImage;
import model.VideoPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDao {

    /**
     * Compiled anew on each insertPost call and closed in its finally block.
     */
    private SQLiteStatement insertStatement;
    private Context context;

    public PostDao(Context context) throws android.database.SQLException {
        this.context = context;
        DatabaseHelper.getInstance(context);
    }

    public void release() {

    }

    public Boolean hasPost(int pId) {
        /*
        checks if a post with the given id is already stored
         */

        Boolean hasPost = false;

        // Only the first cursor row is checked, so one or more rows with this postID give true.
        String query = "select * from PostData where postID='" + pId + "' ";

        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);

        if (mCursor.moveToFirst()) {
            hasPost = true;
        }
        mCursor.close();

        return hasPost;
    }

    public ArrayList<Post> getPendingPosts() {

        ArrayList<Post> pendingPosts = new ArrayList<Post>();

        // A pending post is one whose status text is '0'. Only postID and status are filled in;
        // the other Post fields keep their defaults.
        String query = "select postID,status from PostData where status='0' ";

        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);

        if (mCursor.moveToFirst()) {
            do {
                Post p = new Post();
                p.setPostId(mCursor.getInt(0));
                p.setStatus(mCursor.getString(1));
                pendingPosts.add(p);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return pendingPosts;
    }


    public ArrayList<Post> getLikedOrFavoritePosts() {
        ArrayList<Post> posts = new ArrayList<Post>();

        String query = "select * from PostData where isLiked='true' or isFavorite='true' ";

        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);

        if (mCursor.moveToFirst()) {
            do {
                Post post = new Post();

                // In a table built by onCreate the indexes are: 0 id, 1 postID, 2 title, 3
                // imageURL, 4 description, 5 likes, 6 postType, 7 isLiked, 8 isFavorite, 9 status,
                // 10 videoURL, 11 Images.
                post.setPostId(mCursor.getInt(1));

                // postType "0" and "1" both yield an ImagePost and "2" yields a VideoPost. Any
                // other text, such as "image", attaches neither, although the type mapping below
                // still sets a type.
                if (mCursor.getString(6).equalsIgnoreCase("1") || mCursor.getString(6).equalsIgnoreCase("0")) {
                    ImagePost imagePost = new ImagePost();
                    imagePost.setTitle(mCursor.getString(2));
                    imagePost.setImageUrl(mCursor.getString(3));
                    imagePost.setDescription(mCursor.getString(4));
                    imagePost.setLikes(mCursor.getInt(5));
                    String serializeData = "";
                    // A null or empty Images column gives a null image list. Otherwise parseImages
                    // runs, which itself returns null for malformed JSON.
                    if (mCursor.getString(11) != null && !mCursor.getString(11).toString().equalsIgnoreCase("")) {
                        serializeData = mCursor.getString(11).toString();
                        ArrayList<PostImage> parseData = parseImages(serializeData);
                        imagePost.setImages(parseData);

                    } else {
                        imagePost.setImages(null);
                    }

                    post.setImagePost(imagePost);
                } else if (mCursor.getString(6).equalsIgnoreCase("2")) {
                    VideoPost videoPost = new VideoPost();
                    videoPost.setTitle(mCursor.getString(2));
                    videoPost.setImageUrl(mCursor.getString(3));
                    videoPost.setDescription(mCursor.getString(4));
                    videoPost.setLikes(mCursor.getInt(5));
                    videoPost.setVideoUrl(mCursor.getString(10));

                    post.setVideoPost(videoPost);
                }

                // Traced: "image" becomes 1, "video" becomes 2, and "1" stays 1. Any other
                // non-numeric text makes Integer.parseInt throw NumberFormatException.
                String postType = mCursor.getString(6).equalsIgnoreCase("image") ? "1" :
                        mCursor.getString(6).equalsIgnoreCase("video") ? "2" : mCursor.getString(6);
                post.setType(Integer.parseInt(postType));

                post.setLiked(Boolean.parseBoolean(mCursor.getString(7)));
                post.setFavorite(Boolean.parseBoolean(mCursor.getString(8)));
                posts.add(post);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return posts;
    }

    public ArrayList<Post> getFavoritePosts() {
        ArrayList<Post> posts = new ArrayList<Post>();

        // Favorites also need status '1', and they come back newest row first because of the
        // descending id order.
        String query = "select * from PostData where status='1' and isFavorite='true' ORDER BY id DESC ";

        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);

        if (mCursor.moveToFirst()) {
            do {
                Post post = new Post();

                post.setPostId(mCursor.getInt(1));
                post.setLiked(Boolean.parseBoolean(mCursor.getString(7)));
                post.setFavorite(Boolean.parseBoolean(mCursor.getString(8)));

                if (mCursor.getString(6).equalsIgnoreCase("1") || mCursor.getString(6).equalsIgnoreCase("0")) {
                    ImagePost imagePost = new ImagePost();
                    imagePost.setTitle(mCursor.getString(2));
                    imagePost.setImageUrl(mCursor.getString(3));
                    imagePost.setDescription(mCursor.getString(4));
                    imagePost.setLikes(mCursor.getInt(5));
                    String serializeData = "";
                    if (mCursor.getString(11) != null && !mCursor.getString(11).toString().equalsIgnoreCase("")) {
                        serializeData = mCursor.getString(11).toString();
                        ArrayList<PostImage> parseData = parseImages(serializeData);
                        imagePost.setImages(parseData);
                    } else {
                        imagePost.setImages(null);
                    }
                    post.setImagePost(imagePost);
                } else {
                    VideoPost videoPost = new VideoPost();
                    videoPost.setTitle(mCursor.getString(2));
                    videoPost.setImageUrl(mCursor.getString(3));
                    videoPost.setDescription(mCursor.getString(4));
                    videoPost.setLikes(mCursor.getInt(5));
                    videoPost.setVideoUrl(mCursor.getString(10));

                    post.setVideoPost(videoPost);
                }
                String postType = mCursor.getString(6).equalsIgnoreCase("image") ? "1" :
                        mCursor.getString(6).equalsIgnoreCase("video") ? "2" : mCursor.getString(6);
                post.setType(Integer.parseInt(postType));
                posts.add(post);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return posts;
    }

    public long insertPost(Post post) {
        String query = "INSERT OR IGNORE into PostData (postID" +
                ",title,imageURL,description,likes," +
                "postType,isLiked,isFavorite,status,videoURL,Images)" +
                " values (?,?,?,?,?,?,?,?,?,?,?)";

        // The statement is compiled before the transaction begins; getPostRowId's lookup then runs
        // inside that same transaction.
        insertStatement = DatabaseHelper.database.compileStatement(query);
        DatabaseHelper.database.beginTransaction();
        long rowId = 0;

        try {
            int rId = getPostRowId(post.getPostId());
            // Row id 0 means no stored row, since autoincrement ids start at 1. For a post already
            // stored, only flags that are true are written, so a post now unliked keeps its stored
            // isLiked value. In that case the method returns 0.
            if (rId == 0) {
                insertStatement.bindDouble(1, post.getPostId());

                // Types 0 and 1 read the ImagePost and type 2 the VideoPost. For any other type,
                // parameters 2 to 5, 10 and 11 stay unbound and are stored as NULL.
                if (post.getType() == 1 || post.getType() == 0) {
                    ImagePost imagePost = post.getImagePost();
                    ArrayList<PostImage> multipleImages = imagePost.getImages();
                    if (multipleImages != null && multipleImages.size() > 0) {
                        // serializeImages reads the same list from the post again; an empty list
                        // binds "" instead of JSON.
                        insertStatement.bindString(11, serializeImages(post));
                    } else {
                        insertStatement.bindString(11, "");
                    }
                    // bindString throws IllegalArgumentException on a null title, URL or
                    // description; the transaction then ends without being marked successful.
                    insertStatement.bindString(2, imagePost.getTitle());
                    insertStatement.bindString(3, imagePost.getImageUrl());
                    insertStatement.bindString(4, imagePost.getDescription());
                    // Likes are bound as a double, and the readers above fetch them back with
                    // getInt.
                    insertStatement.bindDouble(5, imagePost.getLikes());
                } else if (post.getType() == 2) {
                    VideoPost videoPost = post.getVideoPost();
                    insertStatement.bindString(11, "");
                    insertStatement.bindString(2, videoPost.getTitle());
                    insertStatement.bindString(3, videoPost.getImageUrl());
                    insertStatement.bindString(4, videoPost.getDescription());
                    insertStatement.bindDouble(5, videoPost.getLikes());
                    insertStatement.bindString(10, videoPost.getVideoUrl());
                }
                // Type becomes decimal text, for example 2 becomes "2", and the booleans become
                // "true" or "false", matching the literals used in the queries.
                insertStatement.bindString(6, "" + post.getType());
                insertStatement.bindString(7, "" + post.isLiked());
                insertStatement.bindString(8, "" + post.isFavorite());
                insertStatement.bindString(9, post.getStatus());

                rowId = insertStatement.executeInsert();
            } else {
                if (post.isLiked()) {
                    updateLiked(post);
                }
                if (post.isFavorite()) {
                    updateFavorite(post);
                }
            }
            DatabaseHelper.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            DatabaseHelper.database.endTransaction();
            insertStatement.close();
        }
        return rowId;
    }

    /**
     * Produces text such as {"Images":[{"Description":"d","Url":"u","Height":10,"Width":20}]}. It
     * returns null for a null or empty list. If put fails partway, the exception is printed and
     * the method returns "{}", because the outer object already exists but has no Images key yet.
     */
    public String serializeImages(Post post) {
        JSONObject jsonObject = null;
        ArrayList<PostImage> images = post.getImagePost().getImages();
        if (images != null && images.size() > 0) {
            try {
                jsonObject = new JSONObject();
                JSONArray array = new JSONArray();
                for (int index = 0; index < images.size(); index++) {
                    JSONObject innerObject = new JSONObject();
                    innerObject.put("Description", images.get(index).getDescription());
                    innerObject.put("Url", images.get(index).getUrl());
                    innerObject.put("Height", images.get(index).getHeight());
                    innerObject.put("Width", images.get(index).getWidth());
                    array.put(innerObject);
                }
                jsonObject.put("Images", array);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }

    /**
     * Returns null when the outer text or the array is not valid JSON. A missing "Images" key
     * throws outside the inner catch; the outer catch handles it, and the method still returns
     * null.
     */
    public ArrayList<PostImage> parseImages(String serializedData) {
        ArrayList<PostImage> multipleImages = null;
        try {
            JSONObject object = null;
            try {
                object = new JSONObject(serializedData);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // getString yields the array's JSON text, which is then parsed a second time into a
            // JSONArray.
            String data = object.getString("Images");
            JSONArray array = null;
            try {
                array = new JSONArray(data);
                multipleImages = new ArrayList<PostImage>();
                for (int index = 0; index < array.length(); index++) {
                    JSONObject innerObject = array.getJSONObject(index);
                    // optString and optInt supply "" and 0 for missing keys, so an entry with
                    // missing keys still produces a PostImage.
                    String description = innerObject.optString("Description").toString();
                    String url = innerObject.optString("Url").toString();
                    int height = innerObject.optInt("Height");
                    int width = innerObject.optInt("Width");

                    PostImage postImage = new PostImage();
                    postImage.setDescription(description);
                    postImage.setUrl(url);
                    postImage.setHeight(height);
                    postImage.setWidth(width);
                    multipleImages.add(postImage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multipleImages;
    }

    public void updateFavorite(Post post) {
        ContentValues cv = new ContentValues();
        // The image list is rewritten only for type 1, not for type 0. An empty list makes
        // serializeImages return null, which stores NULL in Images.
        cv.put("isFavorite", post.isFavorite().toString());
        if (post.getType() == 1) {
            cv.put("Images", serializeImages(post));
        }
        DatabaseHelper.database.update("PostData", cv, "postID='" + post.getPostId() + "'", null);
    }

    public void updateStatus(Post post) {
        ContentValues cv = new ContentValues();
        // Every row with this postID gets the new status; a null status is stored as the text
        // "null".
        cv.put("status", "" + post.getStatus());
        Log.e("tag", "====Db=======>" + post.getStatus() + "<===>" + post.getPostId());
        DatabaseHelper.database.update("PostData", cv, "postID='" + post.getPostId() + "'", null);
    }

    public void updateLiked(Post post) {
        System.out.println("getIsLikeSelected==>" + post.isLiked());
        ContentValues cv = new ContentValues();
        cv.put("isLiked", "" + post.isLiked());

        DatabaseHelper.database.update("PostData", cv, "postID='" + post.getPostId() + "'", null);
    }

    /***********************************
     * Get the row ID of a stored post by its post id
     *
     * @param post the post id
     * @return the row id, or 0 if the post is not stored
     */
    public int getPostRowId(int post) {
        // Stays 0 when no row matches. When several rows share the postID, the loop keeps the id
        // of the last row the cursor returns.
        int rowId = 0;
        String query = "select id from PostData where postID='" + post + "'";
        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);

        if (mCursor.moveToFirst()) {
            do {
                // The integer id is read as a string and parsed back into an int.
                rowId = Integer.parseInt(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        return rowId;
    }
}
