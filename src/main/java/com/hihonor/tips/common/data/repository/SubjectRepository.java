/*
 * Fetches suggestion subjects from the cloud and reads or replaces the locally stored domains and
 * subjects through the subject DAO. Each database method wraps its DAO call in Observable.create,
 * so the call runs only on subscription, on the subscribing thread, and an exception inside the
 * block reaches onError. Guard cases return an empty Observable that completes without an item.
 */
package com.hihonor.tips.common.data.repository;

import android.text.TextUtils;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.data.bean.SubjectsRespBean;
import com.hihonor.tips.common.data.dao.DaoFactory;
import com.hihonor.tips.common.data.entity.SubjectDomainEntity;
import com.hihonor.tips.common.data.entity.SubjectEntity;
import com.hihonor.tips.common.data.net.RetrofitClient;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * 小艺建议服务
 *
 */
public class SubjectRepository {
    /**
     * 获取小艺建议
     *
     * @param curPage 当前页
     * @param size    每页大小
     * @param lang    语种
     * @return observerble
     */
    public Observable<SubjectsRespBean> getSubjects(int curPage, int size, String lang) {
        // Overseas builds and non-Chinese document languages never reach the network; subscribers
        // only get completion. The lang argument is passed through to the request and plays no
        // part in this check.
        if (AppInfoUtils.isOverseaApp()
            || !LanguageMapUtils.isChineseDocLang()) {
            return Observable.empty();
        }

        return RetrofitClient.getClient().getApi(ApiService.class)
                .getSubjects(curPage, size, lang);
    }

    /**
     * 从db获取小艺建议领域
     *
     * @return observable
     */
    public Observable<List<SubjectDomainEntity>> getSubjectDomainsFromDb() {
        return Observable.create(
                emitter -> {
                    // An absent Optional from the DAO is replaced by a new empty list, so
                    // subscribers receive a list rather than the absent case.
                    List<SubjectDomainEntity> subjectDomains = DaoFactory.getInstance()
                            .getSubjectDao().getSubjectDomains().orElse(CollectionUtils.newArrayList());
                    emitter.onNext(subjectDomains);
                });
    }

    /**
     * 从db中获取小艺建议
     *
     * @param domain 领域
     * @return observerble
     */
    public Observable<List<SubjectEntity>> getSubjectsFromDb(String domain) {
        return Observable.create(
                emitter -> {
                    List<SubjectEntity> subjects = DaoFactory.getInstance().getSubjectDao()
                            .getSubjects(domain).orElse(CollectionUtils.newArrayList());
                    // Like the domains read, this emits one list and does not call onComplete;
                    // setSubjectsToDb is the only block here that completes.
                    emitter.onNext(subjects);
                });
    }

    /**
     * 刷新本地的领域列表
     *
     * @param bean 领域数据
     * @return observerble
     */
    public Observable<Boolean> setSubjectDomainsToDb(SubjectsRespBean bean) {
        if (bean == null) {
            return Observable.empty();
        }

        return Observable.create(
                emitter -> {
                    DaoFactory.getInstance().getSubjectDao().setDomainToDb(bean);
                    emitter.onNext(true);
                });
    }

    /**
     * 刷新本地领域的小艺建议
     *
     * @param bean   小艺建议
     * @param domain 领域
     * @return observable
     */
    public Observable<Boolean> setSubjectsToDb(SubjectsRespBean bean, String domain) {
        // Rejects an empty domain as well as a null bean, returning a completed Observable with no
        // item, so no DAO write happens.
        if (bean == null || TextUtils.isEmpty(domain)) {
            return Observable.empty();
        }

        return Observable.create(
                emitter -> {
                    DaoFactory.getInstance().getSubjectDao().setSubjectsToDb(bean, domain);
                    emitter.onNext(true);
                    emitter.onComplete();
                });
    }
}
