/*
 * Stores notification payloads taken from a Bundle in the GCM_Notification table and reads them
 * back as Follower objects. When reading, the FeedItem text is handed to JsonParser, becoming a
 * post when the event type is 1 and a FeedEntry when it is 2. Other event types carry neither
 * object. All methods use DatabaseHelper.database, which the constructor opens through
 * getInstance, so an instance must be built before any query runs. Status is plain text; callers
 * filter on it with getNotificationsByStatus and change it with updateNotificationStatus.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;

import model.FeedEntry;
import model.Follower;

import api.JsonParser;

import java.util.ArrayList;

public class NotificationDao {

    /**
     * Holds the compiled insert only during insertNotification; the finally block closes it and
     * sets it back to null.
     */
    private SQLiteStatement insertStatement;
    private Context context;

    public NotificationDao(Context context) throws android.database.SQLException {
        this.context = context;
        DatabaseHelper.getInstance(context);
    }

    public void release() {

    }

    public ArrayList<Follower> getAllNotifications() {
        ArrayList<Follower> notificationList = new ArrayList<Follower>();

        String query = "select * from GCM_Notification";

        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);
        if (mCursor.moveToFirst()) {
            do {
                Follower fm = new Follower();

                // Indexes follow the table's column order: 0 id, 1 NotificationEventType, 2
                // FeedItem, 3 ApprovedOn, 4 Message, 5 status.
                fm.setId(mCursor.getInt(0));
                fm.setNotificationEventType(mCursor.getInt(1));
                // For example, a row with event type 2 and FeedItem JSON becomes a Follower with a
                // FeedEntry and no post, while type 3 gets neither.
                if (mCursor.getInt(1) == 1) {
                    fm.setPost(JsonParser.parsePost(mCursor.getString(2)));
                } else if (mCursor.getInt(1) == 2) {
                    FeedEntry feedItem = JsonParser.parseProfileSummary(mCursor.getString(2));
                    fm.setFeedEntry(feedItem);
                }
                fm.setApprovedOn(mCursor.getString(3));
                fm.setMessage(mCursor.getString(4));
                fm.setStatus(mCursor.getString(5));

                notificationList.add(fm);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return notificationList;
    }

    public ArrayList<Follower> getNotificationsByStatus(String status) {
        ArrayList<Follower> notificationList = new ArrayList<Follower>();

        String query = "select * from GCM_Notification where status=? ";

        // The status is passed as a selection argument rather than joined into the SQL text.
        // String.valueOf turns a null status into the text "null", which then matches only rows
        // whose status is that text.
        Cursor mCursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(status)});

        if (mCursor.moveToFirst()) {
            do {
                Follower fm = new Follower();

                fm.setId(mCursor.getInt(0));
                fm.setNotificationEventType(mCursor.getInt(1));
                if (mCursor.getInt(1) == 1) {
                    fm.setPost(JsonParser.parsePost(mCursor.getString(2)));
                } else if (mCursor.getInt(1) == 2) {
                    FeedEntry feedItem = JsonParser.parseProfileSummary(mCursor.getString(2));
                    fm.setFeedEntry(feedItem);
                }
                fm.setApprovedOn(mCursor.getString(3));
                fm.setMessage(mCursor.getString(4));
                fm.setStatus(mCursor.getString(5));

                notificationList.add(fm);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return notificationList;
    }

    //INSERT row in GCM_Notification table
    public long insertNotification(Bundle extras) {

        // The id is not supplied, so SQLite assigns the next autoincrement value. executeInsert
        // returns that row id, or -1 if no row was inserted.
        String query = "INSERT OR IGNORE into GCM_Notification (NotificationEventType" +
                " ,FeedItem,ApprovedOn,Message,status) values (?,?,?,?,?)";

        DatabaseHelper.database.beginTransaction();
        long id = 0;
        try {
            insertStatement = DatabaseHelper.database.compileStatement(query);
            // A missing NOTIFICATION_EVENT_TYPE key reads as 0, and the int is bound as a double.
            insertStatement.bindDouble(1, extras.getInt("NOTIFICATION_EVENT_TYPE"));
            // FEED_ITEM and APPROVED_ON fall back to "" when absent. MESSAGE and STATUS have no
            // fallback, and bindString throws IllegalArgumentException on null. In that case
            // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
            insertStatement.bindString(2, extras.getString("FEED_ITEM", ""));
            insertStatement.bindString(3, extras.getString("APPROVED_ON", ""));
            insertStatement.bindString(4, extras.getString("MESSAGE"));
            insertStatement.bindString(5, extras.getString("STATUS"));

            id = insertStatement.executeInsert();

            DatabaseHelper.database.setTransactionSuccessful();
        } finally {
            if (insertStatement != null) {
                insertStatement.close();
                insertStatement = null;
            }
            // Runs after the statement is closed, whether or not the insert succeeded; without the
            // success mark it discards the insert.
            DatabaseHelper.database.endTransaction();
        }
        return id;
    }

    public void updateNotification(Bundle extras, int id) {

        ContentValues cv = new ContentValues();

        cv.put("NotificationEventType", extras.getInt("NOTIFICATION_EVENT_TYPE"));
        // Unlike insertNotification, a missing FEED_ITEM or APPROVED_ON key here stores NULL
        // rather than "".
        cv.put("FeedItem", extras.getString("FEED_ITEM"));
        cv.put("ApprovedOn", extras.getString("APPROVED_ON"));
        cv.put("Message", extras.getString("MESSAGE"));
        cv.put("status", extras.getString("STATUS"));

        // The id is quoted, but SQLite applies the column's integer affinity to the literal, so
        // id='7' matches row 7.
        DatabaseHelper.database.update("GCM_Notification", cv, "id='" + id + "'", null);
    }

    //Update row status in GCM_Notification table
    public void updateNotificationStatus(Follower fm) {
        ContentValues cv = new ContentValues();

        // Prefixing "" turns a null status into the stored text "null".
        cv.put("status", "" + fm.getStatus());
        DatabaseHelper.database.update("GCM_Notification", cv, "id='" + fm.getId() + "'", null);
    }

    public void deleteAll(){
        DatabaseHelper.database.delete("GCM_Notification", null, null);
    }

    //get only feed items
    public ArrayList<Follower> getFeedNotifications() {
        ArrayList<Follower> notifications = new ArrayList<Follower>();

        // Event type 2 is the same code that the readers above parse into a FeedEntry.
        String query = "select * from GCM_Notification WHERE NotificationEventType=2";

        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);
        if (mCursor.moveToFirst()) {
            do {
                // Rows whose FeedItem is null or empty are skipped, so the result may hold fewer
                // entries than the table has type-2 rows.
                if (mCursor.getString(2) != null && !mCursor.getString(2).equalsIgnoreCase("")) {
                    FeedEntry m = JsonParser.parseProfileSummary(mCursor.getString(2));

                    Follower fm = new Follower();
                    fm.setId(mCursor.getInt(0));
                    fm.setNotificationEventType(mCursor.getInt(1));
                    fm.setFeedEntry(m);
                    fm.setApprovedOn(mCursor.getString(3));
                    fm.setMessage(mCursor.getString(4));
                    fm.setStatus(mCursor.getString(5));
                    notifications.add(fm);
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return notifications;
    }

}
