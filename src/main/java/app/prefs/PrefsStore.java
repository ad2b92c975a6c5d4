/*
 * Exposes one SharedPreferences instance, a new editor for it, and a way to finish an edit.
 */
package app.prefs;

import android.content.SharedPreferences;

public interface PrefsStore {

    SharedPreferences get();

    SharedPreferences.Editor edit();

    boolean applyEdits(SharedPreferences.Editor editor);

}
