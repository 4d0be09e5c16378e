package preferences;

import android.content.Context;

/**
 * Entry to the app's SharedPreferences files: an editor or a reader for a named file.
 */
public final class SharedPrefs {
    private static volatile SharedPrefs instance;

    private final Context context;

    private SharedPrefs(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SharedPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs(context);
                }
            }
        }
        return instance;
    }

    public SpEditor getEditor(String name) {
        return new SpEditor(context.getSharedPreferences(name, Context.MODE_PRIVATE).edit());
    }

    public SpQuery getQuery(String name) {
        return new SpQuery(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
