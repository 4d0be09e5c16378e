// Stand-in for the device maker's ROM API com.hihonor.android.content.res.ConfigurationEx: the
// maker's extra configuration fields. Plain Android has no simple-UI mode, so it reads 0 (off).
package com.hihonor.android.content.res;

import android.content.res.Configuration;

public class ConfigurationEx {
    public ConfigurationEx(Configuration configuration) {
    }

    public int getSimpleuiMode() {
        return 0;
    }
}
