/*
 * Constants for where a page was opened from. The int codes 0 to 3 go under the COME_FROM_FLAG key
 * and the search keyword goes under COME_FROM_KEYWORD. The string codes identify detail page kinds
 * and entry positions, each with a distinct value.
 */
package com.hihonor.tips.common.component.stats;

/**
 * 来源标识
 */
public class FromConst {
    /**
     * 来源标识的key
     */
    public static final String COME_FROM_FLAG = "come_from_flag";
    /** 来源为主页 */
    public static final int COME_FROM_HOME = 0;
    /**
     * Code 1 of the int source codes, placed between home (0) and search (2).
     */
    public static final int COME_FROM_SUB = 1;
    /** 来源为搜索 */
    public static final int COME_FROM_SEARCH = 2;
    /** 来源为手册 */
    public static final int COME_FROM_MANUAL = 3;

    /**
     * 搜索关键字
     */
    public static final String COME_FROM_KEYWORD = "com_from_keyword";

    /** 手册详情 */
    public static final String MANUAL_DETAIL = "2";

    /** 卡片详情 */
    public static final String CARD_DETAIL = "0";

    /** banner详情 */
    public static final String BANNER_DETAIL = "1";

    /** 专题详情 */
    public static final String SUBJECT_DETAIL = "3";

    /**
     * 首页
     */
    public static final String HOME = "12";

    /**
     * 热搜
     */
    public static final String HOT_TOPIC = "11";

    /**
     * 搜索结果
     */
    public static final String SEARCH_RESULT = "10";

    /**
     * 我的设备列表
     */
    public static final String ME_DEVICE_LIST = "16";

    /**
     * 首页设备列表
     */
    public static final String HOME_DEVICE_LIST = "15";

    /**
     * 快捷列表
     */
    public static final String SHORT_CUT_LIST = "13";

    /**
     * 卡片上下滑动
     */
    public static final String CARD_SLIDE = "14";

    /**
     * 首页banner
     */
    public static final String HOME_BANNER = "17";
    /**
     * 通知栏进行中卡片
     */
    public static final String ON_GOING_CARD = "18";

    /**
     * A private constructor leaves the class as a constant holder only.
     */
    private FromConst() {
    }

}
