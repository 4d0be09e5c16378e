package util;

/**
 * Float comparisons for the animation models.
 */
public final class FloatUtils {
    private static final float NEAR_ZERO = 1.0e-6f;

    private FloatUtils() {
    }

    /**
     * True when the value lies within a millionth of zero, on either side.
     */
    public static boolean isNearZero(float value) {
        // The test is strict: exactly 1e-6 is not near zero, and NaN never is.
        return Math.abs(value) < NEAR_ZERO;
    }
}
