/*
 * Keeps its own copy of the cards, filled by setData, and a current card that is set separately;
 * both setters refresh the rows. A card counts as current when its fun number matches the current
 * card's, not when it is the same object. getView uses that match for bold text, and
 * getHighlightPosition uses it to find the current card's row.
 */
package com.hihonor.tips.detail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.detail.R;

import java.util.List;
import java.util.Optional;

/**
 * Rows of the card list menu (the group's catalogue): one card title a row, the current card in
 * bold.
 */
public class ShortcutAdapter extends BaseAdapter {
    private final Context context;

    private final List<CardModel> dataList = CollectionUtils.newArrayList();

    private CardModel currentCard;

    public ShortcutAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CardModel> datas) {
        dataList.clear();
        // The cards are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the rows until setData is called again.
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public List<CardModel> getDataList() {
        return dataList;
    }

    public void setCurrentCard(CardModel cardModel) {
        currentCard = cardModel;
        notifyDataSetChanged();
    }

    /**
     * @return the row of the current card, 0 when it is not in the list
     */
    public int getHighlightPosition() {
        for (int i = 0; i < dataList.size(); i++) {
            if (isCurrent(dataList.get(i))) {
                return i;
            }
        }
        // Falls back to the first row, for example when no current card is set or its fun number
        // matches no row.
        return 0;
    }

    public Optional<CardModel> getCardModelByPos(int position) {
        // A position outside the list gives an empty result instead of throwing, and getItem turns
        // that into null.
        if (position < 0 || position >= dataList.size()) {
            return Optional.empty();
        }
        return Optional.ofNullable(dataList.get(position));
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCardModelByPos(position).orElse(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as given; the typeface is set on every bind, so bold from
        // another card never carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.shortcut_list_item, parent, false);
        TextView text = view.findViewById(R.id.shortcut_list_item_text);
        CardModel card = dataList.get(position);
        text.setText(card.getTitle());
        text.setTypeface(null, isCurrent(card) ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }

    private boolean isCurrent(CardModel card) {
        // Matches by fun number, so an equal card from a fresh load still counts as current. With
        // no current card set, nothing is current.
        return currentCard != null && StringUtils.equalsNullable(currentCard.getFunNum(), card.getFunNum());
    }
}
