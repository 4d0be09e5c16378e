/*
 * Reads and writes red-dot counters and flags for the group and subject views through SpUtils,
 * defaulting to 0 or false when a key is absent. Each count has a separate "last_" key of its own,
 * read and written independently. Most keys use the regular store from getQuery and getEditor.
 */
package com.hihonor.tips.common.utils;

public class RedDotSpUtils {
    private RedDotSpUtils() {}

    public static int getGroupRedDotNum() {
        return SpUtils.getQuery().getInt("group_red_dot_num", 0);
    }

    public static int getLastGroupRedDotNum() {
        return SpUtils.getQuery().getInt("last_group_red_dot_num", 0);
    }

    public static int getLastSubjectRedDotNum() {
        return SpUtils.getQuery().getInt("last_subject_red_dot_num", 0);
    }

    public static int getSubjectRedDotNum() {
        return SpUtils.getQuery().getInt("subject_red_dot_num", 0);
    }

    public static boolean hasSubjectTab() {
        return SpUtils.getQuery().getBoolean("is_subject_show_tab", false);
    }

    public static boolean isShowSubjectRedDot() {
        // "is_subject_show_red_dot" lives only in the permanent store from getQueryPermanent and
        // getEditorPermanent, so reading or writing it through the regular store would not see
        // this value.
        return SpUtils.getQueryPermanent().getBoolean("is_subject_show_red_dot", false);
    }

    public static void needShowSubjectRedDot(boolean needShow) {
        SpUtils.getEditorPermanent().putBoolean("is_subject_show_red_dot", needShow).apply();
    }

    public static void setGroupRedDotNum(int num) {
        SpUtils.getEditor().putInt("group_red_dot_num", num).apply();
    }

    public static void setLastGroupRedDotNum(int num) {
        SpUtils.getEditor().putInt("last_group_red_dot_num", num).apply();
    }

    public static void setLastSubjectRedDotNum(int num) {
        SpUtils.getEditor().putInt("last_subject_red_dot_num", num).apply();
    }

    public static void setSubjectRedDotNum(int num) {
        SpUtils.getEditor().putInt("subject_red_dot_num", num).apply();
    }

    public static void setSubjectTabState(boolean open) {
        SpUtils.getEditor().putBoolean("is_subject_show_tab", open).apply();
    }
}
