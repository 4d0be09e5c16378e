/*
 * Asks the cloud API to shorten a long URL and returns the response Observable.
 */
package com.hihonor.tips.common.data.repository;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.ShareShortUrlReqBean;
import com.hihonor.tips.common.data.bean.ShareShortUrlRespBean;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;

import io.reactivex.rxjava3.core.Observable;

/**
 * 短链接分享
 *
 */
public class ShareRepository {
    /**
     * 短链接分享
     *
     * @param longUrl 长连接
     * @return observerble
     */
    public Observable<ShareShortUrlRespBean> getShareShortUrl(String longUrl) {
        // Blank input returns an Observable that completes with no item, so a subscriber sees
        // onComplete but never onNext or onError; ResourceRepository signals an error for the same
        // case.
        if (StringUtils.isEmptyOrNullString(longUrl)) {
            return Observable.empty();
        }

        ShareShortUrlReqBean bean = new ShareShortUrlReqBean();
        bean.setLongUrl(longUrl);
        return RetrofitClient.getClient().getApi(ApiService.class).getShortUrl(bean);
    }
}
