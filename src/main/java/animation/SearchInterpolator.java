package animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The ease of the search bar's open and close animations: a quick start that settles slowly (the
 * cubic curve 0.2, 0, 0.2, 1, as the search animations of the UI library use).
 */
public class SearchInterpolator implements Interpolator {
    private final Interpolator curve = new PathInterpolator(0.2f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        // Input and output run from 0 to 1, and the curve ends at 1, so an animation lands on its
        // target.
        return curve.getInterpolation(input);
    }
}
