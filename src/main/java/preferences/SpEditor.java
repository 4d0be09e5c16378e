package preferences;

import android.content.SharedPreferences;

/**
 * Chained writes to one SharedPreferences file; apply() saves them.
 */
public final class SpEditor {
    private final SharedPreferences.Editor editor;

    SpEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public SpEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public SpEditor putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public SpEditor putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public SpEditor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public void apply() {
        editor.apply();
    }

    /**
     * Removes every key of the file and saves at once.
     */
    public void clear() {
        editor.clear().apply();
    }
}
