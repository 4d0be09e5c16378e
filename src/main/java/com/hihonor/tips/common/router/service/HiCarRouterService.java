package com.hihonor.tips.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Description：HiCar 路由服务
 */
public interface HiCarRouterService extends IProvider {

    /**
     * 获取组件id
     * @return      组件id
     */
    String getAssemblyId();

    /**
     * 清除 SP 信息
     */
    void cleanSp();

    /**
     * 查看HiCarActivity是否存活
     * @return          boolean
     */
    boolean isHiCarActivityAlive();

    /**
     * 启动HiCarIndexActivity
     */
    void startHicarIndexActivity();

    /**
     * 启动 HiCarDetailActivity
     */
    void startHicarDetailActivity();

    /**
     * 启动 PrivacyActivity
     * @param    type           隐私页面类型
     */
    void startPrivacyActivity(String type);

    /**
     * 查看协议是否改变
     * @return     boolean
     */
    boolean isUserAgreementChange();

    /**
     * 查看隐私政策是否改变
     * @return     boolean
     */
    boolean isPrivacyStatementChange();

    /**
     * 确认协议改变
     * @param  isChange           boolean
     */
    void confirmUserAgreementChange(boolean isChange);

    /**
     * 确认隐私政策改变
     * @param  isChange           boolean
     */
    void confirmPrivacyStatementChange(boolean isChange);
}
