/*
 * Decides what a detail page loads. A CDN URL supplied by the caller is posted straight away.
 * Otherwise the resource for the function number is fetched from the network and mapped to a
 * DetailModel, with a loading flag raised before the request and lowered after it. Push-click
 * statistics are reported for a blank function number and for both outcomes of the network
 * request. Comment handling is inherited.
 */
package com.hihonor.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;
import com.hihonor.tips.common.component.stats.ha.HaEventType;
import com.hihonor.tips.common.data.repository.ResourceRepository;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.resource.ResourceManager;
import com.hihonor.tips.common.router.JumpBundle;
import com.hihonor.tips.detail.model.DetailModel;

import io.reactivex.rxjava3.core.Observable;

import log.Logger;

import app.schedulers.RxSchedulers;

/**
 * Detail page ViewModel
 *
 */
public class DetailViewModel extends BaseCommentViewModel {

    private ResourceRepository resourceRepository = new ResourceRepository();
    private MutableLiveData<DetailModel> detailLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Constructor
     *
     * @param app context
     */
    public DetailViewModel(@NonNull Application app) {
        super(app);
    }

    /**
     * Builds a DetailModel from the fetched bean, copying its title, CDN URL and resource type.
     * funNum comes from the argument rather than the bean.
     */
    private Observable<DetailModel> getDataFromNet(@NonNull final String funNum) {
        return resourceRepository.getResourceByFunNum(funNum).map(bean -> {
            DetailModel detailModel = new DetailModel();
            detailModel.setTitle(bean.getTitle());
            detailModel.setFunNum(funNum);
            detailModel.setCdnUrl(bean.getCdnUrl());
            detailModel.setResourceType(bean.getResourceType());
            return detailModel;
        });
    }

    /**
     * Skips reporting for a null bundle or a blank cid or wi. Both reporters receive an open type
     * looked up from ResourceManager by funNum, and the bd event also carries cid and wi.
     */
    private void reportPushInvoke(JumpBundle bundle, String funNum, String openType, boolean isExist) {
        if (bundle == null) {
            return;
        }
        String cid = bundle.getString("cid");
        String wi = bundle.getString("wi");
        if (StringUtils.isEmptyOrNullString(cid) || StringUtils.isEmptyOrNullString(wi)) {
            return;
        }
        int type = bundle.getType();
        String openTypeReal = ResourceManager.getInstance().getResourceCode(funNum);

        Reporter.bd(BdEventType.PUSH_CLICK)
                .putId(funNum)
                .putType(String.valueOf(type))
                .putCId(cid)
                .putWi(wi)
                .putOpenType(openTypeReal)
                .putIsExist(isExist)
                .report();

        Reporter.ha(HaEventType.PUSH_CLICK)
                .putType(String.valueOf(type))
                .putIsExist(isExist)
                .putOpenType(openTypeReal)
                .putId(funNum)
                .report();
    }

    /**
     * Get detail livedata
     *
     * @return livedata
     */
    public MutableLiveData<DetailModel> getDetailLiveData() {
        return detailLiveData;
    }

    /**
     * Get loading state livedata
     *
     * @return livedata
     */
    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Query url from server by funNum
     *
     * @param bundle jump bundle
     * @param cdnUrl cdn url
     * @param funNum service code
     */
    public void loadData(JumpBundle bundle, String cdnUrl, String funNum) {
        DetailModel detailModel = new DetailModel();
        // A non-empty cdnUrl short-circuits: no network call, no loading flag and no statistics
        // are sent, and funNum is copied even when blank.
        if (!StringUtils.isEmptyOrNullString(cdnUrl)) {
            detailModel.setFunNum(funNum);
            detailModel.setCdnUrl(cdnUrl);
            getDetailLiveData().postValue(detailModel);
            return;
        }

        // This is reached only with a blank cdnUrl. A blank funNum posts FailureModel(0) instead
        // of 16, so observers can tell a missing id from a failed request.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            getFailureLiveData().postValue(new FailureModel(0));
            reportPushInvoke(bundle, funNum, "", false);
            return;
        }

        // The flag is raised before subscribing, and both the success and the error callbacks
        // lower it, so it does not stay true after either outcome.
        getLoadingLiveData().postValue(true);
        autoRecyclerDisposable(getDataFromNet(funNum).subscribeOn(RxSchedulers.io()).subscribe(detail -> {
            Logger.debug("{}, funNum={}, url = {}", "DetailViewModel", funNum,
                    cdnUrl);
            // The loading flag is lowered before the detail is posted, and the click is then
            // reported with exist=true.
            getLoadingLiveData().postValue(false);
            getDetailLiveData().postValue(detail);
            String openType = ResourceManager.getInstance().getResourceCode(funNum);
            reportPushInvoke(bundle, funNum, openType, true);
        }, throwable -> {
            Logger.warn("query url failed");
            getLoadingLiveData().postValue(false);
            // A network failure posts WHAT_REQUEST_FAILED (16) and reports the click with
            // exist=false.
            getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
            reportPushInvoke(bundle, funNum, "", false);
        }));
    }
}
