/*
 * Draws a bottom-sheet handle as a thick bent band with rounded ends, and the bend follows how far
 * the offset is from the anchor. setOffset schedules a redraw. onDraw then calls drawIndicator,
 * which turns the anchor, the offset and the sheet state into a factor, and drawArrow, which turns
 * that factor into path geometry. Each drawn frame also sets the fold, half or full content
 * description.
 */
package com.hihonor.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hwbottomsheet.R;

/**
 * 底部面板的指示器视图
 */
public class IndicateView extends ImageView {
    /**
     * 点尺寸计算中使用的除数
     **/
    private static final float DOT_OFFSET_DIVISOR = 2.0f;

    /**
     * 默认的锚点位置
     **/
    private static final float DEFAULT_ANCHOR = 0.5f;

    /**
     * 点的默认尺寸
     **/
    private static final float DOT_SIZE_DP = 4f;


    /**
     * 圆弧的默认半径
     **/
    private static final int ARC_RADIUS_DP = 14;

    /**
     * 屏幕密度的默认值
     **/
    private static final float STROKE_DP = 3f;

    /**
     * Vertical travel of the band ends at factor ±1, in dp. Against the 14 dp arc radius this
     * keeps |theta| in drawArrow within 6/14 when |factor| ≤ 1, so its square root stays real.
     */
    private static final int TRAVEL_DP = 6;
    private float strokeWidth;
    private float density;
    private float travelDistance;
    private float arcRadius;
    private float dotSize;

    private float anchor;
    private float offset;
    private Paint paint;
    private Path path;
    private String foldDescription;
    private String halfDescription;
    private String fullDescription;
    /**
     * When true, onDraw draws only the ImageView content and skips the built-in band.
     */
    private boolean userIndicator = false;
    private HwBottomSheet bottomSheet;

    public IndicateView(Context context) {
        this(context, null);
    }

    public IndicateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        anchor = DEFAULT_ANCHOR;
        paint = new Paint();
        path = new Path();
        // Fallback density used only when context is null; initResources otherwise replaces it
        // with the display density.
        density = STROKE_DP;
        initResources(context);
    }

    private void initResources(Context context) {
        paint.setColor(getResources().getColor(R.color.bottom_sheet_indicate_view_color));
        paint.setStyle(Paint.Style.FILL); // 填充样式
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Sizes are dp constants scaled by density. At density 3 the dot is 12 px, the arc radius
        // 42 px and the travel 18 px. The band thickness equals the dot size so the end circles
        // match it.
        dotSize = DOT_SIZE_DP * density;
        arcRadius = ARC_RADIUS_DP * density;
        travelDistance = TRAVEL_DP * density;
        strokeWidth = dotSize;
        foldDescription = getResources().getString(R.string.hwbottomsheet_indicatearrow_fold);
        halfDescription = getResources().getString(R.string.hwbottomsheet_indicatearrow_half);
        fullDescription = getResources().getString(R.string.hwbottomsheet_indicatearrow_full);
    }

    private void setIndicateViewContentDescription(String contentDescription) {
        // Empty strings are ignored, so the previous description stays in place.
        if (TextUtils.isEmpty(contentDescription)) {
            return;
        }
        setContentDescription(contentDescription);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see a plain View class instead of ImageView.
        return View.class.getName();
    }

    public float getAnchor() {
        return anchor;
    }

    public String getHonorWidgetName() {
        return IndicateView.class.getName();
    }

    public boolean isUserIndicator() {
        return userIndicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isUserIndicator()) {
            return;
        }
        if (Float.compare(anchor, 1.0f) != 0 && Float.compare(anchor, 0.0f) != 0) {
            drawIndicator(canvas);
        }
    }

    /**
     * 设置锚点
     *
     * @param mAnchor 锚点位置
     */
    public void setAnchor(float mAnchor) {
        // Values outside [0, 1] fall back to 0.5. Exactly 0 and 1 are kept so onDraw skips the
        // arrow, which keeps the divisions by anchor and by 1 - anchor in drawIndicator non-zero.
        if (Float.compare(mAnchor, 1.0f) > 0 || Float.compare(mAnchor, 0.0f) < 0) {
            anchor = DEFAULT_ANCHOR;
        } else {
            anchor = mAnchor;
        }
    }

    void setBottomSheet(HwBottomSheet sheet) {
        bottomSheet = sheet;
    }

    /**
     * 设置颜色
     *
     * @param color 控件显示颜色
     */
    public void setColor(@ColorInt int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * 设置偏移量
     *
     * @param value 偏移量
     */
    public void setOffset(float value) {
        offset = value;
        // postInvalidate may be called from any thread; the factor is recomputed in the next
        // onDraw.
        postInvalidate();
    }

    public void setUserIndicator(boolean mUserIndicator) {
        this.userIndicator = mUserIndicator;
    }

    private void drawIndicator(Canvas canvas) {
        String contentDescription;
        float factor;
        float cameraY = getHeight() / 2.0f;
        float cameraX = getWidth() / 2.0f;
        // An anchored sheet draws the flat band (factor 0). Otherwise the offset's distance from
        // the anchor is divided by the space on that side. With anchor 0.5, offset 0.25 gives (0.5
        // - 0.25) / 0.5 = 0.5 with the fold text, and offset 0.75 gives -0.25 / 0.5 = -0.5 with
        // the full text. An offset equal to the anchor gives 0 with the full text.
        if (bottomSheet != null && bottomSheet.getSheetState() == HwBottomSheet.SheetState.ANCHORED) {
            factor = 0.0f;
            contentDescription = halfDescription;
        } else if (Float.compare(anchor, offset) > 0) {
            factor = (anchor - offset) / anchor;
            contentDescription = foldDescription;
        } else {
            factor = (anchor - offset) / (1 - anchor);
            contentDescription = fullDescription;
        }
        drawArrow(canvas, factor, cameraX, cameraY);
        setIndicateViewContentDescription(contentDescription);
    }

    /**
     * 绘制指示箭头
     *
     * @param canvas  绘制对象
     * @param factor  比例系数
     * @param centerX X的中心坐标
     * @param centerY Y的中心坐标
     */
    private void drawArrow(Canvas canvas, float factor, float centerX, float centerY) {
        // theta is used as a sine and cos as its cosine. Factor 0.5 gives translateY 3 dp, theta
        // 3/14 ≈ 0.21 and cos ≈ 0.98. Dividing dotSize by cos widens the band's vertical thickness
        // at the tip as the arms tilt.
        float translateY = travelDistance * factor;
        float theta = translateY / arcRadius;
        float cos = (float) Math.sqrt(1 - theta * theta);
        float margin = arcRadius * cos;
        float offsetDot = dotSize / (cos * DOT_OFFSET_DIVISOR);
        float centerOffset = centerY - offsetDot;

        float topY = centerOffset;
        float bottomY = centerY + offsetDot;

        // Each arm end is a pair of points (leftX, leftY) and (tLeftX, tLeftY) offset by
        // (-dotSize·theta, -dotSize·cos), which is one dotSize apart. The right arm mirrors them
        // with getWidth() - x.
        float offsetDotX = dotSize * theta;
        float leftX = centerX - margin + offsetDotX / 2;
        float leftY = centerY + translateY + dotSize * cos / 2;

        float tLeftX = leftX - offsetDotX;
        float tLeftY = leftY - dotSize * cos;

        float startX = centerX - strokeWidth * Math.abs(theta);
        float startY = centerOffset + strokeWidth * cos;
        float startTBX = centerX + strokeWidth * Math.abs(theta);
        float startBY = bottomY - strokeWidth * cos;

        canvas.save();
        // The canvas shifts up by half the vertical distance from the centre to the midpoint of
        // the arm ends, so a bent band stays roughly centred.
        float centerOffsetY = (tLeftY + leftY) / 2;
        float tX = centerOffsetY - centerY;
        canvas.translate(0, -tX / 2);
        path.reset();
        // A positive factor puts the arm ends below the centre with the tip at bottomY. Zero or
        // negative uses the mirrored outline with the tip at topY.
        if (factor > 0) {
            path.moveTo(startX, startBY);
            path.lineTo(tLeftX, tLeftY);
            path.lineTo(leftX, leftY);
            path.lineTo(centerX, bottomY);
            path.lineTo(getWidth() - leftX, leftY);
            path.lineTo(getWidth() - tLeftX, tLeftY);
            path.lineTo(startTBX, startBY);
            path.quadTo(centerX, bottomY - strokeWidth, startX, startBY);
        } else {
            path.moveTo(startX, startY);
            path.lineTo(leftX, leftY);
            path.lineTo(tLeftX, tLeftY);
            path.lineTo(centerX, topY);
            path.lineTo(getWidth() - tLeftX, tLeftY);
            path.lineTo(getWidth() - leftX, leftY);
            path.lineTo(startTBX, startY);
            path.quadTo(centerX, topY + strokeWidth, startX, startY);
        }
        canvas.drawPath(path, paint);
        // The inner save confines the DIFFERENCE clip to the two end circles, so each cap adds
        // only the part outside the band. Both restores undo the translate and clip before
        // returning.
        canvas.save();
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        float midX = (tLeftX + leftX) / 2;
        canvas.drawCircle(midX, centerOffsetY, dotSize / 2, paint);
        canvas.drawCircle(getWidth() - midX, centerOffsetY, dotSize / 2, paint);
        canvas.restore();
        canvas.restore();
    }
}
