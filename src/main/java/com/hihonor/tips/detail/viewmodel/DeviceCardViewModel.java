package com.hihonor.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.model.CardsStatusModel;
import com.hihonor.tips.common.model.FailureModel;
import com.hihonor.tips.common.provider.ProviderRouter;

/**
 * Device card ViewModel
 *
 */
public class DeviceCardViewModel extends BaseViewModel {
    private MutableLiveData<CardsStatusModel> deviceCardsLiveData = new MutableLiveData<>();

    /**
     * Constructor
     *
     * @param app context
     */
    public DeviceCardViewModel(@NonNull Application app) {
        super(app);
    }

    /**
     * clear device card's red dot
     *
     * @param funNum service code
     */
    public void clearRetDot(String funNum) {
        // A blank funNum is ignored; the mark-read call runs only if a device card provider is
        // registered.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }

        ProviderRouter.getDeviceCardProvider().ifPresent(provider -> provider.markRead(funNum));
    }

    /**
     * Get device card list
     *
     * @return livedata
     */
    public MutableLiveData<CardsStatusModel> getDeviceCardsLiveData() {
        return deviceCardsLiveData;
    }

    /**
     * Report the failure state for device cards
     *
     * @param prodId prodId
     * @param forceRefresh if force refresh cache
     */
    public void loadDeviceCardsByProdId(String prodId, boolean forceRefresh) {
        // Both branches post a failure: 0 for a blank prodId and 16 otherwise; forceRefresh is
        // never read.
        if (StringUtils.isEmptyOrNullString(prodId)) {
            getFailureLiveData().postValue(new FailureModel(0));
            return;
        }

        getFailureLiveData().postValue(new FailureModel(16));
    }
}
