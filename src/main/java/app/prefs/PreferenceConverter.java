/*
 * Converts a typed value to and from the string stored under a preference key.
 */
package app.prefs;

public interface PreferenceConverter<T> {

    String serialize(T value);

    T deserialize(String preference);

}
