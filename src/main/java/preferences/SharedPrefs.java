/*
 * Opens the app's named preference stores in private mode. Each getEditor or getQuery call wraps a
 * newly fetched Editor or store for that name.
 */
package preferences;

import android.content.Context;

/**
 * The app's named SharedPreferences stores, read through SpQuery and written through SpEditor.
 */
public final class SharedPrefs {
    private final Context context;

    private SharedPrefs(Context context) {
        this.context = context;
    }

    public static SharedPrefs getInstance(Context context) {
        // The application context is kept so that the wrapper never holds on to an Activity.
        return new SharedPrefs(context.getApplicationContext());
    }

    public SpEditor getEditor(String name) {
        return new SpEditor(context.getSharedPreferences(name, Context.MODE_PRIVATE).edit());
    }

    public SpQuery getQuery(String name) {
        return new SpQuery(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
