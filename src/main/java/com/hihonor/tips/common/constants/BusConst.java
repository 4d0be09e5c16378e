/*
 * Integer codes that label the message types posted on a bus; each constant has a distinct value
 * between 0x2 and 0x13, so a receiver can switch on them.
 */
package com.hihonor.tips.common.constants;

/**
 * 总线消息类型
 */
public final class BusConst {
    private BusConst() {

    }

    /**
     * Receivers tell messages apart only by these numbers, so any code added here needs a value
     * that is not already used below.
     */
    public static final int WHAT_IN_SEARCH = 0x2;
    public static final int WHAT_RECORD_SEARCH_HISTORY = 0x4;
    public static final int WHAT_IS_CONFIRM_STATEMENT = 0x5;
    public static final int WHAT_DETAIL_DIALOG = 0x6;
    public static final int WHAT_SUBJECT_NO_DATA = 0x7;
    public static final int WHAT_GROUP_CARD_UPDATE = 0x8;
    public static final int WHAT_AUTH_SUCCESS = 0x9;
    public static final int WHAT_DEV_UPDATE = 0xa;
    public static final int WHAT_LOGIN_OUT = 0xb;
    public static final int WHAT_GROUP_VIEW = 0xc;
    public static final int WHAT_FINISH_LOAD_GROUP = 0xd;
    public static final int WHAT_FINISH_LOAD_SUBJECT = 0xe;
    public static final int WHAT_LOGIN_STATE_UPDATED = 0xf;
    public static final int WHAT_CONTENT_BROWSE = 0x10;
    public static final int WHAT_CONFIG_UPDATE = 0x11;
    public static final int WHAT_CARD_DETAIL = 0x12;
    public static final int WHAT_CARD_DETAIL_SINGLE = 0x13;
}
