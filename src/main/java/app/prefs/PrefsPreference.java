/*
 * Binds one string key in a PrefsStore to a typed value, with a PreferenceConverter turning values
 * into stored strings and back.
 */
package app.prefs;

import android.annotation.SuppressLint;

public class PrefsPreference<T> implements app.prefs.Preference<T> {

    private final PrefsStore prefs;
    private final PreferenceConverter<T> converter;
    private final String key;

    public PrefsPreference(PrefsStore prefs, PreferenceConverter<T> converter, String key) {
        this.prefs = prefs;
        this.converter = converter;
        this.key = key;
    }

    @SuppressLint("CommitPrefEdits")
    public void clear() {
        // Removal uses commit, which blocks until written, while save finishes through the store's
        // applyEdits.
        prefs.edit()
                .remove(key)
                .commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void save(T value) {
        prefs.applyEdits(prefs.edit()
                .putString(key, converter.serialize(value)));
    }

    public T load() {
        // A missing key gives null, which is passed to deserialize for the converter to handle.
        return converter.deserialize(prefs.get().getString(key, null));
    }

}
