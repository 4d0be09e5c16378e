/*
 * Sends a JSON event with the given report id through HiViewEx, with app info from the context
 * attached; a null context or null JSON object is only logged and nothing is reported.
 */
package report;

import android.content.Context;

import com.hihonor.android.app.HiViewEx;

import org.json.JSONObject;

import log.Logger;

public class ReportApi {
    public static void reportJson(Context context, int reportId, JSONObject jsonObject) {
        if (context == null) {
            Logger.warn("null context");
            return;
        }
        if (jsonObject == null) {
            Logger.warn("BdReporterApi:fail reportJson.invalidate param");
            return;
        }
        HiViewEx.report(HiViewEx.byJson(reportId, jsonObject).putAppInfo(context));
    }
}
