/*
 * Builds and sends the analytics events of the search pages through Reporter.ha, holding no state
 * of its own. Each public method starts an HaEvent of one type and adds the fields from its
 * arguments. It then passes the event through withContentInfo, which adds the current product
 * region, doc version, language, magic and app version code, and calls report.
 */
package tracking;

import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.ha.HaEvent;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.data.bean.HotTopicsRespBean;
import com.hihonor.tips.common.data.bean.SearchResultRespBean;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.ConfigUtils;

import java.util.List;
import java.util.Optional;

import searchmodel.SearchResult;

/**
 * Telemetry of the search pages: history and hot-topic taps, result pages and result taps.
 */
public final class SearchTracker {
    private SearchTracker() {
    }

    /**
     * Reads ConfigUtils.getConfig() on each call, so every event carries the settings current when
     * it is reported rather than those at class load.
     */
    private static HaEvent withContentInfo(HaEvent event) {
        ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        return event.putProduct(config.getProductRegion())
                .putDocVersion(config.getDocVersion())
                .putLanguage(config.getLanguage())
                .putMagic(config.getMagic())
                .putAppVersion(String.valueOf(AppInfoUtils.getAppVersionCode()));
    }

    public static void trackHistoryClick(String word) {
        withContentInfo(Reporter.ha(HaEventType.HISTORY_WORD_CLICK).putWord(word)).report();
    }

    public static void trackHotTopicClick(HotTopicsRespBean.HotTopicsBean hotTopic) {
        withContentInfo(Reporter.ha(HaEventType.TOPIC_CLICK).putFunNum(hotTopic.getFunNum())
                .putWord(hotTopic.getTitle()).putResourceType(hotTopic.getResourceType())).report();
    }

    /**
     * The click position goes out as a string, for example 2 becomes "2", and the result's fun
     * number goes out as its click id.
     */
    public static void reportResultClick(String keyword, SearchResultRespBean.ResultsBean item, String packageName,
            int position) {
        withContentInfo(Reporter.ha(HaEventType.SEARCH_RESULT_CLICK).putCaller(packageName).putWord(keyword)
                .putClickId(item.getFunNum()).putPos(String.valueOf(position))).report();
    }

    public static void reportSearchResult(SearchResult result) {
        // A null item list counts as 0, so a result with no list reports size "0" and one with
        // three items reports "3".
        int size = Optional.ofNullable(result.getItems()).map(List::size).orElse(0);
        withContentInfo(Reporter.ha(HaEventType.SEARCH_RESULT).putCaller(result.getPackageName())
                .putKeyWord(result.getKeyword()).putStart(String.valueOf(result.getStart()))
                .putSize(String.valueOf(size)).putPos(String.valueOf(result.getPagePosition()))).report();
    }
}
