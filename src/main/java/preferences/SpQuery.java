package preferences;

import android.content.SharedPreferences;

/**
 * Reads one preference store; each getter returns the given default for a missing key ("" when a
 * string has none).
 */
public final class SpQuery {
    private final SharedPreferences preferences;

    SpQuery(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
