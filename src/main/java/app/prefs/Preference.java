/*
 * A generic marker interface with no methods, implemented by PrefsPreference.
 */
package app.prefs;

public interface Preference<T> {

}
