/*
 * Prepares list items for card styling by installing an HnCardDrawable background configured from
 * an HnCardTypeCallBack and adding extra top or bottom padding and minimum height by card type.
 * Both public entry points first switch to a child with id magic_card_effect_view_id if one
 * exists. They then restore the padding and minimum height saved in view tags, read those values
 * as the baseline, apply the type's extras and save the baseline again, so repeated calls do not
 * stack padding. drawCardBackground does this during binding and can skip the work when the
 * drawable already matches the callback. adjustCardPadding changes padding only and is called by
 * HnCardAnimUtils when a release corner animation starts.
 */
package com.hihonor.uikit.hwrecyclerview.card.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;

/**
 * HnCardEffectUtils，卡片背景与边距工具类
 */
public class HnCardEffectUtils {
    private static final String TAG = "HnCardEffectUtils";

    /**
     * Pixel sizes reloaded from resources at the start of applyCardTypePadding and
     * applyCardTypeEffect and shared by all callers; the initial 0 holds only until the first
     * apply.
     */
    private static int LISTCARD_PADDING_TOP = 0;

    private static int LISTCARD_PADDING_BOTTOM = 0;

    /**
     * Floor for the minimum height of a type 0 card, loaded the same way.
     */
    private static int SINGLE_CARD_MIN_HEIGHT = 0;

    private HnCardEffectUtils() {
    }

    /**
     * Returns true when the view has no HnCardDrawable yet, or when the drawable's card type,
     * divider paddings or user inset offsets differ from what the callback reports.
     */
    private static boolean needsCardEffectUpdate(
            @NonNull View view, int cardType, @NonNull HnCardTypeCallBack callBack, int position) {
        Drawable cardDrawable = view.getBackground();
        if (!(cardDrawable instanceof HnCardDrawable)) {
            return true;
        }

        HnCardDrawable hnCardDrawable = (HnCardDrawable) cardDrawable;
        // A negative divider padding from the callback stands for the magic_dimens_max_start or
        // magic_dimens_max_end resource, so a callback value of -1 is compared as that dimension's
        // pixel size, while 0 is compared as 0.
        int listStartOffset = callBack.getDividerPaddingStart(position) >= 0
                ? callBack.getDividerPaddingStart(position)
                : (int)view.getResources().getDimension(R.dimen.magic_dimens_max_start);
        int listEndOffset = callBack.getDividerPaddingEnd(position) >= 0
                ? callBack.getDividerPaddingEnd(position)
                : (int)view.getResources().getDimension(R.dimen.magic_dimens_max_end);

        return hnCardDrawable.getCardType() != cardType
                || hnCardDrawable.getDividerPaddingStart() != listStartOffset
                || hnCardDrawable.getDividerPaddingEnd() != listEndOffset
                || hnCardDrawable.getInsetStartOffsetByUser() != callBack.getInsetStartOffset()
                || hnCardDrawable.getInsetEndOffsetByUser() != callBack.getInsetEndOffset();
    }

    /**
     * 调整card高度与边距
     *
     * @param view        卡片布局view
     * @param targetType  卡片类型
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void adjustCardPadding(@NonNull View view, int targetType) {
        if (view == null) {
            return;
        }
        // When the item contains a view with this id, that child carries the card background and
        // padding instead of the item root.
        View targetView = view.findViewById(R.id.magic_card_effect_view_id);
        if (targetView != null) {
            view = targetView;
        }
        // A view without a card drawable counts as changed and still gets padding; one whose
        // drawable already has targetType is left alone.
        if (!isCardTypeChanged(view, targetType)) {
            HnLogger.info(TAG, "There is no need to adjust the card padding. type = " + targetType);
            return;
        }

        // Restoring first returns the view to its pre-card padding, which is then read as the
        // baseline before extras are added. With a top padding of 10 and a list padding of 8, type
        // 1 gives 18 and stores 10; a later switch to type 3 restores 10 first instead of keeping
        // 18 and adding bottom padding on top of it.
        restoreOldPadding(view);
        int minHeightTag = view.getMinimumHeight();
        int paddingTopTag = view.getPaddingTop();
        int paddingBottomTag = view.getPaddingBottom();
        applyCardTypePadding(view, targetType);
        // The baseline is saved only while the view still has a card drawable, so after type 4
        // clears the background the existing tags stay as they were.
        saveOldPadding(view, minHeightTag, paddingTopTag, paddingBottomTag);
    }

    /**
     * 绘制卡片状态
     *
     * @param view         卡片布局view
     * @param type         卡片类型
     * @param callBack     卡片参数回调
     * @param position     卡片位置
     * @param backgroundId 卡片背景资源id
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void drawCardBackground(
            @NonNull View view, int type, @NonNull HnCardTypeCallBack callBack, int position, int backgroundId) {
        // A backgroundId of 0 means there is no resource to apply, so nothing changes.
        if (backgroundId == 0 || view == null) {
            return;
        }

        View targetView = view.findViewById(R.id.magic_card_effect_view_id);
        if (targetView != null) {
            view = targetView;
        }

        // When the effect is not applied by the decoration, it is reapplied on every call;
        // otherwise it is reapplied only when needsCardEffectUpdate reports a difference.
        if (!callBack.isApplyCardEffectByDecoration()
                || needsCardEffectUpdate(view, type, callBack, position)) {
            restoreOldPadding(view);
            int minHeightTag = view.getMinimumHeight();
            int paddingTopTag = view.getPaddingTop();
            int paddingBottomTag = view.getPaddingBottom();
            // Follows the same restore, read, apply and save order as adjustCardPadding; here the
            // type branch also sets up the background.
            applyCardTypeEffect(view, type, callBack, position, backgroundId);
            saveOldPadding(view, minHeightTag, paddingTopTag, paddingBottomTag);
        } else {
            HnLogger.info(TAG, "There is no need to draw the card background.  type = " + type);
        }
    }

    /**
     * Called from applyCardTypeEffect after padding is set; it repeats the drawCardBackground
     * check with the same inputs.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void applyCardBackground(@NonNull View view, int type, @NonNull HnCardTypeCallBack callBack,
                                            int position, int backgroundId) {
        if (!callBack.isApplyCardEffectByDecoration()
                || needsCardEffectUpdate(view, type, callBack, position)) {
            // A background is loaded only when the view lacks a card drawable, so an existing
            // drawable keeps its state and is only reconfigured below.
            if (!(view.getBackground() instanceof HnCardDrawable)) {
                view.setBackgroundResource(backgroundId);
                // Safe inset offsets stored as view tags are copied onto the newly loaded
                // drawable, and only when both tags are Integers.
                Object safeInsetStartOffset = view.getTag(R.id.magic_safe_inset_start_offset);
                Object safeInsetEndOffset = view.getTag(R.id.magic_safe_inset_end_offset);
                Drawable backDrawable = view.getBackground();
                if (backDrawable instanceof HnCardDrawable
                        && safeInsetStartOffset instanceof Integer && safeInsetEndOffset instanceof Integer) {
                    ((HnCardDrawable) backDrawable).setSafeInsetStartOffset((Integer) safeInsetStartOffset);
                    ((HnCardDrawable) backDrawable).setSafeInsetEndOffset((Integer) safeInsetEndOffset);
                }
            }
            Drawable backDrawable = view.getBackground();
            if (backDrawable instanceof HnCardDrawable) {
                // mutate() keeps these settings on this view's drawable rather than on state
                // shared with other drawables from the same resource.
                HnCardDrawable cardDrawable = (HnCardDrawable) backDrawable.mutate();
                cardDrawable.setCardPadding(
                        callBack.getCardPaddingStart(position),
                        callBack.getCardPaddingEnd(position));
                cardDrawable.setCardBackground(
                        type, callBack.getDividerPaddingStart(position),
                        callBack.getDividerPaddingEnd(position),
                        callBack.getInsetStartOffset(),
                        callBack.getInsetEndOffset());
            }
        } else {
            HnLogger.info(TAG, "There is no need to draw the card background.  type = " + type);
        }
    }

    /**
     * Convenience overload that takes the card type from callBack.getCardType(position).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void drawCardBackground(@NonNull View view,
                                          @NonNull HnCardTypeCallBack callBack, int position, int backgroundId) {
        drawCardBackground(view, callBack.getCardType(position), callBack, position, backgroundId);
    }

    /**
     * 恢复原始高度与边距
     *
     * @param view        卡片布局view
     */
    private static void restoreOldPadding(@NonNull View view) {
        // 恢复minimum height
        Object minHeightTag = view.getTag(R.id.magic_card_view_old_minimum_height);
        // Undoes the extras added by an earlier apply, using the tags saveOldPadding wrote; a view
        // that was never styled has no tags and is left unchanged.
        if (minHeightTag instanceof Integer) {
            view.setMinimumHeight((Integer) minHeightTag);
        }

        Object paddingTopTag = view.getTag(R.id.magic_card_view_old_padding_top);
        Object paddingBottomTag = view.getTag(R.id.magic_card_view_old_padding_bottom);
        // 恢复padding
        if (paddingTopTag instanceof Integer && paddingBottomTag instanceof Integer) {
            // Start and end padding are kept; top and bottom are restored only when both tags are
            // present.
            view.setPaddingRelative(view.getPaddingStart(), (Integer) paddingTopTag,
                    view.getPaddingEnd(), (Integer) paddingBottomTag);
        }
    }

    /**
     * A missing or non-card background counts as a change.
     */
    private static boolean isCardTypeChanged(@NonNull View containerView, int targetType) {
        Drawable drawable = containerView.getBackground();
        if (!(drawable instanceof HnCardDrawable)) {
            return true;
        }
        return ((HnCardDrawable) drawable).getCardType() != targetType;
    }

    /**
     * Handles types 1, 3, 4 and 0; any other type, including 2, leaves padding unchanged. It adds
     * to the current padding, so the view must already be back at its baseline.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void applyCardTypePadding(@NonNull View containerView, int targetType) {
        LISTCARD_PADDING_TOP = (int) containerView.getResources().getDimension(
                R.dimen.magic_dimens_listcard_padding_top);
        LISTCARD_PADDING_BOTTOM = (int) containerView.getResources().getDimension(
                R.dimen.magic_dimens_listcard_padding_bottom);
        SINGLE_CARD_MIN_HEIGHT = (int) containerView.getResources().getDimension(R.dimen.single_card_min_height);
        int oriMinHeight = containerView.getMinimumHeight();

        switch (targetType) {
            case 1:
                // 处理topView的卡片顶部有间距
                containerView.setMinimumHeight(oriMinHeight + LISTCARD_PADDING_TOP);
                containerView.setPaddingRelative(containerView.getPaddingStart(),
                        containerView.getPaddingTop() + LISTCARD_PADDING_TOP,
                        containerView.getPaddingEnd(),
                        containerView.getPaddingBottom());
                break;
            case 3:
                // 处理bottomview的卡片底部有间距
                containerView.setMinimumHeight(oriMinHeight + LISTCARD_PADDING_BOTTOM);
                containerView.setPaddingRelative(containerView.getPaddingStart(),
                        containerView.getPaddingTop(),
                        containerView.getPaddingEnd(),
                        containerView.getPaddingBottom() + LISTCARD_PADDING_BOTTOM);
                break;
            case 4:
                // 不设置卡片背景
                containerView.setBackground(null);
                break;
            // A single card gets both list paddings and never less than SINGLE_CARD_MIN_HEIGHT;
            // with 8 px paddings and a 56 px floor, an original minimum height of 0 gives 56,
            // while 48 gives 64.
            case 0:
                // 单卡：上下均有间距，且不低于单卡最小高度
                if (oriMinHeight + LISTCARD_PADDING_TOP + LISTCARD_PADDING_BOTTOM < SINGLE_CARD_MIN_HEIGHT) {
                    containerView.setMinimumHeight(SINGLE_CARD_MIN_HEIGHT);
                } else {
                    containerView.setMinimumHeight(oriMinHeight + LISTCARD_PADDING_TOP + LISTCARD_PADDING_BOTTOM);
                }
                containerView.setPaddingRelative(containerView.getPaddingStart(),
                        containerView.getPaddingTop() + LISTCARD_PADDING_TOP ,
                        containerView.getPaddingEnd(),
                        containerView.getPaddingBottom() + LISTCARD_PADDING_BOTTOM);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same padding rules as applyCardTypePadding and then calls applyCardBackground for
     * types 0 to 3; type 4 clears the background and unknown types change nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void applyCardTypeEffect(@NonNull View view, int type,
                                            @NonNull HnCardTypeCallBack callBack, int position, int backgroundId) {
        LISTCARD_PADDING_TOP = (int) view.getResources().getDimension(
                R.dimen.magic_dimens_listcard_padding_top);
        LISTCARD_PADDING_BOTTOM = (int) view.getResources().getDimension(
                R.dimen.magic_dimens_listcard_padding_bottom);
        SINGLE_CARD_MIN_HEIGHT = (int) view.getResources().getDimension(R.dimen.single_card_min_height);
        int oriMinHeight = view.getMinimumHeight();

        switch (type) {
            case 0:
                // 单卡：上下均有间距，且不低于单卡最小高度
                if (oriMinHeight + LISTCARD_PADDING_TOP + LISTCARD_PADDING_BOTTOM < SINGLE_CARD_MIN_HEIGHT) {
                    view.setMinimumHeight(SINGLE_CARD_MIN_HEIGHT);
                } else {
                    view.setMinimumHeight(oriMinHeight + LISTCARD_PADDING_TOP + LISTCARD_PADDING_BOTTOM);
                }
                view.setPaddingRelative(view.getPaddingStart(),
                        view.getPaddingTop() + LISTCARD_PADDING_TOP,
                        view.getPaddingEnd(),
                        view.getPaddingBottom() + LISTCARD_PADDING_BOTTOM);
                applyCardBackground(view, type, callBack, position, backgroundId);
                break;

            case 1:
                // 处理topView的卡片顶部有间距
                view.setMinimumHeight(oriMinHeight + LISTCARD_PADDING_TOP);
                view.setPaddingRelative(view.getPaddingStart(),
                        view.getPaddingTop() + LISTCARD_PADDING_TOP,
                        view.getPaddingEnd(),
                        view.getPaddingBottom());
                applyCardBackground(view, type, callBack, position, backgroundId);
                break;
            case 3:
                // 处理bottomview的卡片底部有间距
                view.setMinimumHeight(oriMinHeight + LISTCARD_PADDING_BOTTOM);
                view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(),
                        view.getPaddingEnd(),
                        view.getPaddingBottom() + LISTCARD_PADDING_BOTTOM);
                applyCardBackground(view, type, callBack, position, backgroundId);
                break;
            case 2:
                // 中间卡片不调整边距
                applyCardBackground(view, type, callBack, position, backgroundId);
                break;
            case 4:
                // 不设置卡片背景
                view.setBackground(null);
                break;
            default:
                break;
        }
    }

    /**
     * The baseline is recorded only while the view has a card drawable, so restoreOldPadding acts
     * only on views that were actually styled.
     */
    private static void saveOldPadding(@NonNull View containerView, int minHeightTag,
                                       int paddingTopTag, int paddingBottomTag) {
        Drawable cardDrawable = containerView.getBackground();
        if (cardDrawable instanceof HnCardDrawable) {
            containerView.setTag(R.id.magic_card_view_old_minimum_height, minHeightTag);
            containerView.setTag(R.id.magic_card_view_old_padding_top, paddingTopTag);
            containerView.setTag(R.id.magic_card_view_old_padding_bottom, paddingBottomTag);
        }
    }
}
