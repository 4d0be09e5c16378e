package com.hihonor.uikit.hwrecyclerview.card.preference;

/**
 * 偏好设置有效果回调
 *
 */
public interface HnPreferenceCardCallBack {
    /**
     * 返回卡片的类型
     *
     * @return 卡片的类型
     */
    int getCardType();

    /**
     * 返回分割线距离末尾的距离
     *
     * @return 分割线距离末尾的距离
     */
    int getDividerPaddingEnd();

    /**
     * 返回分割线距离开始的距离
     *
     * @return 分割线距离开始的距离
     */
    int getDividerPaddingStart();
}
