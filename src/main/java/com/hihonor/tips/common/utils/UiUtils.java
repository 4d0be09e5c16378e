/*
 * Layout and view helpers. They size single buttons on a responsive column grid from the screen
 * width, look up theme attributes with fallbacks, find and focus EditText views, hide the
 * keyboard, debounce clicks globally, and check locale direction and build environment. For button
 * sizing, setSingleButtonNoMargins calls getButtonMinWidth and getButtonMaxWidth. Those call
 * getColumnCount and getColumnWidth, which read Grid; all the arithmetic is in dp and is converted
 * to px only at the end. The only mutable state is lastClickTime, which is shared by every caller
 * of isFastClick.
 */
package com.hihonor.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Optional;

import log.Logger;

/**
 * UI布局工具类
 * <p>
 * 提供设置UI布局控件等相关的属性的方法
 *
 */
public class UiUtils {
    /**
     * 普通点击响应时间间隔
     */
    private static final long MIN_CLICK_INTERVAL_TIME = 500;
    /**
     * Pixels taken off the measured width in setTextEllipsize, so the ellipsized text leaves a
     * small gap at the end.
     */
    private static final int TEXT_VIEW_ELLIPSIZE_WIDTH_REDUCED = 10;
    /**
     * Gutter in dp between two adjacent grid columns.
     */
    private static final int COLUMN_SPACE = 12;
    /**
     * Screen-width breakpoints in dp, both inclusive: up to 600 gives FOUR columns, 601 to 840
     * gives EIGHT, anything wider gives TWELVE.
     */
    private static final int MAX_WIDTH_4_GRID = 600;
    private static final int MAX_WIDTH_8_GRID = 840;
    /**
     * 页面左右留白的宽度
     */
    private static final int SCREEN_MARGIN = 24;
    /**
     * Uptime of the last click that was accepted. It is one static value, so a click on any view
     * starts the debounce window for all views.
     */
    private static long lastClickTime;

    private UiUtils() {
    }

    /**
     * 查找 EditText View
     *
     * @param viewGroup 布局
     * @return 无论是否找到布局的 EditText 都返回不为空
     */
    public static Optional<EditText> findEditTextView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return Optional.empty();
        }
        int count = viewGroup.getChildCount();
        // Depth-first search in child order: the first EditText found inside a child's subtree
        // wins over any later sibling. The result is empty when the tree holds none.
        for (int index = 0; index < count; index++) {
            View view = viewGroup.getChildAt(index);
            if (view == null) {
                continue;
            }
            if (view instanceof ViewGroup) {
                Optional<EditText> editText = findEditTextView((ViewGroup) view);
                if (editText.isPresent()) {
                    return editText;
                }
            }
            if (view instanceof EditText) {
                return Optional.of((EditText) view);
            }
        }
        return Optional.empty();
    }

    /**
     * 按钮宽度的最大值
     */
    private static int getButtonMaxWidth(Context context) {
        int buttonMaxWidth;
        int columnWidth;
        // Button width is the number of columns the button may span plus the gutters between them.
        // At 360dp: FOUR gives column width 69 and 69*4 + 3*12 = 312dp. At 900dp: TWELVE gives
        // width 60 and 60*8 + 7*12 = 564dp.
        switch (getColumnCount(context)) {
            case FOUR:
                columnWidth = getColumnWidth(context);
                buttonMaxWidth = columnWidth * Grid.FOUR.max + Grid.FOUR.maxSpace * COLUMN_SPACE;
                break;
            case EIGHT:
                columnWidth = getColumnWidth(context);
                buttonMaxWidth = columnWidth * Grid.EIGHT.max + Grid.EIGHT.maxSpace * COLUMN_SPACE;
                break;
            case TWELVE:
                columnWidth = getColumnWidth(context);
                buttonMaxWidth = columnWidth * Grid.TWELVE.max + Grid.TWELVE.maxSpace * COLUMN_SPACE;
                break;
            default:
                columnWidth = getColumnWidth(context);
                buttonMaxWidth = columnWidth * Grid.FOUR.max + Grid.FOUR.maxSpace * COLUMN_SPACE;
                break;
        }
        // The sum is in dp; callers compare it with pixel widths, so it is converted here.
        return DensityUtils.dpToPx(buttonMaxWidth);
    }

    /**
     * 按钮宽度的最小值
     */
    private static int getButtonMinWidth(Context context) {
        int buttonMinWidth;
        int columnWidth;
        // Same shape as the max width, but with the min span. At 360dp: 69*2 + 1*12 = 150dp, which
        // is about half the 312dp maximum.
        switch (getColumnCount(context)) {
            case FOUR:
                columnWidth = getColumnWidth(context);
                buttonMinWidth = columnWidth * Grid.FOUR.min + Grid.FOUR.minSpace * COLUMN_SPACE;
                break;
            case EIGHT:
                columnWidth = getColumnWidth(context);
                buttonMinWidth = columnWidth * Grid.EIGHT.min + Grid.EIGHT.minSpace * COLUMN_SPACE;
                break;
            case TWELVE:
                columnWidth = getColumnWidth(context);
                buttonMinWidth = columnWidth * Grid.TWELVE.min + Grid.TWELVE.minSpace * COLUMN_SPACE;
                break;
            default:
                columnWidth = getColumnWidth(context);
                buttonMinWidth = columnWidth * Grid.FOUR.min + COLUMN_SPACE;
                break;
        }
        return DensityUtils.dpToPx(buttonMinWidth);
    }

    /**
     * 根据当前的宽度返回页面的布局
     *
     * @return 页面布局
     */
    private static Grid getColumnCount(Context context) {
        // The screen width is converted to dp before it is compared with the breakpoints. For
        // example, 700dp is above 600 and at most 840, so it gives EIGHT.
        int contentWidth = (int) DensityUtils.pxToDp(ScreenUtils.getScreenWidth(context));
        if (contentWidth > 0 && contentWidth <= MAX_WIDTH_4_GRID) {
            return Grid.FOUR;
        }

        if (contentWidth > MAX_WIDTH_4_GRID && contentWidth <= MAX_WIDTH_8_GRID) {
            return Grid.EIGHT;
        }

        return Grid.TWELVE;
    }

    private static int getColumnWidth(Context context) {
        int column = getColumnCount(context).column;
        if (column == 0) {
            return 0;
        }

        // Screen width minus two side margins (Grid.FOUR.min is 2, times SCREEN_MARGIN) minus the
        // gutters between columns, split evenly; integer division drops the remainder. At 360dp
        // with FOUR: (360 - 48 - 36) / 4 = 69.
        int screenWidth = (int) DensityUtils.pxToDp(ScreenUtils.getScreenWidth(context));
        int margin = SCREEN_MARGIN;
        return (screenWidth - Grid.FOUR.min * margin - (column - 1) * COLUMN_SPACE) / column;
    }

    public static int getMaxPaddingStart(Context context) {
        // Pixel size of the theme attribute, or 0 when it cannot be resolved.
        return getThemeDimenAttr(context, R.attr.hwtips_maxPaddingStart, 0);
    }

    /**
     * 根据颜色资源ID返回当前主题下的颜色
     *
     * @param context 上下文
     * @param colorId 目标资源ID
     * @return 根据主题返回对应的颜色
     */
    public static int getThemeColor(Context context, int colorId) {
        if (context == null) {
            Logger.warn("getThemeColor context is null");
            // A null context gives RED rather than throwing.
            return Color.RED;
        }
        int color;
        // An Activity resolves the colour against its own theme. Any other context is wrapped with
        // a fixed theme id, so theme-dependent colours still resolve.
        if (context instanceof Activity) {
            color = context.getResources().getColor(colorId, context.getTheme());
        } else {
            // 非Activity上下文使用指定的系统主题包装后取色
            ContextWrapper cw = new ContextThemeWrapper(context, 33947656);
            color = cw.getColor(colorId);
        }
        return color;
    }

    /**
     * 根据颜色资源ID返回当前主题下的颜色
     *
     * @param context 上下文
     * @param attrId 目标资源ID
     * @param defaultValue 默认值
     * @return 根据主题返回对应的颜色
     */

    public static int getThemeColorAttr(Context context, int attrId, int defaultValue) {
        if (context == null) {
            return 0;
        }
        int colorValue = 0;

        try {
            TypedValue tpv = new TypedValue();
            // The return value of resolveAttribute is not checked. If the attribute does not
            // resolve, resourceId stays 0, getColor throws NotFoundException, and defaultValue is
            // returned. A null context returns 0 instead of defaultValue.
            context.getTheme().resolveAttribute(attrId, tpv, true);
            colorValue = context.getResources().getColor(tpv.resourceId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            colorValue = defaultValue;
            Logger.error("getThemeColorAttr occur NotFoundException");
        }
        return colorValue;
    }

    /**
     * 根据维度资源ID返回当前主题下的维度
     *
     * @param context 上下文
     * @param attrId 目标资源ID
     * @param defaultValue 默认值
     * @return 根据主题返回的对应的维度
     */

    public static int getThemeDimenAttr(Context context, int attrId, int defaultValue) {
        if (context == null) {
            return 0;
        }
        int dimenValue = 0;

        try {
            TypedValue tpv = new TypedValue();
            context.getTheme().resolveAttribute(attrId, tpv, true);
            // getDimensionPixelSize converts the resolved dimension to whole pixels.
            dimenValue = context.getResources().getDimensionPixelSize(tpv.resourceId);
        } catch (Resources.NotFoundException e) {
            dimenValue = defaultValue;
            Logger.error("getThemeDimenAttr occur NotFoundException");
        }
        return dimenValue;
    }

    /**
     * 根据属性资源ID返回当前主题下的对应drawable
     *
     * @param context 上下文
     * @param attrId 目标资源ID
     * @return 根据主题返回的对应的drawable对象
     */
    public static Drawable getThemeDrawableAttr(Context context, int attrId) {
        if (context == null) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        Drawable drawable;

        try {
            TypedValue tpv = new TypedValue();
            context.getTheme().resolveAttribute(attrId, tpv, true);
            // Uses the same fallback pattern, so the result is a transparent drawable rather than
            // null.
            drawable = context.getResources().getDrawable(tpv.resourceId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
            Logger.error("getThemeDrawableAttr occur NotFoundException");
        }
        return drawable;
    }

    /**
     * 隐藏输入法
     *
     * @param activity 所在的页面
     */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        // Focus is cleared before the keyboard is hidden. HIDE_NOT_ALWAYS leaves a keyboard that
        // was opened with SHOW_FORCED in place.
        view.clearFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 是否需要拒绝快速的点击
     *
     * @return true-拒绝快速点击
     */
    public static boolean isFastClick() {
        boolean isFastClick;

        // uptimeMillis is monotonic, so changing the wall clock cannot skew the window. Example: a
        // click at 1000 is accepted; at 1300 it is fast because 300 < 500, and lastClickTime stays
        // 1000; at 1500 it is accepted because 500 >= 500. Rejected clicks never extend the
        // window.
        long currentClickTime = SystemClock.uptimeMillis();
        if (currentClickTime - lastClickTime >= MIN_CLICK_INTERVAL_TIME) {
            lastClickTime = currentClickTime;
            isFastClick = false;
        } else {
            isFastClick = true;
        }

        return isFastClick;
    }

    /**
     * 判断是否为镜像布局的展示方式
     *
     * @param context 关联的上下文
     * @return true-使用镜像布局展示
     */
    public static boolean isMirrorLayoutDirection(Context context) {
        if (context == null) {
            return false;
        }
        // Direction comes from the app locale, not from the context's configuration. The context
        // is only checked for null, and any direction other than LTR counts as mirrored.
        int direction = TextUtils.getLayoutDirectionFromLocale(LanguageMapUtils.getAppLocale());
        return direction != View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * 判断当前编译的版本是否为正式版本
     *
     * @return true -- 正式版本
     * false -- 非正式版本
     */
    public static boolean isReleaseEnvironment() {
        // Requires an exact match on the ENV property; when ENV is not set, both this check and
        // isTestEnvironment give false.
        return StringUtils.equalsNullable(PropertyUtils.getFromTipsProperties(
                "ENV"), "RELEASE");
    }

    /**
     * 判断当前编译的版本是否为testing版本
     *
     * @return true -- testing版本
     */
    public static boolean isTestEnvironment() {
        return StringUtils.equalsNullable(PropertyUtils.getFromTipsProperties(
                "ENV"), "TEST");
    }

    /**
     * 设置布局中 EditText 的焦点状态
     *
     * @param root            根布局
     * @param isFocusableTouch 是否需要控件获取焦点触控
     */
    public static void requestEditTextFocus(ViewGroup root, boolean isFocusableTouch) {
        if (root == null) {
            return;
        }
        // Only the first EditText from the depth-first search is affected; any others in the
        // layout keep their focus settings.
        Optional<EditText> optional = findEditTextView(root);
        optional.ifPresent(editText -> {
            editText.setFocusableInTouchMode(isFocusableTouch);
            editText.setFocusable(isFocusableTouch);

            // Focus is cleared or requested after focusability is set, because requestFocus has no
            // effect on a view that cannot take focus.
            if (!isFocusableTouch) {
                editText.clearFocus();
            } else {
                editText.requestFocus();
            }
        });
    }

    public static void setSingleButtonNoMargins(View view) {
        if (!(view instanceof HwTextView)) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        HwTextView textView = (HwTextView) view;
        // All widths here are in pixels. On a tablet, the button keeps the grid minimum unless its
        // text is wider, in which case it gets the grid maximum. On a phone, the grid values are
        // replaced by half the screen width, or by MATCH_PARENT when the text is wider than that.
        // Example phone: a screen of 1080px gives 540; text measuring 600px gives MATCH_PARENT,
        // and text measuring 400px gives 540.
        int buttonMinWidth = getButtonMinWidth(context);
        int buttonMaxWidth = getButtonMaxWidth(context);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int maxWidth = screenWidth >> 1;
        int textViewDrawWidth = (int) textView.getPaint().measureText(textView.getText().toString());
        if (ScreenUtils.isPad()) {
            if (textViewDrawWidth > buttonMinWidth) {
                buttonMinWidth = buttonMaxWidth;
            }
        } else {
            buttonMinWidth = textViewDrawWidth > maxWidth ? ViewGroup.LayoutParams.MATCH_PARENT : maxWidth;
        }
        ViewUtils.setWidth(textView, buttonMinWidth);
    }

    public static void setTextEllipsize(HwTextView view, String text) {
        if (view == null) {
            return;
        }
        // Posting defers the work until after layout, so getMeasuredWidth holds a real value. The
        // text is cut at the end to fit that width minus TEXT_VIEW_ELLIPSIZE_WIDTH_REDUCED.
        view.post(() -> view.setText(
            TextUtils.ellipsize(text, view.getPaint(),
            view.getMeasuredWidth() - TEXT_VIEW_ELLIPSIZE_WIDTH_REDUCED, TextUtils.TruncateAt.END)));
    }

    /**
     * Column layouts for the button grid. Each constant holds the total column count and the most
     * and fewest columns a single button may span.
     */
    private enum Grid {
        /**
         * 4列
         */
        FOUR(4, 4, 2),
        /**
         * 8列
         */
        EIGHT(8, 6, 3),
        /**
         * 12列
         */
        TWELVE(12, 8, 4);

        /**
         * 列数
         */
        private final int column;
        /**
         * 间距的最大列数
         */
        private final int maxSpace;
        /**
         * 间距的最小列数
         */
        private final int minSpace;
        /**
         * 按钮的最大列宽
         */
        private final int max;
        /**
         * 按钮的最小列宽
         */
        private final int min;

        /**
         * Each space count is the number of gutters between the spanned columns, one fewer than
         * the span. For example, EIGHT spans at most 6 columns with 5 gutters and at least 3
         * columns with 2 gutters.
         */
        Grid(int column, int max, int min) {
            this.column = column;
            this.max = max;
            this.min = min;
            this.maxSpace = max - 1;
            this.minSpace = min - 1;
        }
    }
}
