package com.hihonor.uikit.hncurvatureround.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;

import java.lang.reflect.Method;

/**
 * 曲率圆角工具类
 *
 */
public class HnCurvatureRoundUtils {

    /**
     * Uikit type of curvature round
     */
    public static final int TYPE_CURVATURE_ROUND = 1;

    private static final String systemPropertiesClassName = "com.hihonor.android.os.SystemPropertiesEx";

    private static final Method getSystemPropertyMethod =
            HwReflectUtil.getMethod("get", new Class[] {String.class}, systemPropertiesClassName);

    private static final String roundCornerTypeKey = "hnagp_view_round_corner_type";

    private static final String g2ParamAKey = "hnagp_view_round_corner_g2_param_a";

    private static final String g2ParamBKey = "hnagp_view_round_corner_g2_param_b";

    private static final String setG2EnableMethodName = "setG2Enable";

    private static final String enableGraphicsG2MethodName = "enableGraphicsG2";

    private static final String viewExClassName = "com.hihonor.android.view.ViewEx";

    private static final int paramCount = 8;

    private static final int paramIndex0 = 0;

    private static final int paramIndex1 = 1;

    private static final int paramIndex2 = 2;

    private static final int paramIndex3 = 3;

    private static final int paramIndex4 = 4;

    private static final int paramIndex5 = 5;

    private static final int paramIndex6 = 6;

    private static final int paramIndex7 = 7;

    private static final float diameterFactor = 2.0f;

    private static final float maxCurvatureScale = 1.16f;

    private static final float bezierCoeff1 = 0.836f;

    private static final float bezierCoeff2 = 0.674f;

    private static final float bezierCoeff3 = 0.046f;

    private static final float bezierCoeff4 = 0.511f;

    private static final float bezierCoeff5 = 0.133f;

    private static final float bezierCoeff6 = 0.348f;

    private static final float bezierCoeff7 = 0.22f;

    private static final float defaultG2ParamA = 1.728f;

    private static final float defaultG2ParamB = 1.064f;

    private static int uikitRoundType = 0;

    private static float g2ParamA = defaultG2ParamA;

    private static float g2ParamB = defaultG2ParamB;

    private static int roundTypeProperty = 0;

    private HnCurvatureRoundUtils() {
    }

    /**
     * get Path of the round
     *
     * @param resources resource of view
     * @param targetPath the path to be modified
     * @param inputRoundType round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param defaultRadius radius
     * @return the path that already set
     */
    static Path resolveRoundPath(Resources resources, Path targetPath, int inputRoundType,
            RectF rect, float defaultRadius) {
        // A null or empty rect returns a new empty Path, and targetPath is left untouched.
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        // The round type must be loaded before the path is built, because the build reads
        // uikitRoundType.
        loadRoundTypeFromResources(resources);
        return buildUniformRoundPath(targetPath, inputRoundType, rect.left, rect.top,
                rect.right, rect.bottom, defaultRadius);
    }

    /**
     * get Path of the round
     *
     * @param resources resource of view
     * @param targetPath the path to be modified
     * @param inputRoundType round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param defaultRadius radius
     * @return the path that already set
     */
    static Path resolveRoundPathArray(Resources resources, Path targetPath, int inputRoundType, RectF rect,
            float[] defaultRadius) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromResources(resources);
        return buildCurvaturePath(targetPath, inputRoundType, rect.left, rect.top, rect.right, rect.bottom,
                defaultRadius);
    }

    /**
     * This reads the system property again on every call. If the property cannot be read,
     * roundTypeProperty keeps its last value. A missing or non-numeric value becomes 0.
     */
    private static void loadRoundTypeProperty() {
        if (null == getSystemPropertyMethod) {
            return;
        }
        String systemPropertyStr = (String) HwReflectUtil.invokeMethod(null, getSystemPropertyMethod,
                new Object[] {roundCornerTypeKey});
        if (null == systemPropertyStr) {
            roundTypeProperty = 0;
            return;
        }
        try {
            roundTypeProperty = Integer.parseInt(systemPropertyStr);
        } catch (NumberFormatException ex) {
            roundTypeProperty = 0;
            HnLogger.warning(ex.toString());
        }
    }

    /**
     * clip the canvas to the round path
     *
     * @param context context
     * @param canvas canvas to be clipped
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     * @deprecated No longer used
     */
    @Deprecated
    public static void clipCanvas(Context context, Canvas canvas, RectF rect, float radius) {
        if (canvas == null) {
            return;
        }
        Path targetPath = getCurvatureRoundPath(context, rect, radius);
        canvas.clipPath(targetPath);
    }

    /**
     * clip the canvas to the round path if need
     *
     * @param context context
     * @param canvas canvas to be clipped
     * @param targetPath where path is set, compute it in method
     *            {@link #getRoundPathWithType} if need
     * @param roundType round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     */
    public static void clipCanvasWithType(Context context, Canvas canvas, Path targetPath, int roundType,
            RectF rect, float radius) {
        if (canvas == null) {
            return;
        }
        // The clip uses the path returned, which is targetPath when one was passed, so that object
        // is changed.
        Path curvatureRoundWithType = getRoundPathWithType(context, targetPath, roundType, rect, radius);
        canvas.clipPath(curvatureRoundWithType);
    }

    /**
     * Compute the path of current round
     *
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     * @param context the context of this drawable that describes the shape's position
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Context context, RectF rect, float radius) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromContext(context);
        return getCurvatureRoundPath(context, rect.left, rect.top, rect.right, rect.bottom,
                radius);
    }

    /**
     * get Path of the round
     *
     * @param context context
     * @param targetPath where path is set, create an empty
     *            path to compute if set null
     * @param roundType current round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param defaultRadius radius
     * @return the path that already set
     */
    public static Path getRoundPathWithType(Context context, Path targetPath, int roundType, RectF rect,
            float defaultRadius) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromContext(context);
        return buildUniformRoundPath(targetPath, roundType, rect.left, rect.top, rect.right, rect.bottom,
                defaultRadius);
    }

    /**
     * Compute the path of current round
     *
     * @param left Start point x
     * @param top Start point y
     * @param right End point x
     * @param bottom End point y
     * @param radius radius
     * @param context Compute path instance
     * @return the path that already set
     */
    public static Path getRoundPathWithType(Context context, Path targetPath, int roundType, float left, float top,
            float right, float bottom, float radius) {
        loadRoundTypeFromContext(context);
        return buildUniformRoundPath(targetPath, roundType, left, top, right, bottom, radius);
    }

    /**
     * Compute the path of current round
     *
     * @param context Compute path instance
     * @param targetPath where path is set
     * @param roundType current round type
     * @param left Start point x
     * @param top Start point y
     * @param right End point x
     * @param bottom End point y
     * @param radii radius eight parameters
     * @return the path that already set
     */
    public static Path getRoundPathWithType(Context context, Path targetPath, int roundType, float left, float top,
            float right, float bottom, float[] radii) {
        loadRoundTypeFromContext(context);
        return buildCurvaturePath(targetPath, roundType, left, top, right, bottom, radii);
    }

    /**
     * get current round type
     *
     * @return current round type
     */
    public static int getWidgetsRoundType() {
        loadRoundTypeProperty();
        // This is inverted on purpose: a property equal to TYPE_CURVATURE_ROUND returns 0, and any
        // other value returns TYPE_CURVATURE_ROUND.
        return (roundTypeProperty == TYPE_CURVATURE_ROUND) ? TYPE_CURVATURE_ROUND - 1 : TYPE_CURVATURE_ROUND;
    }

    /**
     * set GraphicsG2 enable or not
     *
     * @param view view
     * @param isEnable is RoundCorner enable
     */
    public static void setG2Enable(@NonNull View view, boolean isEnable) {
        // The parameters are read again from the system properties before each call.
        loadG2Params();
        setG2Enable(view, isEnable, g2ParamA, g2ParamB);
    }

    /**
     * clip the canvas to the round path
     *
     * @param resources used to get resources
     * @param canvas canvas to be clipped
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     * @deprecated No longer used
     */
    @Deprecated
    public static void clipCanvas(Resources resources, Canvas canvas, RectF rect, float radius) {
        if (canvas == null) {
            return;
        }
        Path targetPath = getCurvatureRoundPath(resources, rect, radius);
        canvas.clipPath(targetPath);
    }

    /**
     * clip the canvas to the round path if need
     *
     * @param context context
     * @param canvas canvas to be clipped
     * @param targetPath where path is set, compute it in method
     *            {@link #getRoundPathWithType} if need
     * @param roundType round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radii radius eight parameters
     */
    public static void clipCanvasWithType(Context context, Canvas canvas, Path targetPath, int roundType,
            RectF rect, float[] radii) {
        if (canvas == null) {
            return;
        }
        Path curvatureRoundWithType = getRoundPathWithType(context, targetPath, roundType, rect, radii);
        canvas.clipPath(curvatureRoundWithType);
    }

    /**
     * clip the canvas to the round path
     *
     * @param context context
     * @param canvas Canvas to be clipped
     * @param rect the bounds of this drawable
     * @param radius radius
     * @deprecated No longer used
     */
    @Deprecated
    public static void clipCanvas(Context context, Canvas canvas, RectF rect, float[] radius) {
        if (canvas == null) {
            return;
        }
        Path targetPath = getCurvatureRoundPath(context, rect, radius);
        canvas.clipPath(targetPath);
    }

    /**
     * clip the canvas to the round path if need
     *
     * @param context context
     * @param canvas canvas to be clipped
     * @param targetPath where path is set, compute it in method
     *            {@link #getRoundPathWithType} if need
     * @param roundType round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radii radius eight parameters
     * @param regionOp region operation
     */
    public static void clipCanvasWithType(Context context, Canvas canvas, Path targetPath, int roundType,
            RectF rect, float[] radii, Region.Op regionOp) {
        if (canvas == null) {
            return;
        }
        Path curvatureRoundWithType = getRoundPathWithType(context, targetPath, roundType, rect, radii);
        // regionOp is passed straight to Canvas.clipPath. Recent Android versions accept only the
        // INTERSECT and DIFFERENCE operations there.
        canvas.clipPath(curvatureRoundWithType, regionOp);
    }

    /**
     * get current round type
     *
     * @param view view set round
     * @return current round type
     */
    public static int getWidgetsRoundType(@NonNull View view) {
        // When the property selects curvature round, G2 is turned on for the view and 0 is
        // returned. Otherwise a Boolean tag on the view, if present, decides the result: true
        // gives 1 and false gives 0.
        loadRoundTypeProperty();
        if (roundTypeProperty == TYPE_CURVATURE_ROUND) {
            setG2Enable(view, true);
            return TYPE_CURVATURE_ROUND - 1;
        }
        // getIdentifier returns 0 when the id does not exist. The tag lookup then finds nothing,
        // and the method returns TYPE_CURVATURE_ROUND.
        int resId = view.getResources().getIdentifier("hn_enable_widgets_curvature_round", "id",
                "androidhnext");
        Object curvatureRoundControlSwitchObj = view.getTag(resId);
        if (curvatureRoundControlSwitchObj instanceof Boolean) {
            return (boolean) curvatureRoundControlSwitchObj ? 1 : 0;
        }
        return TYPE_CURVATURE_ROUND;
    }

    /**
     * set GraphicsG2 enable or not
     *
     * @param view view
     * @param isEnable is RoundCorner enable
     * @param paramA parameter a
     * @param paramB parameter b
     */
    public static void setG2Enable(@NonNull View view, boolean isEnable, float paramA, float paramB) {
        // Calls a static method through reflection. When the class is missing, the error is logged
        // and the view is left unchanged.
        try {
            Class<?> reflectClass = Class.forName(viewExClassName);
            HwReflectUtil.callMethod(null,
                    setG2EnableMethodName,
                    new Class[] {View.class, boolean.class, float.class, float.class},
                    new Object[] {view, isEnable, paramA, paramB},
                    reflectClass);
        } catch (ClassNotFoundException ex) {
            HnLogger.error(ex.getMessage());
        }
    }

    /**
     * clip the canvas to the round path
     *
     * @param resources used to get resources
     * @param canvas canvas to be clipped
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     * @deprecated No longer used
     */
    @Deprecated
    public static void clipCanvas(Resources resources, Canvas canvas, RectF rect, float[] radius) {
        if (canvas == null) {
            return;
        }
        Path targetPath = getCurvatureRoundPath(resources, rect, radius);
        canvas.clipPath(targetPath);
    }

    /**
     * get Path of the round
     *
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radii radius eight parameters
     * @param context the context of this drawable that describes the shape's
     *            position
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Context context, RectF rect, float[] radii) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromContext(context);
        return getCurvatureRoundPath(context, rect.left, rect.top, rect.right, rect.bottom, radii);
    }

    /**
     * get Path of the round
     *
     * @param context the context of this drawable that describes the shape's
     *            position
     * @param targetPath where path is set
     * @param roundType current round type
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radii radius eight parameter
     * @return the path that already set
     */
    public static Path getRoundPathWithType(Context context, Path targetPath, int roundType, RectF rect,
            float[] radii) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromContext(context);
        return buildCurvaturePath(targetPath, roundType, rect.left, rect.top, rect.right, rect.bottom, radii);
    }

    /**
     * Resets and fills targetPath when one is given, otherwise builds a new Path. A radius of zero
     * or less gives a plain rectangle. The curvature contour is used only when both the
     * resource-loaded uikitRoundType and inputRoundType equal TYPE_CURVATURE_ROUND. Otherwise a
     * standard round rect is drawn.
     */
    private static Path buildUniformRoundPath(Path targetPath, int inputRoundType,
            float left, float top, float right, float bottom, float defaultRadius) {
        Path outputPath;
        // Width and height are truncated to whole pixels before the shape is built. For example,
        // 100.7 becomes 100, so the contour can end up to one pixel short of the right or bottom
        // edge.
        int egWidth = (int) (right - left);
        int egHeight = (int) (bottom - top);

        if (targetPath == null) {
            outputPath = new Path();
        } else {
            targetPath.reset();
            outputPath = targetPath;
        }

        if (Float.compare(defaultRadius, 0.0f) <= 0) {
            outputPath.addRect(left, top, right, bottom, Path.Direction.CW);
            return outputPath;
        }

        float doubleRadius = defaultRadius * diameterFactor;
        float egWidthFloat = egWidth;
        float egHeightFloat = egHeight;
        float halfWidth = egWidthFloat / diameterFactor;
        float halfHeight = egHeightFloat / diameterFactor;
        if (uikitRoundType == TYPE_CURVATURE_ROUND
                && inputRoundType == TYPE_CURVATURE_ROUND) {
            // a square whose radius covers half its side stays a plain round rect
            if (egWidth == egHeight
                    && Float.compare(doubleRadius, egWidthFloat) >= 0) {
                outputPath.addRoundRect(left, top, right, bottom, defaultRadius, defaultRadius,
                        Path.Direction.CW);
            } else {
                // If the diameter exceeds either side, the radius is capped at half the shorter
                // side, so the opposite corners cannot cross. Example: a 100x60 rect with radius
                // 40 gets radiusValue 30.
                float radiusValue = defaultRadius;
                if (doubleRadius > egWidthFloat || doubleRadius > egHeightFloat) {
                    radiusValue = Math.min(halfWidth, halfHeight);
                }
                // The scale uses the uncapped diameter, so a capped radius gets a scale below 1,
                // which computeCornerCoefficients then raises back to 1.
                float[] coefficients = computeScaledCoefficients(
                        radiusValue, egWidthFloat, egHeightFloat, doubleRadius);
                appendCurvatureContourFromArray(coefficients, egWidthFloat, egHeightFloat, outputPath);
                // The contour is built at the origin. A zero or negative left/top is not applied,
                // so such shapes remain anchored at (0, 0).
                if (left > 0 || top > 0) {
                    outputPath.offset(left, top);
                }
            }
        } else {
            outputPath.addRoundRect(left, top, right, bottom, defaultRadius, defaultRadius,
                Path.Direction.CW);
        }
        return outputPath;
    }

    /**
     * Compute the path of current round
     *
     * @param resources used to get resources
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Resources resources, RectF rect, float radius) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromResources(resources);
        return getCurvatureRoundPath(resources, rect.left, rect.top, rect.right, rect.bottom, radius);
    }

    /**
     * Compute the path of current round
     *
     * @param resources used to get resources
     * @param left Start point x
     * @param top Start point y
     * @param right End point x
     * @param bottom End point y
     * @param radius radius
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Resources resources, float left, float top,
            float right, float bottom, float radius) {
        loadRoundTypeFromResources(resources);
        // These callers always request the curvature type, so the shape then depends only on the
        // loaded uikitRoundType.
        return buildUniformRoundPath(null, TYPE_CURVATURE_ROUND,
                left, top, right, bottom, radius);
    }

    /**
     * Compute the path of current round
     *
     * @param context used to get resources
     * @param left Start point x
     * @param top Start point y
     * @param right End point x
     * @param bottom End point y
     * @param radius radius
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Context context, float left, float top,
                                             float right, float bottom, float radius) {
        loadRoundTypeFromContext(context);
        return buildUniformRoundPath(null, TYPE_CURVATURE_ROUND,
                left, top, right, bottom, radius);
    }

    /**
     * radius follows the Path.addRoundRect layout of eight values, an x and y pair per corner,
     * starting at top-left and going clockwise. Any array that is null or not exactly eight long
     * falls back to a plain rectangle. Only the x value of each pair is used by the curvature
     * contour.
     */
    private static Path buildCurvaturePath(Path targetPath, int inputRoundType, float left,
            float top, float right, float bottom, float[] radius) {
        Path outputPath;
        if (targetPath == null) {
            outputPath = new Path();
        } else {
            targetPath.reset();
            outputPath = targetPath;
        }
        if (radius == null || radius.length != paramCount) {
            outputPath.addRect(left, top, right, bottom, Path.Direction.CW);
            return outputPath;
        }
        if (uikitRoundType == TYPE_CURVATURE_ROUND
                && inputRoundType == TYPE_CURVATURE_ROUND) {
            int egWidth = (int) (right - left);
            int egHeight = (int) (bottom - top);
            float egWidthFloat = egWidth;
            float egHeightFloat = egHeight;
            CornerRadii cornerRadii = createCornerRadii(radius, egWidthFloat, egHeightFloat);
            // A square with four equal radii of at least half its side is drawn as a plain round
            // rect, meaning a circle, instead of a curvature contour.
            if (egWidth == egHeight
                    && Float.compare(cornerRadii.getTopLeft(), cornerRadii.getTopRight()) == 0
                    && Float.compare(cornerRadii.getTopRight(), cornerRadii.getBottomRight()) == 0
                    && Float.compare(cornerRadii.getBottomRight(), cornerRadii.getBottomLeft()) == 0
                    && Float.compare(cornerRadii.getTopLeft(), egWidthFloat / diameterFactor) >= 0) {
                outputPath.addRoundRect(left, top, right, bottom, radius, Path.Direction.CW);
            } else {
                fitCornerRadii(cornerRadii, egWidthFloat, egHeightFloat);
                appendCurvatureContour(cornerRadii, outputPath, egWidthFloat, egHeightFloat);
                if (left > 0 || top > 0) {
                    outputPath.offset(left, top);
                }
            }
        } else {
            outputPath.addRoundRect(left, top, right, bottom, radius, Path.Direction.CW);
        }
        return outputPath;
    }

    /**
     * Compute the path of current round
     *
     * @param resources used to get resources
     * @param rect the bounds of this drawable that describes the shape's position
     *            and size
     * @param radius radius
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Resources resources, RectF rect, float[] radius) {
        if (rect == null || rect.isEmpty()) {
            return new Path();
        }
        loadRoundTypeFromResources(resources);
        return getCurvatureRoundPath(resources, rect.left, rect.top, rect.right, rect.bottom, radius);
    }

    /**
     * Compute the path of current round
     *
     * @param resources used to get resources
     * @param left Start point x
     * @param top Start point y
     * @param right End point x
     * @param bottom End point y
     * @param radius radius
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Resources resources, float left, float top,
            float right, float bottom, float[] radius) {
        loadRoundTypeFromResources(resources);
        return buildCurvaturePath(null, TYPE_CURVATURE_ROUND,
                left, top, right, bottom, radius);
    }

    /**
     * Compute the path of current round
     *
     * @param context used to get resources
     * @param left Start point x
     * @param top Start point y
     * @param right End point x
     * @param bottom End point y
     * @param radius radius
     * @return the path that already set
     * @deprecated No longer used
     */
    @Deprecated
    public static Path getCurvatureRoundPath(Context context, float left, float top, float right,
            float bottom, float[] radius) {
        loadRoundTypeFromContext(context);
        return buildCurvaturePath(null, TYPE_CURVATURE_ROUND,
                left, top, right, bottom, radius);
    }

    /**
     * Builds the contour clockwise from the left end of the top-left corner, with the shape's
     * origin at (0, 0). Callers offset it afterwards. A corner whose radius is zero or negative
     * becomes a sharp vertex reached by a straight line. Each rounded corner is three cubic
     * segments, and its coefficients are mirrored across the corner's diagonal.
     */
    private static void appendCurvatureContour(CornerRadii cornerRadii, Path outputPath,
            float egWidth, float egHeight) {
        float[] topLeftParam = null;
        float topLeftRadius = cornerRadii.getTopLeft();
        if (Float.compare(topLeftRadius, 0.0f) <= 0) {
            outputPath.moveTo(0, 0);
        } else {
            topLeftParam = computeCornerCoefficients(topLeftRadius, cornerRadii.getTopLeftScale());
            float topLeftParamZero = topLeftParam[paramIndex0];
            outputPath.moveTo(0, topLeftParamZero);
            outputPath.cubicTo(0, topLeftParam[paramIndex1],
                topLeftParam[paramIndex3], topLeftParam[paramIndex2],
                topLeftParam[paramIndex5], topLeftParam[paramIndex4]);
            outputPath.cubicTo(topLeftParam[paramIndex7], topLeftParam[paramIndex6],
                topLeftParam[paramIndex6], topLeftParam[paramIndex7],
                topLeftParam[paramIndex4], topLeftParam[paramIndex5]);
            outputPath.cubicTo(topLeftParam[paramIndex2], topLeftParam[paramIndex3],
                topLeftParam[paramIndex1], 0,
                topLeftParam[paramIndex0], 0);
        }

        float[] topRightParam = null;
        float topRightRadius = cornerRadii.getTopRight();
        if (Float.compare(topRightRadius, 0.0f) <= 0) {
            outputPath.lineTo(egWidth, 0);
        } else {
            topRightParam = computeCornerCoefficients(topRightRadius, cornerRadii.getTopRightScale());
            // The straight edge is drawn only when the two corner curves leave a gap between them.
            // This skips a zero-length or backward line where the curves meet or overlap.
            if (topLeftParam == null || topLeftParam[paramIndex0]
                < egWidth - topRightParam[paramIndex0]) {
                outputPath.lineTo(egWidth - topRightParam[paramIndex0], 0);
            }
            outputPath.cubicTo(egWidth - topRightParam[paramIndex1], 0,
                egWidth - topRightParam[paramIndex2], topRightParam[paramIndex3],
                egWidth - topRightParam[paramIndex4], topRightParam[paramIndex5]);
            outputPath.cubicTo(egWidth - topRightParam[paramIndex6], topRightParam[paramIndex7],
                egWidth - topRightParam[paramIndex7], topRightParam[paramIndex6],
                egWidth - topRightParam[paramIndex5], topRightParam[paramIndex4]);
            outputPath.cubicTo(egWidth - topRightParam[paramIndex3], topRightParam[paramIndex2],
                egWidth, topRightParam[paramIndex1], egWidth, topRightParam[paramIndex0]);
        }

        float[] bottomRightParam = null;
        float bottomRightRadius = cornerRadii.getBottomRight();
        if (Float.compare(bottomRightRadius, 0.0f) <= 0) {
            outputPath.lineTo(egWidth, egHeight);
        } else {
            bottomRightParam = computeCornerCoefficients(bottomRightRadius,
                cornerRadii.getBottomRightScale());
            // This compares the top-right start offset against the height, not the two vertical
            // offsets. Keep the condition as it stands unless the rendered shape is checked again.
            if (topRightParam == null || topRightParam[paramIndex0]
                < egHeight - bottomRightParam[paramIndex0]) {
                outputPath.lineTo(egWidth, egHeight - bottomRightParam[paramIndex0]);
            }
            outputPath.cubicTo(egWidth, egHeight - bottomRightParam[paramIndex1],
                egWidth - bottomRightParam[paramIndex3], egHeight - bottomRightParam[paramIndex2],
                egWidth - bottomRightParam[paramIndex5], egHeight - bottomRightParam[paramIndex4]);
            outputPath.cubicTo(egWidth - bottomRightParam[paramIndex7],
                egHeight - bottomRightParam[paramIndex6],
                egWidth - bottomRightParam[paramIndex6],
                egHeight - bottomRightParam[paramIndex7],
                egWidth - bottomRightParam[paramIndex4], egHeight - bottomRightParam[paramIndex5]);
            outputPath.cubicTo(egWidth - bottomRightParam[paramIndex2],
                egHeight - bottomRightParam[paramIndex3],
                egWidth - bottomRightParam[paramIndex1], egHeight,
                egWidth - bottomRightParam[paramIndex0], egHeight);
        }

        float bottomLeftRadius = cornerRadii.getBottomLeft();
        if (Float.compare(bottomLeftRadius, 0.0f) <= 0) {
            outputPath.lineTo(0, egHeight);
        } else {
            float[] bottomLeftParam = computeCornerCoefficients(bottomLeftRadius,
                cornerRadii.getBottomLeftScale());
            // The straight line along the bottom edge is added only if the bottom-right curve ends
            // to the right of where the bottom-left curve begins.
            if (bottomRightParam == null
                || egWidth - bottomRightParam[paramIndex0] > bottomLeftParam[paramIndex0]) {
                outputPath.lineTo(bottomLeftParam[paramIndex0], egHeight);
            }
            outputPath.cubicTo(bottomLeftParam[paramIndex1], egHeight,
                bottomLeftParam[paramIndex2], egHeight - bottomLeftParam[paramIndex3],
                bottomLeftParam[paramIndex4], egHeight - bottomLeftParam[paramIndex5]);
            outputPath.cubicTo(bottomLeftParam[paramIndex6], egHeight - bottomLeftParam[paramIndex7],
                bottomLeftParam[paramIndex7], egHeight - bottomLeftParam[paramIndex6],
                bottomLeftParam[paramIndex5], egHeight - bottomLeftParam[paramIndex4]);
            outputPath.cubicTo(bottomLeftParam[paramIndex3], egHeight - bottomLeftParam[paramIndex2],
                0, egHeight - bottomLeftParam[paramIndex1],
                0, egHeight - bottomLeftParam[paramIndex0]);
        }
        outputPath.close();
    }

    /**
     * This is the single-radius form of appendCurvatureContour. The same coefficients are mirrored
     * into all four corners, so every corner is rounded and none is sharp.
     */
    private static void appendCurvatureContourFromArray(float[] coefficients, float egWidth, float egHeight,
            Path outputPath) {
        outputPath.moveTo(0, coefficients[paramIndex0]);
        outputPath.cubicTo(0, coefficients[paramIndex1], coefficients[paramIndex3], coefficients[paramIndex2],
                coefficients[paramIndex5], coefficients[paramIndex4]);
        outputPath.cubicTo(coefficients[paramIndex7], coefficients[paramIndex6], coefficients[paramIndex6],
                coefficients[paramIndex7], coefficients[paramIndex4], coefficients[paramIndex5]);
        outputPath.cubicTo(coefficients[paramIndex2], coefficients[paramIndex3], coefficients[paramIndex1], 0,
                coefficients[paramIndex0], 0);

        if (coefficients[paramIndex0] < egWidth - coefficients[paramIndex0]) {
            outputPath.lineTo(egWidth - coefficients[paramIndex0], 0);
        }
        outputPath.cubicTo(egWidth - coefficients[paramIndex1], 0,
                egWidth - coefficients[paramIndex2], coefficients[paramIndex3],
                egWidth - coefficients[paramIndex4], coefficients[paramIndex5]);
        outputPath.cubicTo(egWidth - coefficients[paramIndex6], coefficients[paramIndex7],
                egWidth - coefficients[paramIndex7], coefficients[paramIndex6],
                egWidth - coefficients[paramIndex5], coefficients[paramIndex4]);
        outputPath.cubicTo(egWidth - coefficients[paramIndex3], coefficients[paramIndex2],
                egWidth, coefficients[paramIndex1], egWidth, coefficients[paramIndex0]);

        if (coefficients[paramIndex0] < egHeight - coefficients[paramIndex0]) {
            outputPath.lineTo(egWidth, egHeight - coefficients[paramIndex0]);
        }
        outputPath.cubicTo(egWidth, egHeight - coefficients[paramIndex1],
                egWidth - coefficients[paramIndex3], egHeight - coefficients[paramIndex2],
                egWidth - coefficients[paramIndex5], egHeight - coefficients[paramIndex4]);
        outputPath.cubicTo(egWidth - coefficients[paramIndex7], egHeight - coefficients[paramIndex6],
                egWidth - coefficients[paramIndex6], egHeight - coefficients[paramIndex7],
                egWidth - coefficients[paramIndex4], egHeight - coefficients[paramIndex5]);
        outputPath.cubicTo(egWidth - coefficients[paramIndex2], egHeight - coefficients[paramIndex3],
                egWidth - coefficients[paramIndex1], egHeight,
                egWidth - coefficients[paramIndex0], egHeight);

        if (egWidth - coefficients[paramIndex0] > coefficients[paramIndex0]) {
            outputPath.lineTo(coefficients[paramIndex0], egHeight);
        }
        outputPath.cubicTo(coefficients[paramIndex1], egHeight,
                coefficients[paramIndex2], egHeight - coefficients[paramIndex3],
                coefficients[paramIndex4], egHeight - coefficients[paramIndex5]);
        outputPath.cubicTo(coefficients[paramIndex6], egHeight - coefficients[paramIndex7],
                coefficients[paramIndex7], egHeight - coefficients[paramIndex6],
                coefficients[paramIndex5], egHeight - coefficients[paramIndex4]);
        outputPath.cubicTo(coefficients[paramIndex3], egHeight - coefficients[paramIndex2],
                0, egHeight - coefficients[paramIndex1],
                0, egHeight - coefficients[paramIndex0]);
        outputPath.close();
    }

    /**
     * Takes the x radius of each corner, at indexes 0, 2, 4 and 6. The width and height arguments
     * are not read.
     */
    private static CornerRadii createCornerRadii(float[] cornersRadius, float egWidthFloat,
            float egHeightFloat) {
        CornerRadii cornerRadii = new CornerRadii();
        cornerRadii.setTopLeft(cornersRadius[paramIndex0]);
        cornerRadii.setTopRight(cornersRadius[paramIndex2]);
        cornerRadii.setBottomRight(cornersRadius[paramIndex4]);
        cornerRadii.setBottomLeft(cornersRadius[paramIndex6]);
        return cornerRadii;
    }

    /**
     * Shrinks all four radii by one common factor when two neighbouring radii add up to more than
     * a side, which keeps the corner proportions. It then records, per corner, how much free room
     * its two adjacent sides leave. This must run after createCornerRadii and before
     * appendCurvatureContour, because the contour reads the scales set here.
     */
    private static void fitCornerRadii(CornerRadii cornerRadii, float egWidthFloat,
            float egHeightFloat) {
        float topLeft = cornerRadii.getTopLeft();
        float topRight = cornerRadii.getTopRight();
        float bottomRight = cornerRadii.getBottomRight();
        float bottomLeft = cornerRadii.getBottomLeft();
        float topSum = topLeft + topRight;
        float bottomSum = bottomRight + bottomLeft;
        float maxHeightSum = Math.max(topSum, bottomSum);
        float leftSum = topLeft + bottomLeft;
        float rightSum = topRight + bottomRight;
        float maxWidthSum = Math.max(leftSum, rightSum);
        // Example: a 100x100 rect with top radii 60 and 60 gives topSum 120, so fraction is 1.2
        // and every radius is divided by 1.2, making the top pair 50 and 50.
        if (maxHeightSum > egWidthFloat || maxWidthSum > egHeightFloat) {
            float fraction = Math.max(maxHeightSum / egWidthFloat, maxWidthSum / egHeightFloat);
            cornerRadii.setTopLeft(topLeft / fraction);
            cornerRadii.setTopRight(topRight / fraction);
            cornerRadii.setBottomRight(bottomRight / fraction);
            cornerRadii.setBottomLeft(bottomLeft / fraction);
        }

        // These sums use the radii as they were before scaling. A side whose two radii are both 0
        // divides by zero and gives Infinity. computeCornerCoefficients then clamps that to
        // maxCurvatureScale, and only for corners that have a radius.
        float leftSumScale = egHeightFloat / leftSum;
        float topSumScale = egWidthFloat / topSum;
        float rightSumScale = egHeightFloat / rightSum;
        float bottomSumScale = egWidthFloat / bottomSum;
        cornerRadii.setTopLeftScale(Math.min(leftSumScale, topSumScale));
        cornerRadii.setTopRightScale(Math.min(topSumScale, rightSumScale));
        cornerRadii.setBottomRightScale(Math.min(rightSumScale, bottomSumScale));
        cornerRadii.setBottomLeftScale(Math.min(bottomSumScale, leftSumScale));
    }

    /**
     * Returns eight values, all multiplied by radius. Index 0 is the clamped scale times radius,
     * the distance from the corner at which the curve starts along each edge. Indexes 1 to 7 are
     * the fixed Bezier factors times radius. Example: radius 20 with sumScale 2.0 clamps to 1.16,
     * so index 0 is 23.2 and index 1 is 16.72.
     */
    private static float[] computeCornerCoefficients(float radius, float sumScale) {
        float bezierCoeff1Float = bezierCoeff1;
        float bezierCoeff2Float = bezierCoeff2;
        float bezierCoeff3Float = bezierCoeff3;
        float bezierCoeff4Float = bezierCoeff4;
        float bezierCoeff5Float = bezierCoeff5;
        float bezierCoeff6Float = bezierCoeff6;
        float bezierCoeff7Float = bezierCoeff7;
        // The scale is held within [1, maxCurvatureScale]. Below 1 the curve would start closer to
        // the corner than the radius itself; above 1.16 the extension stops growing however much
        // free edge there is.
        float cornerScale = sumScale < maxCurvatureScale ? sumScale : maxCurvatureScale;
        if (cornerScale < 1) {
            cornerScale = 1;
        }
        float[] coefficients = new float[]{
            cornerScale,
            bezierCoeff1Float,
            bezierCoeff2Float,
            bezierCoeff3Float,
            bezierCoeff4Float,
            bezierCoeff5Float,
            bezierCoeff6Float,
            bezierCoeff7Float
        };
        for (int index = paramIndex0; index < paramCount; index++) {
            coefficients[index] *= radius;
        }
        return coefficients;
    }

    /**
     * sumScale is how many diameters fit across the shorter side. Example: a 200x100 rect with
     * radius 20 gives min(100/40, 200/40) = 2.5, which is later clamped to 1.16.
     */
    private static float[] computeScaledCoefficients(float radiusValue, float egWidthFloat, float egHeightFloat,
            float doubleRadius) {
        float sumScale = Math.min(egHeightFloat / doubleRadius, egWidthFloat / doubleRadius);
        return computeCornerCoefficients(radiusValue, sumScale);
    }

    /**
     * A null context leaves uikitRoundType unchanged. The value is loaded only while it is still
     * 0.
     */
    private static void loadRoundTypeFromContext(Context context) {
        if (context == null) {
            return;
        }
        if (uikitRoundType == 0) {
            loadRoundTypeFromResources(context.getResources());
        }
    }

    /**
     * The lookup runs once, while uikitRoundType is still 0. If the resource is missing, the type
     * defaults to TYPE_CURVATURE_ROUND. If the resource holds 0, the lookup repeats on every call.
     */
    private static void loadRoundTypeFromResources(Resources resources) {
        if (resources == null) {
            return;
        }
        if (uikitRoundType == 0) {
            int uikitRoundTypeId = resources.getIdentifier(
                    "hn_uikit_round_type", "integer", "androidhnext");
            if (uikitRoundTypeId > 0) {
                uikitRoundType = resources.getInteger(uikitRoundTypeId);
            } else {
                uikitRoundType = TYPE_CURVATURE_ROUND;
            }
        }
    }

    /**
     * Parameters A and B are always set as a pair. If either property is missing, or either fails
     * to parse, both go back to their defaults, so a valid A is never combined with a default B.
     */
    private static void loadG2Params() {
        loadRoundTypeProperty();
        if (null == getSystemPropertyMethod) {
            g2ParamA = defaultG2ParamA;
            g2ParamB = defaultG2ParamB;
            return;
        }
        String systemPropertyAStr = (String) HwReflectUtil.invokeMethod(null, getSystemPropertyMethod,
                new Object[] {g2ParamAKey});
        String systemPropertyBStr = (String) HwReflectUtil.invokeMethod(null, getSystemPropertyMethod,
                new Object[] {g2ParamBKey});
        if (null == systemPropertyAStr || null == systemPropertyBStr) {
            g2ParamA = defaultG2ParamA;
            g2ParamB = defaultG2ParamB;
            return;
        }
        try {
            g2ParamA = Float.parseFloat(systemPropertyAStr);
            g2ParamB = Float.parseFloat(systemPropertyBStr);
        } catch (NumberFormatException ex) {
            g2ParamA = defaultG2ParamA;
            g2ParamB = defaultG2ParamB;
            HnLogger.warning(ex.toString());
        }
    }
}
