/*
 * Binds a list of strings to a RecyclerView, one row each: onCreateView inflates a
 * search_history_item row, and convert writes the string for that position into its
 * tv_searchHistory text view.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.search.R;

/**
 * Search-history keywords, one chip each.
 */
public class HistoryAdapter extends BaseRecyclerViewAdapter<String> {
    public HistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, @NonNull String bean, int position) {
        TextView keyword = viewHolder.getViewById(R.id.tv_searchHistory);
        keyword.setText(bean);
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container) {
        // attachToRoot is false because the RecyclerView adds the row itself; the container is
        // passed only so the row gets layout params of the right type.
        return layoutInflater.inflate(R.layout.search_history_item, container, false);
    }
}
