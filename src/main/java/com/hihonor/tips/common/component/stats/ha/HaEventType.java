/*
 * Lists the reported event kinds, each pairing a TipsHaApi report type with an event id and the
 * ordered field names that HaEvent.sortField keeps.
 */
package com.hihonor.tips.common.component.stats.ha;

import com.hihonor.tips.base.stats.TipsHaApi;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.component.stats.utils.FieldInfoUtils;

import java.util.List;

public enum HaEventType {
    JUMP_FROM_OUTER(TipsHaApi.ReportType.OPERATE, "38"),
    PUSH_CLICK(TipsHaApi.ReportType.OPERATE, "2009"),
    SEARCH_RESULT(TipsHaApi.ReportType.OPERATE, "2010"),
    SEARCH_RESULT_CLICK(TipsHaApi.ReportType.OPERATE, "2011"),
    TOPIC_CLICK(TipsHaApi.ReportType.OPERATE, "2012"),
    HISTORY_WORD_CLICK(TipsHaApi.ReportType.OPERATE, "2013"),
    COMMENT_SUBMIT(TipsHaApi.ReportType.OPERATE, "2020"),
    NET_API_CALL(TipsHaApi.ReportType.MAINTENANCE, "5001"),
    NET_RES_CALL(TipsHaApi.ReportType.MAINTENANCE, "5002");

    private final TipsHaApi.ReportType type;

    private final String eventId;

    private List<String> fieldList;

    HaEventType(TipsHaApi.ReportType type, String eventId) {
        this.type = type;
        this.eventId = eventId;

        // Looked up once per constant during enum initialization; a null or empty result becomes
        // an empty list, so getFieldList never returns null, and such an event is sent with no
        // fields.
        fieldList = FieldInfoUtils.getHaField(eventId);
        if (CollectionUtils.isCollectionEmpty(fieldList)) {
            fieldList = CollectionUtils.newArrayList();
        }
    }

    public String getEventId() {
        return eventId;
    }

    public List<String> getFieldList() {
        return fieldList;
    }

    public TipsHaApi.ReportType getType() {
        return type;
    }
}
