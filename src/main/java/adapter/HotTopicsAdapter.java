/*
 * Shows ranked hot-topic rows: convert writes the one-based rank and the title into each inflated
 * search_hot_topics_item row. Once onPadding has given start and end padding, every later bind
 * applies that padding to the row.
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
import com.hihonor.tips.common.data.bean.HotTopicsRespBean;
import com.hihonor.tips.common.ui.AdaptHorizontalScreenAble;
import com.hihonor.tips.search.R;

/**
 * Popular searches, ranked; rows take the start/end padding the screen asks for.
 */
public class HotTopicsAdapter extends BaseRecyclerViewAdapter<HotTopicsRespBean.HotTopicsBean>
        implements AdaptHorizontalScreenAble {
    /**
     * -1 means no padding has been given yet, so convert leaves the row's inflated padding alone.
     */
    private int paddingStart = -1;

    private int paddingEnd = -1;

    public HotTopicsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, @NonNull HotTopicsRespBean.HotTopicsBean bean,
            int position) {
        TextView rank = viewHolder.getViewById(R.id.tv_hotTopicRank);
        // The rank comes from the adapter position, not from the bean: position 0 shows "1".
        rank.setText(String.valueOf(position + 1));
        TextView title = viewHolder.getViewById(R.id.tv_hotTopicTitle);
        title.setText(bean.getTitle());
        if (paddingStart >= 0) {
            // Top and bottom padding are reset to 0 here, not kept from the layout.
            viewHolder.itemView.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
        }
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container) {
        return layoutInflater.inflate(R.layout.search_hot_topics_item, container, false);
    }

    @Override
    public void onPadding(int start, int end) {
        paddingStart = start;
        paddingEnd = end;
        // Rebinds every row so the new padding also reaches rows already on screen.
        notifyDataSetChanged();
    }
}
