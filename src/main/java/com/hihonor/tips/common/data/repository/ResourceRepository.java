/*
 * Requests resource details by function number from the cloud API, either for one id or for a list
 * of ids in one batch call. Both overloads wrap the input in a request bean and return the
 * Retrofit Observable unchanged, but reject empty input before any request is made.
 */
package com.hihonor.tips.common.data.repository;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.bean.ResourceReqBatchBean;
import com.hihonor.tips.common.data.bean.ResourceReqBean;
import com.hihonor.tips.common.data.bean.ResourceRespBatchBean;
import com.hihonor.tips.common.data.bean.ResourceRespBean;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * ResourceRepository
 *
 */
public class ResourceRepository {
    /**
     * Obtains the card information by ID.
     *
     * @param funId The card ID is in the hiboard and detailed card format.
     * @return Card Information Object
     */
    public Observable<ResourceRespBean> getResourceByFunNum(String funId) {
        // Invalid input becomes an error emission instead of a thrown exception, so callers handle
        // it in onError just like a network failure.
        if (StringUtils.isEmptyOrNullString(funId)) {
            return Observable.error(new IllegalArgumentException("getResourceByFunNum receive null param"));
        }
        ResourceReqBean resourceReqBean = new ResourceReqBean();
        resourceReqBean.setFunNum(funId);
        return RetrofitClient.getClient().getApi(ApiService.class).getResourceByFunNum(resourceReqBean);
    }

    /**
     * 批量获取卡片信息
     *
     * @param funNOs 功能编号列表
     * @return 转换后的功能卡
     */
    public Observable<ResourceRespBatchBean> getResourceByFunNum(List<String> funNOs) {
        // A null or empty list fails the same way; the list is handed to the bean as given, so the
        // individual entries are not checked.
        if (CollectionUtils.isCollectionEmpty(funNOs)) {
            return Observable.error(new IllegalArgumentException("getResourceByFunNum receive null param"));
        }

        ResourceReqBatchBean bean = new ResourceReqBatchBean();
        bean.setFunNum(funNOs);
        return RetrofitClient.getClient().getApi(ApiService.class).getResourceByFunNum(bean);
    }
}
