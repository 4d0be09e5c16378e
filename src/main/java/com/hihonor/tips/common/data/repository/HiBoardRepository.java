/*
 * Fetches the hiboard resource from the cloud API and turns each card or subject in the response
 * into a HiboardEntity tagged with the response's resource type. It stores that list through the
 * hiboard DAO before emitting it. Nothing runs until the returned Observable is subscribed. A
 * response of any other type is logged and yields an empty list without touching the database,
 * while request errors are logged and still reach the subscriber.
 */
package com.hihonor.tips.common.data.repository;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.bean.HiboardReqBean;
import com.hihonor.tips.common.data.bean.HiboardRespBean;
import com.hihonor.tips.common.data.dao.DaoFactory;
import com.hihonor.tips.common.data.entity.HiboardEntity;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.HttpException;

import log.Logger;

/**
 * 负责解析负一屏的卡片
 *
 */
public class HiBoardRepository {
    /**
     * Resolves the ApiService through RetrofitClient on every call rather than holding a reference
     * in this class.
     */
    private static ApiService getApi() {
        return RetrofitClient.getClient().getApi(ApiService.class);
    }

    /**
     * hiboard获取
     *
     * @return 获取到的数据
     */
    public Observable<List<HiboardEntity>> getHiboard() {
        return getApi().getHiboards(new HiboardReqBean())
                .map(
                        bean -> {
                            List<HiboardEntity> hiboardEntityList = CollectionUtils.newArrayList();
                            // Calling equals on the literal keeps a null resource type from
                            // throwing; null falls through to the else branch.
                            if ("card".equals(bean.getResourceType())) {
                                for (HiboardRespBean.Card cardBean : bean.getCardList()) {
                                    HiboardEntity hiboardEntity = new HiboardEntity(cardBean);
                                    hiboardEntity.setResourceType(bean.getResourceType());
                                    hiboardEntityList.add(hiboardEntity);
                                }
                            } else if ("subject".equals(bean.getResourceType())) {
                                for (HiboardRespBean.Subject subjectBean : bean.getSubjectList()) {
                                    HiboardEntity hiboardEntity = new HiboardEntity(subjectBean);
                                    hiboardEntity.setResourceType(bean.getResourceType());
                                    hiboardEntityList.add(hiboardEntity);
                                }
                            } else {
                                Logger.warn(
                                        "get hiboard error code : "
                                                + bean.getErroCode()
                                                + " error messgage : "
                                                + bean.getErrorMsg());
                                // Returns before the database write, so an unrecognised or error
                                // response leaves stored hiboard data unchanged.
                                return hiboardEntityList;
                            }
                            Logger.info("hiboard write to database");
                            // Writes only after the whole list is built, on whichever thread runs
                            // this map step; an empty card or subject list still reaches
                            // addHiboard as an empty list.
                            DaoFactory.getInstance().getHiboardDao().addHiboard(hiboardEntityList);
                            return hiboardEntityList;
                        })
                .doOnSubscribe(disposable -> Logger.info("load hiboard from cloud start."))
                .doOnError(
                        throwable -> {
                            // doOnError only observes: non-HTTP failures are not logged here, and
                            // every error continues on to the subscriber.
                            if (throwable instanceof HttpException) {
                                Logger.error(
                                        "load hiboard from cloud fail, error code : "
                                                + ((HttpException) throwable).code());
                            }
                        });
    }
}
