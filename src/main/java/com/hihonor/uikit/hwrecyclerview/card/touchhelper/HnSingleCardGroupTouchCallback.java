/*
 * Drag callback for a list holding a single card group. For a view whose background is a
 * HnCardDrawable it plays the single-group recover animation, which does not use the card type.
 * Otherwise it defers to the card callback's recover logic. Every drag animation lasts 200 ms
 * instead of the ordinary 250.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardAnimUtils;

public abstract class HnSingleCardGroupTouchCallback extends HnCardItemTouchCallback {
    private static final String TAG = "HnSingleCardItemTouchCallback";

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Animator getPlayTogetherRecoverAnimator(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder) {
        HnLogger.info(TAG, "getPlayTogetherAnimator start");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter must still be a HnCardTypeCallBack even though no type is read; failing
        // that, or lacking a HnCardDrawable background, goes to the parent, which ends in the
        // ordinary recover animation.
        if (viewHolder == null
            || viewHolder.itemView == null
            || (!(adapter instanceof HnCardTypeCallBack))) {
            return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
        }

        View targetView = viewHolder.itemView;
        if (targetView.getBackground() instanceof HnCardDrawable) {
            return HnCardAnimUtils.getSingleCardGroupRecoverAnim(viewHolder.itemView);
        }
        return super.getPlayTogetherRecoverAnimator(recyclerView, viewHolder);
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx,
        float animateDy) {
        // A fixed 200 ms for every animation type, overriding the ordinary callback's 250.
        return 200;
    }
}
