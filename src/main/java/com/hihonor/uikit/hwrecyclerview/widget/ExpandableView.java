package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 用于获取高斯模糊view的接口
 */
public interface ExpandableView {

    /**
     * 通知获取高斯模糊view的类，获取的view已经被销毁（view被设成了null，以帮助垃圾回收）
     */
    void destroyExpandableViewWhenDetached();

    /**
     * 获取模糊rect的底边的高度
     *
     * @return 由于模糊rect的底端的位置是动态的，返回对应的高度，view不存在时返回0
     */
    int getTotalExpandHeight();

    /**
     * 初始化高斯模糊view
     *
     * @param parent 用于查找高斯模糊view的view
     * @return 获取到的高斯模糊view，不存在时返回null
     */
    View initExpandableViewWhenAttached(@NonNull View parent);

    /**
     * 判断高斯模糊view，是否存在且非空
     *
     * @return true不为null，false为null
     */
    boolean isExpandableViewExists();
}
