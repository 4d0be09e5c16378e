/*
 * Sets an Activity's system UI visibility flags and window fullscreen flags according to its night
 * mode and orientation. The four constants all combine the layout-stable, layout-fullscreen and
 * hide-navigation layout flags. The landscape sets also hide the status bar, and the light sets
 * request dark status bar icons. Both setters do nothing for a non-Activity context. isLandMode
 * reports whether the orientation is landscape and returns false for null.
 */
package com.hihonor.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * HnPattern util
 *
 */
public class HnPatternUtil {
    /**
     * Landscape, light theme: content is laid out behind both bars, the status bar is hidden, and
     * status icons are drawn dark.
     */
    private static final int LAND_LIGHT_SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * Same as the light landscape set minus the light status bar flag, so status icons stay light
     * on a dark background.
     */
    private static final int LAND_NIGHT_SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * Portrait keeps the status bar visible, so SYSTEM_UI_FLAG_FULLSCREEN is left out.
     */
    private static final int PORTRAIT_LIGHT_SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * Portrait night set: the status bar stays visible, with neither hiding nor dark icons.
     */
    private static final int PORTRAIT_NIGHT_SYSTEM_UI_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * set activity Immersive mode
     *
     * @param context context
     */
    public static void setImmersive(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        Activity activity = (Activity) context;

        View vDecor = activity.getWindow().getDecorView();
        // setImmersive picks a landscape set whatever the orientation, and only night mode decides
        // between the two.
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            vDecor.setSystemUiVisibility(LAND_NIGHT_SYSTEM_UI_VISIBILITY);
        } else {
            vDecor.setSystemUiVisibility(LAND_LIGHT_SYSTEM_UI_VISIBILITY);
        }
        // Besides the decor flags, the window is made fullscreen and its navigation bar
        // translucent.
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Set view flags for full screen display
     *
     * @param context context
     */
    public static void setViewFlags(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        Window window = ((Activity) context).getWindow();
        View decorView = window.getDecorView();
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Anything other than UI_MODE_NIGHT_YES, including an undefined night mode, counts as
        // light.
        boolean isLightMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                != Configuration.UI_MODE_NIGHT_YES;
        if (isPortrait) {
            if (isLightMode) {
                decorView.setSystemUiVisibility(PORTRAIT_LIGHT_SYSTEM_UI_VISIBILITY);
            } else {
                decorView.setSystemUiVisibility(PORTRAIT_NIGHT_SYSTEM_UI_VISIBILITY);
            }
            // Portrait clears FLAG_FULLSCREEN so that a status bar hidden by an earlier landscape
            // pass comes back. Landscape sets the flag instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (isLightMode) {
                decorView.setSystemUiVisibility(LAND_LIGHT_SYSTEM_UI_VISIBILITY);
            } else {
                decorView.setSystemUiVisibility(LAND_NIGHT_SYSTEM_UI_VISIBILITY);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isLandMode(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
