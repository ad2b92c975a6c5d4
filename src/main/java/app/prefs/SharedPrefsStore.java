/*
 * Implements PrefsStore over one app-private SharedPreferences file, opened by name once at
 * construction; edits finish through apply.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements PrefsStore {

    private final SharedPreferences preferences;

    public SharedPrefsStore(Context context, String name) {
        // A null context fails here with a clear message instead of a NullPointerException on the
        // next call.
        if(context == null)
            throw new IllegalArgumentException("Context must not be null");

        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences get() {
        return preferences;
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    @Override
    public boolean applyEdits(SharedPreferences.Editor editor) {
        // apply updates memory at once and writes to disk in the background, so true only means
        // the edit was queued.
        editor.apply();
        return true;
    }

}
