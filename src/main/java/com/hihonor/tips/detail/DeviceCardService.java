package com.hihonor.tips.detail;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.data.repository.GroupCardRepository;
import com.hihonor.tips.common.provider.DeviceCardProvider;

import app.schedulers.RxSchedulers;

import devicehost.DeviceHost;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Device cards: the cards of the user's own devices. The devices come from the device host, outside
 * this app, as the product ids that search asks with; a device card's red dot is that of its card.
 */
@Route(path = "/detail/service/deviceCard")
public class DeviceCardService implements DeviceCardProvider {
    private final GroupCardRepository repository = new GroupCardRepository();

    @Override
    public void init(Context context) {
    }

    @Override
    public Observable<List<String>> getAllGrpId() {
        // DeviceHost.getDevices runs only on subscription, on the subscriber's thread. Anything it
        // throws arrives as onError.
        return Observable.fromCallable(DeviceHost::getDevices);
    }

    @Override
    public void markRead(String funNum) {
        // This is fire-and-forget on the io scheduler. A failure is swallowed, so the red dot may
        // simply stay.
        repository.clearCardRedDot(funNum).subscribeOn(RxSchedulers.io()).onErrorComplete().subscribe();
    }
}
