/*
 * Lists the report event kinds, each with a numeric id. The ids are not contiguous: 5 and 30 are
 * absent. When the enum loads, each constant looks up the ordered field names for its id.
 * BdEvent.report uses that list to reorder its data and fill in "na" for missing fields. It also
 * adds 990180000 to getEventId to form the id that is actually sent.
 */
package com.hihonor.tips.common.component.stats.bd;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.component.stats.utils.FieldInfoUtils;

import java.util.List;

/**
 * BdEventType
 *
 */
public enum BdEventType {
    /**
     * [入口]进入页面
     */
    ENTER(1),
    /**
     * [入口]退出
     */
    QUIT(2),
    /**
     * [搜索]搜索点击
     */
    SEARCH_CLICK(3),
    /**
     * [搜索]搜索结果点击
     */
    SEARCH_RESULT_CLICK(4),
    /**
     * [分组]条目点击
     */
    GROUP_ITEM_CLICK(6),
    /**
     * [HTML加载时间统计]
     */

    HTML_LOAD_TIME(7),
    /**
     * [小艺]唤起
     */
    HIVOICE_INVOKE(8),
    /**
     * [UG]条目点击
     */
    UG_ITEM_CLICK(9),
    /**
     * [内容反馈]负面评价点击
     */
    NEGATIVE_COMMENT_CLICK(10),
    /**
     * [内容反馈]提交评论
     */
    COMMENT_SUMMIT(11),
    /**
     * [跳转外链]去往h5页面
     */
    OUTER_HTML_JUMP(12),
    /**
     * [快捷菜单]点击
     */
    SHORTCUT_MENU_CLICK(13),
    /**
     * [快捷菜单]关闭
     */
    SHOTCUT_MENU_CLOSE(14),
    /**
     * [推送]点击
     */
    PUSH_CLICK(15),
    /**
     * [角标更新]
     */
    BADGE_UPDATE(16),
    /**
     * [点赞按钮]点击
     */
    PRAISE_BTN_CLICK(17),
    /**
     * [底导航切换]
     */
    BOTTOM_TAB_SWITCH(18),
    /**
     * [小艺]查询失败
     */
    HIVOICE_QUERY_FAIL(19),
    /**
     * [专题]气泡
     */
    SUBJECT_BUBBLING(20),
    /**
     * [专题]顶部浏览
     */
    SUBJECT_TOP_VIEW(21),
    /**
     * [专题]列表体验
     */
    SUBJECT_LIST_EXPERIENCE(22),
    /**
     * [我的]点击
     */
    ME_CLICK(23),
    /**
     * [我的设备]点击
     */
    MY_DEVICE_CLICK(24),
    /**
     * [内容浏览]
     */
    CONTENT_VIEW(25),
    /**
     * [内容分享]
     */
    CONTENT_SHARE(26),
    /**
     * [体验]唤起
     */
    EXPERIENCE_INVOKE(27),
    /**
     * [用户登录状态]
     */
    USER_LOGIN_STATE(28),
    /**
     * 应用升级
     */
    APP_UPDATE(29),


    /**
     * 新功能推荐订阅点击
     */
    SUBSCRIBE_NEW_FEATURE_RECOMMEND(31),
    /**
     * 点击入口按钮
     */
    CLICK_ENTRY_BUTTON(32),
    /**
     * 点击立即前往
     */
    CLICK_JUST_GO(33),
    /**
     * [HiCar连接]
     */
    HICAR_CONNECTION(34),
    /**
     * HiCar进行中卡片
     */
    HICAR_ONGOING_PUSH(35),
    /**
     * HiCar语音标签点击
     */
    HICAR_CLICK_VOICE_LABEL(36),
    /**
     * HiCar首页卡片点击
     */
    HICAR_CLICK_HOME_CARD(37),
    /**
     * 从外部跳转拉起
     */
    JUMP_FROM_OUTER(38),

    /**
     * HiCar视频
     */
    HICAR_VIDEO(39),
    /**
     * 点击取消订阅链接
     */
    CLICK_UNSUBSCRIBE_LINK(40),

    /**
     * 取消新功能推荐订阅点击
     */
    UNSUBSCRIBE_NEW_FEATURE_RECOMMEND(41),
    /**
     * 新功能推荐订阅曝光
     */
    SHOW_SUBSCRIBE_NEW_FEATURE_RECOMMEND(42),
    /**
     * 我的智能设备曝光
     */
    SHOW_MY_SMART_DEVICE(43);

    private final int value;

    /**
     * Not final because the constructor may replace an empty lookup result.
     */
    private List<String> fieldList;

    /**
     * The id is looked up as text, so 34 becomes "34". A null or empty result becomes an empty
     * list. With an empty list, BdEvent.sortField clears all data, so such an event is reported
     * with no fields.
     */
    BdEventType(int value) {
        this.value = value;
        String eventId = String.valueOf(value);
        fieldList = FieldInfoUtils.getBdField(eventId);
        if (CollectionUtils.isCollectionEmpty(fieldList)) {
            fieldList = CollectionUtils.newArrayList();
        }
    }

    /**
     * 获取事件ID
     */
    public int getEventId() {
        // Returns the raw id; for ENTER it is 1, which BdEvent turns into 990180001 when
        // reporting.
        return this.value;
    }

    /**
     * 获取字段列表
     */
    public List<String> getFieldList() {
        // Returns the same list object on every call, shared by all events of this type. Changing
        // it changes the field order for every later report.
        return fieldList;
    }
}
