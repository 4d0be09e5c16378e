/*
 * Computes per-view start delays so that a transition sweeps in from one side of the scene root.
 * The side comes from gravity, bottom by default, and it can be changed with setGravity. The delay
 * is proportional to the view's distance from the opposite edge, plus its sideways offset from the
 * epicenter, divided by the root's width for horizontal sides or its height otherwise. View
 * centers come from the values captured by the base class.
 */
package transition.propagation;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class SidePropagation extends VisibilityPropagation {
    private float factor = 3;
    private int gravity = Gravity.BOTTOM;

    private int distanceToEdge(View view, int centerX, int centerY, int epicenterX, int epicenterY,
        int left, int top, int right, int bottom) {
        // START and END are resolved against the layout direction of the view passed in, which is
        // the scene root: in RTL, START is the right side and END is the left side.
        int edge = gravity;
        // Resolve relative gravity against the layout direction
        if (edge == Gravity.START) {
            boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
            edge = isRtl ? Gravity.RIGHT : Gravity.LEFT;
        } else if (edge == Gravity.END) {
            boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
            edge = isRtl ? Gravity.LEFT : Gravity.RIGHT;
        }

        int distance = 0;
        // Each side measures from the opposite edge. For LEFT with right at 1000 and a view
        // centered at x 800 on the epicenter's row, the distance is 200. Any other gravity value
        // leaves the distance at 0, which gives a delay of 0.
        switch (edge) {
            case Gravity.LEFT:
                distance = right - centerX + Math.abs(epicenterY - centerY);
                break;
            case Gravity.TOP:
                distance = bottom - centerY + Math.abs(epicenterX - centerX);
                break;
            case Gravity.RIGHT:
                distance = centerX - left + Math.abs(epicenterY - centerY);
                break;
            case Gravity.BOTTOM:
                distance = centerY - top + Math.abs(epicenterX - centerX);
                break;
        }
        return distance;
    }

    /**
     * This uses the unresolved gravity, so START and END select the width; TOP, BOTTOM and any
     * other value select the height.
     */
    private int getSideSize(ViewGroup view) {
        int sideSize;
        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT
            || gravity == Gravity.START || gravity == Gravity.END) {
            sideSize = view.getWidth();
        } else {
            sideSize = view.getHeight();
        }
        return sideSize;
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
        TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }

        Rect epicenter = transition.getEpicenter();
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

        // The root's screen bounds include its translation, so an offset root moves the edges used
        // for the distances.
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        loc[0] += Math.round(sceneRoot.getTranslationX());
        loc[1] += Math.round(sceneRoot.getTranslationY());
        int left = loc[0];
        int top = loc[1];
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicenter the root's center is used, computed with integer division.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }

        float distance = distanceToEdge(sceneRoot, viewCenterX, viewCenterY, epicenterX, epicenterY,
            left, top, right, bottom);
        float sideSize = getSideSize(sceneRoot);
        // Continuing the LEFT example with a width of 1000, the fraction is 200 / 1000 = 0.2.
        float distanceFraction = distance / sideSize;

        long duration = transition.getDuration();
        if (duration < 0) {
            duration = 300;
        }
        // With duration 300 and factor 3 that gives 100 * 0.2 = 20 ms, or -20 ms when measured
        // from the start values; an unset, negative duration counts as 300.
        return Math.round((duration * directionMultiplier / factor) * distanceFraction);
    }

    public void setGravity(int side) {
        gravity = side;
    }
}
