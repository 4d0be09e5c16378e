/*
 * Holds a fixed, position-indexed table of seven menu entries (title, subtitle and icon resource
 * ids). It also has helpers for count text and divider visibility used by the group card adapter.
 * The table is filled once in a static initializer, and the shown code only reads it afterwards.
 * Each lookup checks that the position is at least 0 and below the table size, and otherwise falls
 * back to a placeholder icon or the app_name string.
 */
package app.home.cards;

import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.home.R;

import com.hihonor.tips.common.model.MenuEntry;

import java.util.List;
import java.util.Optional;

public class GroupMenuTiles {

    /**
     * The list index is the card position, so the order of the add calls sets which title,
     * subtitle and icon each position gets.
     */
    private static final List<MenuEntry> entries = CollectionUtils.newArrayListWithCapacity(7);

    static {
        entries.add(new MenuEntry(R.string.menu_category_title_v9_01, R.string.menu_subtitle_learn_basics, R.drawable.ic_quickstart));
        entries.add(new MenuEntry(R.string.menu_title_entertainment, R.string.menu_subtitle_entertainment, R.drawable.ic_movie));
        entries.add(new MenuEntry(R.string.menu_title_ai_life, R.string.menu_subtitle_ai_life, R.drawable.ic_smart_life));
        entries.add(new MenuEntry(R.string.menu_title_ai_office, R.string.menu_subtitle_ai_office, R.drawable.ic_office));
        entries.add(new MenuEntry(R.string.menu_title_ai_travel, R.string.menu_subtitle_ai_travel, R.drawable.ic_car));
        entries.add(new MenuEntry(R.string.menu_title_health, R.string.menu_subtitle_health, R.drawable.ic_health));
        entries.add(new MenuEntry(R.string.menu_title_personal_settings, R.string.menu_subtitle_personal_settings, R.drawable.ic_phone_system));
    }

    /**
     * A null holder is ignored.
     */
    static void updateDividers(BaseViewHolder holder, int itemCount, int position, int spanCount) {
        Optional.ofNullable(holder).ifPresent(returnedHolder
                -> setDividerVisibility(position, itemCount, spanCount, returnedHolder));
    }

    @NonNull
    static String formatCount(String locale, int count) {
        String template;

        switch (locale) {
            case "ar":
                template = " %d  ";
                break;

            case "fr":
            case "pl":
                template = "%d";
                break;

            default:
                template = " %d ";
                break;
        }

        return String.format(LanguageMapUtils.getAppLocale(), template, count);
    }

    static int getGroupIcon(int position) {
        // For example, position 2 gives ic_smart_life, while position 7 or -1 fails a filter and
        // gives the placeholder icon.
        return Optional.of(entries)
                .filter(returnedEntries -> isIconIndexNonNegative(position, returnedEntries))
                .filter(returnedEntries -> isIconIndexInRange(position, returnedEntries))
                .map(returnedEntries -> getIconEntry(position, returnedEntries))
                .map(MenuEntry::getIconResId)
                .orElse(R.drawable.placeholder_card_group_icon);
    }

    static int getGroupTitle(int position) {
        // Falls back to R.string.app_name outside positions 0–6.
        return Optional.of(entries)
                .filter(returnedEntries -> isTitleIndexNonNegative(position, returnedEntries))
                .filter(returnedEntries -> isTitleIndexInRange(position, returnedEntries))
                .map(returnedEntries -> getTitleEntry(position, returnedEntries))
                .map(MenuEntry::getTitleResId)
                .orElse(R.string.app_name);
    }

    static int getGroupSubtitle(int position) {
        // Same bounds and fallback as getGroupTitle.
        return Optional.of(entries)
                .filter(returnedEntries -> isSubtitleIndexNonNegative(position, returnedEntries))
                .filter(returnedEntries -> isSubtitleIndexInRange(position, returnedEntries))
                .map(returnedEntries -> getSubtitleEntry(position, returnedEntries))
                .map(MenuEntry::getSubtitleResId)
                .orElse(R.string.app_name);
    }

    /**
     * Every branch sets the visibility explicitly, because a recycled holder keeps its last state.
     * The last item always hides its divider. In two columns with an even count, the left cell of
     * the last row hides it too; for example, with 6 items that is position 4.
     */
    private static void setDividerVisibility(int position, int itemCount, int spanCount,
                                             BaseViewHolder returnedHolder) {
        View divider = returnedHolder.getViewById(R.id.tile_divider);
        if (position == itemCount - 1) {
            divider.setVisibility(View.GONE);
            return;
        }
        if (spanCount == 2 && position == itemCount - 2 && itemCount % 2 == 0) {
            divider.setVisibility(View.GONE);
            return;
        }
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * This checks the static table directly, which is the same list as returnedEntries.
     */
    private static boolean isIconIndexInRange(int position, List<MenuEntry> returnedEntries) {
        return position < entries.size();
    }

    private static MenuEntry getIconEntry(int position, List<MenuEntry> returnedEntries) {
        return returnedEntries.get(position);
    }

    private static boolean isTitleIndexInRange(int position, List<MenuEntry> returnedEntries) {
        return position < entries.size();
    }

    private static MenuEntry getTitleEntry(int position, List<MenuEntry> returnedEntries) {
        return returnedEntries.get(position);
    }

    private static boolean isSubtitleIndexInRange(int position, List<MenuEntry> returnedEntries) {
        return position < entries.size();
    }

    private static MenuEntry getSubtitleEntry(int position, List<MenuEntry> returnedEntries) {
        return returnedEntries.get(position);
    }

    private static boolean isIconIndexNonNegative(int position, List<MenuEntry> returnedEntries) {
        return position >= 0;
    }

    private static boolean isTitleIndexNonNegative(int position, List<MenuEntry> returnedEntries) {
        return position >= 0;
    }

    private static boolean isSubtitleIndexNonNegative(int position, List<MenuEntry> returnedEntries) {
        return position >= 0;
    }
}
