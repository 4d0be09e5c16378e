/*
 * Reports the first opening of selected pages to a decision service through BrainClient.
 * reportToDecision checks the page against a fixed list and against the page ids already saved in
 * shared preferences. It then sends a page_open trigger and appends the id to the saved string.
 * executeTrigger creates a new client for each call, fires the trigger inside the connect
 * callback, and then disconnects.
 */
package com.hihonor.tips.common.brain;

import android.content.Context;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import brain.client.BrainCallbackAdapter;
import brain.client.BrainClient;

import log.Logger;

public class HoDecisionUtil {

    /**
     * 需要上报打开事件的页面
     */
    private static List<String> needToReport = new ArrayList<>(8);

    private static final String REPORT_PAGE_OPEN_EVENT_TYPE = "com.hihonor.tips.REPORT_PAGE_OPEN";
    /**
     * Passed unchanged to BrainClient.executeTrigger as its timeout argument.
     */
    private static final long REPORT_PAGE_OPEN_TIME_OUT = -1;
    private static final String TRIGGER_KEY_PAGE_OPEN = "page_open";
    /**
     * Preference key whose value holds every reported page id, joined with no separator.
     */
    private static final String SP_KEY_PAGE_OPEN = "reportdPage";

    private final Context context;

    static {
        needToReport.add("SF-10044781_f005");
        needToReport.add("SF-10044744_f002");
        needToReport.add("SF-10104442_f029");
        needToReport.add("SF-10104442_f414");
        needToReport.add("SF-10044742_f006");
        needToReport.add("SF-10104442_f044");
    }

    public HoDecisionUtil(Context context) {
        this.context = context;
    }

    /**
     * Sends a one-entry parameter map with no uid and no callback.
     */
    private void reportToDecisionLocal(String pageId) {
        Map<String, Object> triggerParams = new HashMap<>();
        triggerParams.put(TRIGGER_KEY_PAGE_OPEN, pageId);
        executeTrigger(REPORT_PAGE_OPEN_EVENT_TYPE, null,
            triggerParams, null, REPORT_PAGE_OPEN_TIME_OUT);
    }

    public void executeTrigger(String eventType, String uid, Map<String, Object> params,
        BrainCallbackAdapter callback, long timeout) {
      // A null or empty event type is logged and dropped before any connection is made.
      if (StringUtils.isEmptyOrNullString(eventType)) {
        Logger.info("triggerEventType is null");
        return;
      }
      try {
        BrainClient decisionClient = new BrainClient(context);
        Optional.of(context);
        // The trigger runs only once the connect callback fires, and the client disconnects right
        // after, so each call binds and then unbinds the service.
        decisionClient.connect(() -> {
          // 执行onConnected方法，其他未连接阻塞方法都是此回调中执行
          boolean statusCode = decisionClient.executeTrigger(
              eventType, uid, params, callback, timeout);
          Logger.info(eventType + " trigger status " + statusCode);
          // 解绑服务
          decisionClient.disconnect();
          // 查询绑定状态
          Logger.info("connect status: " + decisionClient.isConnected());
        });
      } catch (AssertionError error) {
        Logger.error("context is null!");
      }
    }

    public void reportToDecision(String pageId) {
        // Falls back to an empty string when nothing has been reported yet.
        String reportedPage = SpUtils.getQuery().getString(SP_KEY_PAGE_OPEN, "");
        Logger.info("HoDecisionUtil  reportToDecision-> reportdPage:" + reportedPage);

        // 需要上报页面且未上报过，则上报
        if (needToReport.contains(pageId)
                && !reportedPage.contains(pageId)) {
            // contains on the saved string checks for a substring, because reported ids are stored
            // back to back in one string.
            Logger.info("HoDecisionUtil reportToDecision -> report:" + pageId);
            reportToDecisionLocal(pageId);
            // The id is appended and saved with apply, which writes the preference asynchronously.
            reportedPage += pageId;
            SpUtils.getEditor().putString(SP_KEY_PAGE_OPEN,
                    reportedPage).apply();
        } else {
            Logger.info("HoDecisionUtil reportToDecision -> this page dosenot "
                    + "need to report or reported aleardy :" + pageId);
        }
    }
}
