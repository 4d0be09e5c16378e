/*
 * Writes bus errors and warnings to the Android log under one shared tag.
 */
package app.bus;

import android.util.Log;

class BusLog {
    static void error(String msg) {
        Log.e("TipsBus", msg);
    }

    static void warn(String msg) {
        Log.w("TipsBus", msg);
    }
}
