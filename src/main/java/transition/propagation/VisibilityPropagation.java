/*
 * Base class for propagations that captures each view's visibility and on-screen center into the
 * transition values and gives subclasses accessors for them. The accessors tolerate missing data:
 * visibility defaults to GONE and center coordinates default to -1, so subclasses can pass null
 * start or end values straight through.
 */
package transition.propagation;

import android.view.View;

import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {
    /**
     * These keys are the ones returned by getTransitionProperties and read back by the accessors
     * below.
     */
    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    private static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";
    private static final String[] VISIBILITY_PROPAGATION_VALUES = {
        PROPNAME_VISIBILITY, PROPNAME_VIEW_CENTER
    };

    /**
     * Returns -1 when the values or the stored center are missing; index 0 is x and index 1 is y.
     */
    private static int getPropagatedCenter(TransitionValues values, int index) {
        if (values == null) {
            return -1;
        } else {
            int[] centerPos = (int[]) values.values.get(PROPNAME_VIEW_CENTER);
            if (centerPos == null) {
                return -1;
            } else {
                return centerPos[index];
            }
        }
    }

    @Override
    public void captureValues(TransitionValues transitionValues) {
        View v = transitionValues.view;
        // A visibility already captured under the visibility transition's key is preferred over
        // the view's current visibility.
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = v.getVisibility();
        }

        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Center of the view on screen, including its translation
        loc[0] += Math.round(v.getTranslationX());
        loc[0] += v.getWidth() / 2;
        loc[1] += Math.round(v.getTranslationY());
        loc[1] += v.getHeight() / 2;
        transitionValues.values.put(PROPNAME_VIEW_CENTER, loc);
    }

    @Override
    public String[] getTransitionProperties() {
        return VISIBILITY_PROPAGATION_VALUES;
    }

    public int getPropagatedVisibility(TransitionValues transitionValues) {
        if (transitionValues == null) {
            // Missing values report GONE, so an absent start is treated as not visible and the
            // subclasses then measure from the end values.
            return View.GONE;
        }

        Integer visibility = (Integer) transitionValues.values.get(PROPNAME_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }

        return visibility;
    }

    public int getViewX(TransitionValues transitionValues) {
        return getPropagatedCenter(transitionValues, 0);
    }

    public int getViewY(TransitionValues transitionValues) {
        return getPropagatedCenter(transitionValues, 1);
    }
}
