/*
 * Shrinks a TextView's font size step by step until its text fits a box, then may lower its max
 * lines and set a minimum height. autoText clamps the box to the view's own pixel limits,
 * subtracts padding and copies the view's paint into a reusable TextPaint. fitTextSize then
 * measures with that paint, loops on needsShrink, applies the size in pixels and calls
 * adjustMaxLines. The min heights from setLineHeight are kept between calls.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.widget.TextView;

public class HnAdjustTextUtil {
    /**
     * Each fit starts from this size, not from the view's current size.
     */
    private float maxTextSize;

    private float minTextSize;

    private float textSizeStep;

    /**
     * Caps for the min height applied after fitting, one for single-line and one for multi-line
     * text; 0 or less turns each off.
     */
    private int singleLineMinHeight;

    private int multiLineMinHeight;

    private boolean useMaxLines;

    private TextView textView;

    /**
     * Reused across calls and reloaded from the view's paint each time, so trial sizes never
     * change the view's own paint.
     */
    private TextPaint paint;

    private StaticLayout layout;

    private static final int NO_LIMIT = -1;

    /**
     * 构造方法
     *
     * @param textSize textSize
     * @param minmum 最小的大小
     * @param textSizeStep textSizeStep
     * @param useMaxLines 标志位
     * @param textView 参数
     */
    public HnAdjustTextUtil(float textSize, float minmum, float textSizeStep, boolean useMaxLines, TextView textView) {
        maxTextSize = textSize;
        minTextSize = minmum;
        this.textSizeStep = textSizeStep;
        this.useMaxLines = useMaxLines;
        this.textView = textView;
    }

    private void fitTextSize(int fitWidth, int fitHeight, int availableWidthLimit, int radiusModel) {
        // 按行数拟合但未设置MaxLines时，不拟合大小
        if (useMaxLines && textView.getMaxLines() == Integer.MAX_VALUE) {
            return;
        }
        // A non-positive minimum or step would keep the shrink loop from ever stopping, so fitting
        // is skipped.
        if (minTextSize <= 0 || textSizeStep <= 0) {
            return;
        }

        float baseTextSize = maxTextSize;
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        // A transformation such as all-caps can change the width, so the displayed form of the
        // text is measured.
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        // 初始测量
        paint.setTextSize(baseTextSize);
        float textWidth = paint.measureText(text.toString());

        // 循环缩小直到满足条件或达到最小值
        while (needsShrink(textWidth, availableWidthLimit, baseTextSize)) {
            baseTextSize -= textSizeStep;
            paint.setTextSize(baseTextSize);
            textWidth = paint.measureText(text.toString());
        }

        // 确保不小于最小字号
        baseTextSize = baseTextSize < minTextSize ? minTextSize : baseTextSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);

        // 调整最大行数
        adjustMaxLines(fitHeight, fitWidth, radiusModel);
    }

    /**
     * 文字自适应
     *
     * @param fitWidth 最大宽度
     * @param fitHeight 最大高度
     * @param radiusModel 圆角弧度类型
     */
    public void autoText(int fitWidth, int fitHeight, int radiusModel) {
        int maxWidth = textView.getMaxWidth();
        int maxHeight = textView.getMaxHeight();
        // NO_LIMIT is what the view reports when it has no pixel limit, so only a real, smaller
        // limit narrows the box.
        if (maxWidth != NO_LIMIT && maxWidth < fitWidth) {
            fitWidth = maxWidth;
        }

        if (maxHeight != NO_LIMIT && maxHeight < fitHeight) {
            fitHeight = maxHeight;
        }

        int availableWidthLimit = fitWidth - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        // A box narrower than its padding leaves no room for text, so nothing is changed.
        if (availableWidthLimit < 0) {
            return;
        }
        if (paint == null) {
            paint = new TextPaint();
        }
        paint.set(textView.getPaint());
        fitTextSize(fitWidth, fitHeight, availableWidthLimit, radiusModel);
    }

    /**
     * 设置文本行高
     *
     * @param singleLineMinHeightSet 单行时最小
     * @param multiLineMinHeightSet 多行时最小
     */
    public void setLineHeight(int singleLineMinHeightSet, int multiLineMinHeightSet) {
        singleLineMinHeight = singleLineMinHeightSet;
        multiLineMinHeight = multiLineMinHeightSet;
    }

    /**
     * Acts only for a non-zero radiusModel and views allowed more than one line. When the laid-out
     * text is taller than the padded height and has 2 to maxLines+1 lines, maxLines drops to one
     * less than the line count; maxLines 3 with 3 overflowing lines gives 2. The new limit stays
     * on the view for later calls.
     */
    private void adjustMaxLines(int fitHeight, int fitWidth, int radiusModel) {
        if (radiusModel == 0) {
            return;
        }
        int maxLines = textView.getMaxLines();
        if (maxLines <= 1) {
            return;
        }

        int avialbleTextWidth = fitWidth - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        int avialbleTextHeight = fitHeight - textView.getExtendedPaddingBottom() - textView.getExtendedPaddingTop();
        if (avialbleTextHeight <= 0) {
            return;
        }
        layout = new StaticLayout(textView.getText(), paint, avialbleTextWidth, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
        int lineCount = layout.getLineCount();
        if (layout.getHeight() > avialbleTextHeight && lineCount > 1 && lineCount <= maxLines + 1) {
            textView.setMaxLines(lineCount - 1);
        }
        // The minimum height is the smaller of the padded height and the cap that matches a
        // single-line or multi-line layout.
        if (lineCount <= 1 && singleLineMinHeight > 0) {
            textView.setMinHeight(avialbleTextHeight <= singleLineMinHeight ? avialbleTextHeight : singleLineMinHeight);
        }
        if (lineCount > 1 && multiLineMinHeight > 0) {
            textView.setMinHeight(avialbleTextHeight > multiLineMinHeight ? multiLineMinHeight : avialbleTextHeight);
        }
    }

    /**
     * With line fitting on and a max-lines limit other than 1, the text must wrap to no more lines
     * than allowed; otherwise its single-line width must fit. In both cases shrinking stops once
     * the size is no longer above the minimum.
     */
    private boolean needsShrink(float textWidth, int availableWidth, float baseTextSize) {
        // 情况1：尝试适配最大行数限制
        if (useMaxLines && textView.getMaxLines() != 1) {
            return countLines(availableWidth) > textView.getMaxLines() && baseTextSize > minTextSize;
        }
        return textWidth > availableWidth && baseTextSize > minTextSize;
    }

    /**
     * Lays out the view's stored text at the paint's current trial size; null text counts as zero
     * lines.
     */
    private int countLines(int width) {
        CharSequence text = textView.getText();
        if (text == null) {
            return 0;
        }

        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .build();
        return layout.getLineCount();
    }
}
