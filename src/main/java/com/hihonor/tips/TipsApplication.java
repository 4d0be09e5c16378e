/*
 * Registers the locale read from the base context with LanguageMapUtils right after the base
 * context is attached, so the locale is refreshed when the application starts.
 */
package com.hihonor.tips;

import android.content.Context;

import com.hihonor.tips.common.BaseApplication;
import com.hihonor.tips.common.utils.LanguageMapUtils;

import java.util.Locale;

public class TipsApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Locale currentLocale = LanguageMapUtils.getLocaleFromContext(base);
        LanguageMapUtils.refreshSystemLocale(currentLocale);
    }
}
