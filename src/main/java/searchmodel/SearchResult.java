/*
 * Holds one page of search results together with the keyword and the offset it was requested at.
 * The app package and result tab are set after construction for tracking, and they stay null and 0
 * until they are set.
 */
package searchmodel;

import com.hihonor.tips.common.data.bean.SearchResultRespBean;

import java.util.List;

/**
 * One page of search results for a keyword, with where it was asked for (offset, app package,
 * result tab) for tracking.
 */
public class SearchResult {
    private final String keyword;

    /**
     * This is the number of results shown before this page; with pages of 20, the third page
     * starts at 40.
     */
    private final int start;

    /**
     * The list is held as passed in and may be null when the response had no results.
     */
    private final List<SearchResultRespBean.ResultsBean> items;

    private String packageName;

    private int pagePosition;

    public SearchResult(String keyword, int start, List<SearchResultRespBean.ResultsBean> items) {
        this.keyword = keyword;
        this.start = start;
        this.items = items;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getStart() {
        return start;
    }

    public List<SearchResultRespBean.ResultsBean> getItems() {
        return items;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }
}
