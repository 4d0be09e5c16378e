/*
 * Tracks whether the user has visited the app, using an app preference flag "tips_visited"
 * together with the same-named Settings.Secure value. isHaveVisited reads that value;
 * saveVisitedState writes it.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;
import android.provider.Settings;

import log.Logger;

/**
 * feature util，功能判定
 *
 */
public class FeatureUtils {
    private static final int HAVE_NEVER_VISITED_TIPS = 0;

    private static final int HAVE_HAD_VISITED_TIPS = 1;

    /**
     * judge whether user have visited tips
     *
     * @param context Context
     * @return true:have visited, false:never visited tips
     */
    public static boolean isHaveVisited(Context context) {
        if (context == null) {
            return false;
        }

        // Once the local flag is set, the secure setting is no longer consulted.
        if (SpUtils.getQuery().getInt("tips_visited", HAVE_NEVER_VISITED_TIPS) == HAVE_HAD_VISITED_TIPS) {
            return true;
        }

        // 只有在第一次检查使用过的时候，才保存进去
        SpUtils.getEditor().putInt("tips_visited", HAVE_HAD_VISITED_TIPS).apply();

        // The local flag is written before this read, so the first call reflects the secure
        // setting and every later call returns true.
        int result = Settings.Secure.getInt(context.getContentResolver(), "tips_visited", HAVE_NEVER_VISITED_TIPS);
        return result == HAVE_HAD_VISITED_TIPS;
    }

    /**
     * 保存用户已访问过tips的状态
     *
     * @param context Context
     */
    public static void saveVisitedState(Context context) {
        if (context == null) {
            return;
        }

        // The boolean result of the secure-settings write is only logged, not returned.
        boolean result = Settings.Secure.putInt(context.getContentResolver(), "tips_visited", HAVE_HAD_VISITED_TIPS);
        Logger.info("Save the user have visited tips state " + result);
    }
}
