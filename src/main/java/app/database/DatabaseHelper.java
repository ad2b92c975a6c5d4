/*
 * Defines the app's SQLite schema of three tables and keeps one helper plus a public static
 * writable SQLiteDatabase that the DAO classes use directly. getInstance lazily builds the helper
 * for schema version 4 and reopens the handle whenever it is null or closed. close drops the
 * singleton, so the next getInstance builds a new helper and reassigns the handle. onUpgrade adds
 * PostData columns according to the old version and then reruns onCreate, whose "if not exists"
 * clauses leave existing tables alone and create any missing ones.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{

	private static DatabaseHelper instance;
	public static SQLiteDatabase database;
	public static Context appContext;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		// Each construction overwrites this static field with the context it was given.
		DatabaseHelper.appContext = context;
	}
	
	public static synchronized DatabaseHelper getInstance(Context con) {
		
		if(instance == null) {
			
			instance = new DatabaseHelper(con, "Always_Positive.db", null, 4);
			database = instance.getWritableDatabase();
		}
		// Covers the case where the helper still exists but the handle was closed or never
		// assigned.
		if(database == null || !database.isOpen()) {
			database = instance.getWritableDatabase();
		}
		return instance;
	}
	
	@Override
	public synchronized void close() {
		try {
			if(instance != null) {
				// Only the singleton is cleared; the static database field keeps the closed handle
				// until getInstance reassigns it.
				database.close();
				instance = null;
				Log.i("DB-<> ", "closed");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void addImagesColumn(SQLiteDatabase database) {
		try {
			// SQLite rejects adding a column that already exists; that exception is caught and
			// printed, so running this on a table that has Images leaves it unchanged.
			database.execSQL("ALTER TABLE PostData ADD COLUMN Images TEXT");
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(SQLiteDatabase database) {
		String PostData = "CREATE TABLE if not exists PostData " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"postID INTEGER," +
				"title TEXT, " +
				"imageURL TEXT, description TEXT,likes INTEGER ,postType TEXT," +
				"isLiked TEXT,isFavorite TEXT,status TEXT,videoURL TEXT ,Images TEXT)";
		database.execSQL(PostData);

		String UserAccount = "CREATE TABLE if not exists UserAccount " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"userID TEXT,name TEXT, userName TEXT, imageUrl TEXT,birthday TEXT ,accountType TEXT,status TEXT)";
		database.execSQL(UserAccount);

		String GCM_Notification = "CREATE TABLE if not exists GCM_Notification " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" NotificationEventType INTEGER " +
				", FeedItem TEXT, ApprovedOn TEXT, " +
				"Message TEXT ,status TEXT)";
		database.execSQL(GCM_Notification);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// add the columns missing from older schemas, then create any missing tables
		if (oldVersion < 2 && database != null) {
			addImagesColumn(database);
			addVideoUrlColumn(database);
		} else if (oldVersion == 2 && database != null) {
			addImagesColumn(database);
		}
		onCreate(database);
	}

	public void addVideoUrlColumn(SQLiteDatabase database) {
		try {
			database.execSQL("ALTER TABLE PostData ADD COLUMN videoURL TEXT");
			ContentValues cv = new ContentValues();
			// With a null where clause, every existing PostData row gets postType "1", which
			// PostDao reads as an image post.
			cv.put("postType", "1");
			database.update("PostData", cv, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
