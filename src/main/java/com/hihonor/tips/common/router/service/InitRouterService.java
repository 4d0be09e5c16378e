package com.hihonor.tips.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Description：初始化路由服务
 */
public interface InitRouterService extends IProvider {
}
