// Stand-in for the device maker's com.hihonor.android.widget.loader.ResLoader: finds the resources the
// maker's widgets use by type and name (here they are in the app's own resources); 0 when absent.
package com.hihonor.android.widget.loader;

import android.content.Context;

public class ResLoader {
    private static final ResLoader INSTANCE = new ResLoader();

    public static ResLoader getInstance() {
        return INSTANCE;
    }

    public int getIdentifier(Context context, String type, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
