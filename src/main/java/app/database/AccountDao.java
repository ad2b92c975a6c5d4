/*
 * Reads and clears the UserAccount table through the static handle DatabaseHelper.database. The
 * constructor's getInstance call opens that handle, so an AccountDao must be built before its
 * methods run.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;

import model.User;

import java.util.ArrayList;

public class AccountDao {

    private Context context;

    public AccountDao(Context context) throws android.database.SQLException {
        this.context = context;
        // Called only so the shared static database handle gets opened or reopened; the returned
        // helper is not kept.
        DatabaseHelper.getInstance(context);

    }

    public void release() {

    }

    public ArrayList<User> getAllAccounts() {

        ArrayList<User> list = new ArrayList<User>();

        String query = "select * from UserAccount";

        // An empty table leaves moveToFirst false, so an empty list is returned.
        Cursor mCursor = DatabaseHelper.database.rawQuery(query, null);

        if (mCursor.moveToFirst()) {
            do {
                User ac = new User();

                // Index 0 is the autoincrement id and is not copied; indexes 1 to 7 follow the
                // column order in the UserAccount CREATE TABLE statement in DatabaseHelper.
                ac.setUserId(mCursor.getString(1));
                ac.setName(mCursor.getString(2));
                ac.setUserName(mCursor.getString(3));
                ac.setImageUrl(mCursor.getString(4));
                ac.setBirthday(mCursor.getString(5));
                ac.setAccountType(mCursor.getString(6));
                ac.setStatus(mCursor.getString(7));
                list.add(ac);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return list;
    }

    public void deleteAll(){
        DatabaseHelper.database.delete("UserAccount", null, null);
    }

}
