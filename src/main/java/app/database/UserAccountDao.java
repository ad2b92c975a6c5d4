/*
 * Reads and clears rows of the UserAccount table through the static database field of
 * DatabaseHelper. The constructor calls DatabaseHelper.getInstance before the other methods use
 * that field; getAccounts maps every row into a StoredProfile, and deleteAll empties the table.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.model.StoredProfile;

import java.util.ArrayList;

public class UserAccountDao {

	private Context context;

	/**
	 * Constructor to create login dao object
	 */
	public UserAccountDao(Context context) throws SQLException {
		this.context = context;
		DatabaseHelper.getInstance(context);
	}


	/**
	 * Method to retrieve record of logged in user
	 */
	public ArrayList<StoredProfile> getAccounts() {
		ArrayList<StoredProfile> loggedInList = new ArrayList<StoredProfile>();
		// Columns are read by position: index 0 is skipped and 1 to 7 map in table order, so
		// reordering the table's columns shifts every field.
		Cursor loggedInCursor = DatabaseHelper.database.rawQuery("select * from UserAccount", null);
		// moveToFirst returns false on an empty table, leaving the list empty.
		if (loggedInCursor.moveToFirst()) {
			do {
				StoredProfile userAccounts = new StoredProfile();
				userAccounts.setUserId(loggedInCursor.getString(1));
				userAccounts.setDisplayName(loggedInCursor.getString(2));
				userAccounts.setUserName(loggedInCursor.getString(3));
				userAccounts.setImageUrl(loggedInCursor.getString(4));
				userAccounts.setBirthday(loggedInCursor.getString(5));
				userAccounts.setAccountType(loggedInCursor.getString(6));
				userAccounts.setStatus(loggedInCursor.getString(7));
				loggedInList.add(userAccounts);
			} while (loggedInCursor.moveToNext());
		}
		loggedInCursor.close();
		return loggedInList;

	}
    public void release() {

    }
	/**
	 * Method to delete all records of the user account table
	 */
	public void deleteAll() {
		// A null where clause deletes every row.
		DatabaseHelper.database.delete("UserAccount", null, null);
	}

}
