/*
 * Binds search result rows. Each row's title shows either the server's HTML highlight or the plain
 * title. The start and end padding given through onPadding is applied to every row bound after it
 * arrives, and notifyDataSetChanged rebinds the rows already shown.
 */
package searchadapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.BaseViewHolder;
import com.hihonor.tips.common.data.bean.SearchResultRespBean;
import com.hihonor.tips.common.ui.AdaptHorizontalScreenAble;
import com.hihonor.tips.search.R;

/**
 * Search results. With showHot the words that matched the keyword are emphasised (the server's
 * highlightTitle); rows take the start/end padding the screen asks for.
 */
public class SearchResultAdapter extends BaseRecyclerViewAdapter<SearchResultRespBean.ResultsBean>
        implements AdaptHorizontalScreenAble {
    private final boolean showHot;

    /**
     * A value of -1 means no padding has been given yet, so titles keep their padding from the
     * layout until onPadding is called.
     */
    private int paddingStart = -1;

    private int paddingEnd = -1;

    public SearchResultAdapter(Fragment fragment, boolean showHot) {
        super(fragment);
        this.showHot = showHot;
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, @NonNull SearchResultRespBean.ResultsBean bean,
            int position) {
        TextView title = viewHolder.getViewById(R.id.tv_searchResultTitle);
        // An empty or null highlight falls back to the plain title even when showHot is set.
        if (showHot && !TextUtils.isEmpty(bean.getHighlightTitle())) {
            // Legacy mode parses the highlight's markup, so the emphasis shows as styled text.
            title.setText(Html.fromHtml(bean.getHighlightTitle(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            title.setText(bean.getTitle());
        }
        if (paddingStart >= 0) {
            // Only start and end change; the top and bottom padding are read back and kept.
            title.setPaddingRelative(paddingStart, title.getPaddingTop(), paddingEnd, title.getPaddingBottom());
        }
    }

    @Override
    protected View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container) {
        return layoutInflater.inflate(R.layout.search_result_item, container, false);
    }

    @Override
    public void onPadding(int start, int end) {
        paddingStart = start;
        paddingEnd = end;
        // A full rebind is used because the padding applies to every row, not to a single item.
        notifyDataSetChanged();
    }
}
