/*
 * Computes per-view start delays so that a transition spreads out in a circle from a point. The
 * point is the transition's epicenter, or the scene root's on-screen center when none is set. The
 * delay grows with the view's distance from that point divided by the root's diagonal, and the
 * view center comes from the values captured by the base class.
 */
package transition.propagation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class CircularPropagation extends VisibilityPropagation {
    private float factor = 3;

    private static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
        TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }

        // Positive delay when measuring from the end values, negative from the start values
        int directionMultiplier = -1;
        TransitionValues positionValues;
        // A view that was not visible at the start, including one with no start values, is
        // measured at its end position with a positive delay; otherwise its start position is used
        // and the delay is negative.
        if (endValues != null && getPropagatedVisibility(startValues) != View.VISIBLE) {
            positionValues = endValues;
            directionMultiplier = 1;
        } else {
            positionValues = startValues;
        }

        int viewCenterX = getViewX(positionValues);
        int viewCenterY = getViewY(positionValues);

        int[] loc;

        Rect epicenter = transition.getEpicenter();
        if (epicenter != null) {
            loc = new int[]{epicenter.centerX(), epicenter.centerY()};
        } else {
            loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            // The root's width and height are halved with integer division before the translation
            // is added.
            loc[0] += Math.round(sceneRoot.getWidth() / 2 + sceneRoot.getTranslationX());
            loc[1] += Math.round(sceneRoot.getHeight() / 2 + sceneRoot.getTranslationY());
        }

        float distance = distance(viewCenterX, viewCenterY, loc[0], loc[1]);
        float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
        // The root's diagonal is the largest distance used for scaling, so a view at the far
        // corner of a root with a centered epicenter has a fraction of about 0.5.
        float distanceFraction = distance / maxDistance;

        long duration = transition.getDuration();
        if (duration < 0) {
            duration = 300;
        }
        // Example: duration 300, multiplier 1, factor 3 and fraction 0.5 give 300 / 3 * 0.5 = 50
        // ms; with multiplier -1 the result is -50. An unset, negative duration counts as 300.
        return Math.round((duration * directionMultiplier / factor) * distanceFraction);
    }
}
