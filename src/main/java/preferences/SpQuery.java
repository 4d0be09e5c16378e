package preferences;

import android.content.SharedPreferences;

/**
 * Reads one store; each getter gives the default when the key is absent.
 */
public final class SpQuery {
    private final SharedPreferences preferences;

    SpQuery(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * "" when the key is absent (SearchCache).
     */
    public String getString(String key) {
        // Empty rather than null, so callers need no null check.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A key stored with another type throws ClassCastException rather than giving the default. The
     * same holds for the other getters.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
