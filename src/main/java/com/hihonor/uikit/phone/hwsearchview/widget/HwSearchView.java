/*
 * Phone-specific search view that, in big-title mode, limits the start title's width so it fits
 * beside the search plate and any visible buttons. handleBigTitleMode takes the measured total
 * width and subtracts the search plate's width and margins, the outer widths of the barcode and
 * intelligent buttons from measureOuterWidth, the search bar's horizontal padding and the title's
 * own margins. What remains becomes the title's maximum width.
 */
package com.hihonor.uikit.phone.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwsearchview.R;

/**
 * 自定义SearchView
 * <p>提供自定义的搜索控件功能</p>
 */
public class HwSearchView extends com.hihonor.uikit.hwsearchview.widget.HwSearchView {
    public HwSearchView(@NonNull Context context) {
        super(context);
    }

    public HwSearchView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSearchView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the child's width plus its start and end margins. A null child, a GONE child or a
     * child without layout params adds no width.
     */
    private int measureOuterWidth(View child) {
        if (!isViewVisible(child)) {
            // 如果view不可见，不计算
            return 0;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            return 0;
        }
        int viewWidth;
        int margins;
        // Negative widths are MATCH_PARENT or WRAP_CONTENT, so an unconstrained measure supplies
        // the real width; a 48 px icon with 8 px of margins gives 56.
        if (layoutParams.width < 0) {
            // 宽度未知时，需先测量宽度
            int childHeightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(childWidthMS, childHeightMS);
            viewWidth = child.getMeasuredWidth();
            margins = getHorizontalMargins(child);
        } else {
            viewWidth = layoutParams.width;
            margins = getHorizontalMargins(child);
        }
        return viewWidth + margins;
    }

    /**
     * Margins that are not MarginLayoutParams count as 0. Start and end margins follow the layout
     * direction.
     */
    private int getHorizontalMargins(View child) {
        int margins = 0;
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            margins = params.getMarginStart() + params.getMarginEnd();
        }
        return margins;
    }

    /**
     * INVISIBLE views count as visible because they still take up space. Only null or GONE views
     * are left out.
     */
    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() != View.GONE;
    }

    @Override
    protected void handleBigTitleMode(int widthMeasureSpec, int heightMeasureSpec) {
        TextView startTitle = findViewById(R.id.hwsearchview_start_title);
        if (!isViewVisible(startTitle)) {
            return;
        }
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int paddingWidth = 0;
        View searchPlate = findViewById(R.id.search_plate);
        if (isViewVisible(searchPlate) && searchPlate.getLayoutParams() != null) {
            int width = searchPlate.getLayoutParams().width;
            if (width <= 0) {
                // match_parent和wrap_content默认提供控件最小宽度
                width = searchPlate.getMinimumWidth();
            }
            paddingWidth = getHorizontalMargins(searchPlate) + width;
        }
        // With a total of 1000, a plate minimum of 200 and margins of 16+16, the result is 768.
        // Two 56-wide buttons leave 656, and search bar padding of 12+12 leaves 632.
        int freeWidth = totalWidth - paddingWidth;
        View btnBarcode = findViewById(R.id.hwsearchview_barcode_button);
        View btnSmart = findViewById(R.id.hwsearchview_intelligent_button);
        freeWidth = freeWidth - measureOuterWidth(btnBarcode) - measureOuterWidth(btnSmart);
        View editPadding = findViewById(R.id.hwsearchview_search_bar);
        if (isViewVisible(editPadding)) {
            freeWidth = freeWidth - (editPadding.getPaddingEnd() + editPadding.getPaddingStart());
        }
        freeWidth = freeWidth - getHorizontalMargins(startTitle);
        // The title keeps its current max width when the value is unchanged or no positive space
        // is left.
        if (startTitle.getMaxWidth() != freeWidth && freeWidth > 0) {
            startTitle.setMaxWidth(freeWidth);
        }
    }

    @Override
    public String getHonorWidgetName() {
        return HwSearchView.class.getName();
    }
}
