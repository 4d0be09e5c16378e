/*
 * ARouter provider contract through which callers hand a ShareModel to whichever implementation
 * performs the share.
 */
package com.hihonor.tips.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.hihonor.tips.common.model.ShareModel;

public interface ShareRouterService extends IProvider {

    /**
     * 分享
     *
     * @param shareModel 分享参数
     */
    void shareTo(ShareModel shareModel);
}
