/*
 * Item animator for card lists that plays change and move animations with one loaded interpolator
 * and a change duration that grows with how far an item moved. When a change starts or finishes on
 * a view whose tag holds a saved Float elevation, each registered listener hears about it. On
 * finish, that elevation is put back and the tag is cleared. The length set by setChangeDuration
 * is the value getChangeDuration returns from then on.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.content.Context;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class HnCardItemAnimator extends HwDefaultItemAnimator {
    private static final String TAG = "HnCardItemAnimator";

    private static final int BASE_DURATION = 105;

    private static final int DURATION_STEP = 22;

    @NonNull
    private Context context;

    /**
     * Starts at the base length until setChangeDuration recomputes it from a move distance.
     */
    private int changeDuration = BASE_DURATION;

    private Interpolator interpolator;

    @NonNull
    private List<HnCardItemMoveListener> listeners;

    /**
     * Null entries are skipped rather than failing the loop; the same holds in notifyCardMoveEnd.
     */
    private void notifyCardMoveStart(RecyclerView.ViewHolder holder) {
        for (HnCardItemMoveListener listener : listeners) {
            if (listener != null) {
                listener.onCardMoveStart(holder);
            }
        }
    }

    private void notifyCardMoveEnd(RecyclerView.ViewHolder holder) {
        for (HnCardItemMoveListener listener : listeners) {
            if (listener != null) {
                listener.onCardMoveEnd(holder);
            }
        }
    }

    /**
     * 构造函数
     *
     * @param context context
     */
    public HnCardItemAnimator(@NonNull Context context) {
        this.context = context;
        interpolator = AnimationUtils.loadInterpolator(
                context, R.anim.hwrecyclerview_cubic_bezier_interpolator_type_0_100);
        listeners = new ArrayList<>();
    }

    @Nullable
    @Override
    protected Interpolator getChangeAnimatorInterpolator() {
        return interpolator;
    }

    @Nullable
    @Override
    protected Interpolator getMoveAnimatorInterpolator() {
        return interpolator;
    }

    @Override
    public long getChangeDuration() {
        return changeDuration;
    }

    @CallSuper
    @Override
    public void onChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {
        // Only views whose tag holds a Float elevation count as moved cards, matching the check in
        // onChangeFinished; other changes send no start notice.
        if (item.itemView.getTag(R.id.card_effect_item_previous_elevation) instanceof Float) {
            notifyCardMoveStart(item);
        }
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        if (item != null && item.itemView != null) {
            Object previousElevation = item.itemView.getTag(R.id.card_effect_item_previous_elevation);
            // Listeners hear the end before the elevation is restored, and the tag is then cleared
            // so a later change on the same view sends no second end notice.
            if (previousElevation instanceof Float) {
                notifyCardMoveEnd(item);
                item.itemView.setElevation((Float) previousElevation);
                item.itemView.setTag(R.id.card_effect_item_previous_elevation, null);
            }
        }
    }

    @Override
    protected boolean isNeedAlphaTransitionWhenChange() {
        return false;
    }

    /**
     * 设置变换动画时长
     *
     * @param start from position
     * @param to to position
     */
    public void setChangeDuration(int start, int to) {
        // Example: moving from 2 to 5 gives 105 + (3 - 1) × 22 = 149; a one-step move gives
        // exactly 105, and start equal to to gives 105 - 22 = 83.
        changeDuration = BASE_DURATION + (Math.abs(to - start) - 1) * DURATION_STEP;
    }

    /**
     * 添加监听
     *
     * @param listener 监听
     */
    public void addCardItemMoveListener(@NonNull HnCardItemMoveListener listener) {
        // Duplicates are kept, and each copy is notified; this class has no way to remove a
        // listener.
        listeners.add(listener);
    }

    /**
     * HnCardItemMoveListener
     */
    public interface HnCardItemMoveListener {
        /**
         * onCardMoveStart
         *
         * @param holder RecyclerView.ViewHolder
         */
        void onCardMoveStart(RecyclerView.ViewHolder holder);

        /**
         * onCardMoveEnd
         *
         * @param holder RecyclerView.ViewHolder
         */
        void onCardMoveEnd(RecyclerView.ViewHolder holder);
    }
}
