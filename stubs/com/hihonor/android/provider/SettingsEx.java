// Stand-in for the device maker's ROM API com.hihonor.android.provider.SettingsEx: per-user secure
// settings, written with the public Settings.Secure API (which serves the calling user).
package com.hihonor.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsEx {
    public static final class Secure {
        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.Secure.putInt(resolver, name, value);
        }
    }
}
