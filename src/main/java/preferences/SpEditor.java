package preferences;

import android.content.SharedPreferences;

/**
 * Writes to one store: the put calls chain and take effect on apply; clear takes effect at once.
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
        // Updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public void clear() {
        // Android clears before applying puts, so puts already made on this editor are still
        // written.
        editor.clear().apply();
    }
}
