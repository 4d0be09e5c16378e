package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's named preference stores: an editor and a reader for each name.
 */
public final class SharedPrefs {
    private final Context context;

    private SharedPrefs(Context context) {
        this.context = context;
    }

    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    public SpEditor getEditor(String name) {
        return new SpEditor(getPreferences(name).edit());
    }

    public SpQuery getQuery(String name) {
        return new SpQuery(getPreferences(name));
    }

    private SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
