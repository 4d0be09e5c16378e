package com.hihonor.tips.common.data;

/**
 * 常量类
 */
public class DataLimit {
    /**
     * constructer
     */
    private DataLimit() {
    }

    /**
     * HiCar最大卡片数目
     */
    public static final int HICAR_MAX_CARD_SIZE = 200;

    /**
     * 最大卡片数目
     */
    public static final int MAX_CARD_SIZE = 500;

    /**
     * 搜索词最大字数
     */
    public static final int MAX_QUERY_WORD_LENGTH = 50;

    /**
     * 最大小红点数量
     */
    public static final int MAX_RED_DOT_NUM = 99;

}
