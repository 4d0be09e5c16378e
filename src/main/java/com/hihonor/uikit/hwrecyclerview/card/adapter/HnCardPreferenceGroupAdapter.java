package com.hihonor.uikit.hwrecyclerview.card.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwrecyclerview.card.HnCardDefaultItemAnimator;
import com.hihonor.uikit.hwrecyclerview.card.HnCardTypeCallBack;
import com.hihonor.uikit.hwrecyclerview.card.drawable.HnCardDrawable;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnPreferenceCardCallBack;
import com.hihonor.uikit.hwrecyclerview.card.utils.HnCardEffectUtils;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * Adapter for HnCardPreferenceCategory.
 *
 */
@SuppressLint("RestrictedApi")
public class HnCardPreferenceGroupAdapter extends PreferenceGroupAdapter implements HnCardTypeCallBack {
    private static final String LOG_TAG = "HnCardPreferenceGroupAdapter";
    private HwRecyclerView recyclerView;

    /**
     * HnCardPreferenceGroupAdapter.
     * @param preferenceGroup preferenceGroup
     */
    public HnCardPreferenceGroupAdapter(PreferenceGroup preferenceGroup) {
        super(preferenceGroup);
    }

    /**
     * Returns the type of the card.
     *
     * @param position Item position for card.
     * @return Card type.
     */
    @Override
    public final int getCardType(int position) {
        // The type comes from the preference itself; preferences not implementing
        // HnPreferenceCardCallBack get -1, the value of CARD_INVALID.
        Preference pref = getItem(position);
        if (pref instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) pref).getCardType();
        }
        return -1;
    }

    /**
     * Obtains the offset of divider drawable end(useless for rtl language).
     *
     * @param position Item position.
     * @return divider end offset
     */
    @Override
    public final int getDividerPaddingEnd(int position) {
        // Non-card preferences return -1, the value of DEFAULT_PADDING.
        Preference pref = getItem(position);
        if (pref instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) pref).getDividerPaddingEnd();
        }
        return -1;
    }

    /**
     * Obtains the offset of divider drawable start(useless for rtl language).
     *
     * @param position Item position.
     * @return divider start offset
     */
    @Override
    public final int getDividerPaddingStart(int position) {
        Preference pref = getItem(position);
        if (pref instanceof HnPreferenceCardCallBack) {
            return ((HnPreferenceCardCallBack) pref).getDividerPaddingStart();
        }
        return -1;
    }

    /**
     * This method is called by RecyclerView when it starts observing this Adapter.
     *
     * @param view The RecyclerView instance which started observing this adapter.
     * @see #onDetachedFromRecyclerView(RecyclerView)
     */
    @CallSuper
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
        // Only an HwRecyclerView is kept; with any other view the reference stays as it was and
        // binding skips the card effect.
        if (view instanceof HwRecyclerView) {
            recyclerView = (HwRecyclerView) view;
        } else {
            HnLogger.error(LOG_TAG, "The attached recyclerview is no HwRecyclerView, recyclerview = " + view);
        }
        super.onAttachedToRecyclerView(view);
    }

    /**
     * This method is called by RecyclerView when it stops observing this Adapter.
     *
     * @param view The RecyclerView instance which stopped observing this adapter.
     * @see #onAttachedToRecyclerView(RecyclerView)
     */
    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView view) {
        // The reference is cleared only when the detaching view is the one held.
        if (recyclerView == view) {
            recyclerView = null;
        }
        super.onDetachedFromRecyclerView(view);
    }

    @Override
    public void onPreferenceHierarchyChange(Preference preference) {
        // A change inside a card category reschedules that category's sync task.
        final PreferenceGroup parent = preference.getParent();
        if (parent instanceof HnCardPreferenceCategory) {
            final HnCardPreferenceCategory category = (HnCardPreferenceCategory) parent;
            // Removing before posting keeps at most one pending sync, so several hierarchy changes
            // in a row run it once.
            category.mHandler.removeCallbacks(category.mSyncRunnable);
            category.mHandler.post(category.mSyncRunnable);
        }
        super.onPreferenceHierarchyChange(preference);
    }

    /**
     * Called to display the view at the specified location.
     * This method updates the card background based on the card type at depending on the location.
     *
     * @param holder PreferenceViewHolder which should be updated to
     *                represent the contents of the item at the given position in the data set.
     * @param position Adapter position.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        if (holder.itemView == null) {
            return;
        }
        // A leftover card type tag from an earlier bind is cleared so it cannot trigger a stale
        // transition.
        if (holder.itemView.getTag(R.id.update_item_card_type) != null) {
            holder.itemView.setTag(R.id.update_item_card_type, null);
        }
        // The old card type is read before the base bind, which may replace the item's background.
        Drawable drawable = holder.itemView.getBackground();
        int oldCardType = -1;
        if (drawable instanceof HnCardDrawable) {
            oldCardType = ((HnCardDrawable) drawable).getCardType();
        }
        super.onBindViewHolder(holder, position);

        // The card special effect is not supported.
        if (!isCardEffectEnable()) {
            HnLogger.info(LOG_TAG, "Card effect is disable.");
            return;
        }
        if (recyclerView == null) {
            HnLogger.error(LOG_TAG, "Failed to obtain HwRecyclerView.");
            return;
        }

        // When the decorator applies the card special effect, it is not applied here.
        if (isApplyCardEffectByDecoration()) {
            HnLogger.info(LOG_TAG, "Apply card effect by decoration.");
            return;
        }

        Preference preference = getItem(position);
        if (preference instanceof HnPreferenceCardCallBack) {
            View holderItemView = holder.itemView;
            int cardType = recyclerView.isSimpleCardEffectEnable()
                    ? CARD_MIDDLE : ((HnPreferenceCardCallBack) preference).getCardType();
            // The old type is tagged only when it is known, differs from the new one, and
            // HnCardDefaultItemAnimator is in use.
            if (holderItemView != null && oldCardType != -1 && oldCardType != cardType
                    && recyclerView.getItemAnimator() instanceof HnCardDefaultItemAnimator) {
                holderItemView.setTag(R.id.update_item_card_type, oldCardType);
            }
            holder.setDividerAllowedAbove(false);

            holder.setDividerAllowedBelow(false);

            // Drawn after the base bind so the card background replaces whatever background the
            // base bind left.
            HnCardEffectUtils.drawCardBackground(holder.itemView, cardType, this, position,
                    recyclerView.getCardDrawableId());
            // Blur is applied only when the drawn background is an HnCardDrawable.
            if (holder.itemView.getBackground() instanceof HnCardDrawable) {
                recyclerView.setItemViewBlur(holderItemView);
            }
        }
    }

    /**
     * Obtains the external outer margin of the card background relative to inset.
     *
     * @param position Item position.
     * @return -1 to use the default padding
     */
    @Override
    public int getCardPaddingStart(int position) {
        return DEFAULT_PADDING;
    }

    /**
     * Obtains the external outer margin of the card background
     * relative to inset.
     *
     * @param position Item position.
     * @return -1 to use the default padding
     */
    @Override
    public int getCardPaddingEnd(int position) {
        return DEFAULT_PADDING;
    }

    /**
     * Obtains the margin of the card outside relative to list.
     *
     * @return card offset
     */
    @Override
    public int getInsetStartOffset() {
        return DEFAULT_INSETS_OFFSET;
    }

    /**
     * Obtains the external outer margin of the card relative to inset.
     *
     * @return card offset
     */
    @Override
    public int getInsetEndOffset() {
        return DEFAULT_INSETS_OFFSET;
    }

    /**
     * Determines whether the adapter changes the navigation bar and status bar,
     * and sets color for interface elements forcibly.
     *
     * @return true if force set color is enabled.
     * @return false if force set color is disabled.
     */
    @Override
    public boolean isNeedSetInterfaceColor() {
        return true;
    }

    /**
     * Determines whether card special effect is supported.
     *
     * @return true if supported.
     * @return false if not supported.
     */
    @Override
    public boolean isCardEffectEnable() {
        return true;
    }

    /**
     * Determines whether the decorator applies card effects.
     *
     * @return true if enabled.
     * @return false if disabled.
     */
    @Override
    public boolean isApplyCardEffectByDecoration() {
        return false;
    }
}
