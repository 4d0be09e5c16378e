// Stand-in for the device maker's ROM API com.hihonor.android.app.HiViewEx, the on-device event
// recorder: reported events are logged and the last ones kept in memory (getReports).
package com.hihonor.android.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HiViewEx {
    private static final String TAG = "HiViewEx";
    private static final int MAX_KEPT = 100;
    private static final LinkedList<Event> REPORTS = new LinkedList<>();

    public static Event byJson(int id, JSONObject json) {
        return new Event(id, json);
    }

    public static void report(Event event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, "report " + event.getId() + " from " + event.getPackageName() + ": " + event.getContent());
        synchronized (REPORTS) {
            REPORTS.add(event);
            if (REPORTS.size() > MAX_KEPT) {
                REPORTS.removeFirst();
            }
        }
    }

    public static List<Event> getReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    /** One event: its id, its JSON content and the reporting app. */
    public static class Event {
        private final int id;
        private final JSONObject content;
        private String packageName;

        Event(int id, JSONObject json) {
            this.id = id;
            this.content = json;
        }

        public Event putAppInfo(Context context) {
            packageName = context.getPackageName();
            return this;
        }

        public int getId() {
            return id;
        }

        public JSONObject getContent() {
            return content;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
