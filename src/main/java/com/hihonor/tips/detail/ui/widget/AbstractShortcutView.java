/*
 * Base FrameLayout for a shortcut list view whose showing, closing and view setup are left to
 * subclasses. Each constructor runs init, which stores the context and creates a ShortcutAdapter
 * before calling the subclass's initImpl. Callers then feed cards and listeners through
 * null-ignoring setters. setData pushes a non-empty list into the adapter and then calls the
 * afterSetData hook, so overrides can work on data the adapter already holds. isShow is never
 * written here, so it reports false unless a subclass updates it.
 */
package com.hihonor.tips.detail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.model.CardModel;
import com.hihonor.tips.detail.adapter.ShortcutAdapter;

import java.util.List;
import java.util.Optional;

/**
 * 快捷捷径view
 *
 */
public abstract class AbstractShortcutView extends FrameLayout {
    /**
     * 上下文
     */
    protected Context context;
    /**
     * ShortCutAdapter
     */
    protected ShortcutAdapter shortCutAdapter;
    /**
     * 是否显示
     */
    protected boolean isShow;
    /**
     * 背景的点击监听器
     */
    protected View.OnClickListener backgroundClickListener;
    /**
     * 目标孩子的点击监听器
     */
    protected ItemClickListener itemClickListener;
    /**
     * 弹窗消失listener
     */
    protected PopupWindow.OnDismissListener dismissListener;
    /**
     * 出现时listener
     */
    protected AppearListener appearListener;

    public AbstractShortcutView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AbstractShortcutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbstractShortcutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(@NonNull Context context) {
        // The adapter is created before initImpl so subclass setup can bind shortCutAdapter.
        // initImpl runs inside the superclass constructor, before the subclass's own field
        // initializers execute, so it must not rely on them.
        this.context = context;
        shortCutAdapter = new ShortcutAdapter(context);
        initImpl(context);
    }

    /**
     * 初始化并添加视图
     */
    protected abstract void initImpl(@NonNull Context context);

    /**
     * 关闭捷径view
     */
    public abstract void closeShortCutView();

    /**
     * 获取当前view是否正在显示
     *
     * @return true-正在显示 false-未显示
     */
    public boolean isShow() {
        // Nothing in this class assigns the flag; subclasses are expected to keep it in step with
        // showShortCutView and closeShortCutView.
        return isShow;
    }

    /**
     * 显示捷径view
     */
    public abstract void showShortCutView();

    /**
     * 设置背景的点击事件
     *
     * @param backgroundClickListener 背景的点击事件
     */
    public void setBackgroundClickListener(View.OnClickListener backgroundClickListener) {
        // A null argument is ignored rather than stored, so once a listener is set it cannot be
        // cleared through this setter; the other listener setters behave the same way.
        if (null == backgroundClickListener) {
            return;
        }
        this.backgroundClickListener = backgroundClickListener;
    }

    /**
     * 设置当前的卡片
     *
     * @param cardModel 卡片对象实体
     */
    public void setCurrentCard(CardModel cardModel) {
        if (null == cardModel) {
            return;
        }
        // The card goes only to the adapter; this view keeps no reference of its own to it.
        shortCutAdapter.setCurrentCard(cardModel);
    }

    /**
     * 设置捷径列表数据
     *
     * @param datas 捷径列表数据
     */
    public void setData(List<CardModel> datas) {
        // When CollectionUtils reports the list empty, the method returns before touching the
        // adapter, so the previous data stays and afterSetData is not called.
        if (CollectionUtils.isCollectionEmpty(datas)) {
            return;
        }
        Optional.ofNullable(shortCutAdapter).ifPresent(shortcutAdapter -> shortcutAdapter.setData(datas));
        // Runs after the adapter has the new list, so an override can read it from
        // shortCutAdapter.
        afterSetData();
    }

    /**
     * ShortCutAdapter设置值后回调，需要基于数据处理时，请重写此方法
     */
    public void afterSetData() {
        // do nothing.
    }

    /**
     * 设置弹窗消失监听器
     *
     * @param dismissListener 弹窗消失监听器
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (null == dismissListener) {
            return;
        }
        this.dismissListener = dismissListener;
    }

    /**
     * 设置弹性框的锚点
     *
     * @param anchorView 锚点
     */
    public void setAnchorView(View anchorView) {
        // do nothing
    }

    /**
     * 设置下拉框背景模糊是否可用
     *
     * @param enabled 是否可用
     */
    public void setDropdownBlurEnabled(boolean enabled) {
        // do nothing
    }

    /**
     * 设置下拉框锚点
     *
     * @param anchorViewId anchor view
     */
    public void setDropdownAnchorView(int anchorViewId) {
        // do nothing
    }

    /**
     * 设置子项目点击监听器
     *
     * @param itemClickListener 子项目点击监听器
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (null == itemClickListener) {
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置出现时的监听器
     *
     * @param appearListener 出现时的监听器
     */
    public void setAppearListener(AppearListener appearListener) {
        if (null == appearListener) {
            return;
        }
        this.appearListener = appearListener;
    }

    /**
     * 孩子点击时的监听器
     */
    public interface ItemClickListener {
        /**
         * 当孩子点击时调用。
         *
         * @param parent   它提供了目标捷径view的详细信息。
         * @param position 所选项目的位置
         * @param model    项目数据模型
         */
        void onItemClick(AbstractShortcutView parent, int position, CardModel model);
    }

    /**
     * 出现监听器
     */
    public interface AppearListener {
        /**
         * 出现时被调用。
         */
        void onAppear();
    }
}
