package com.hihonor.tips.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Cards for the user's own devices, offered by a module through the router.
 */
public interface DeviceCardProvider extends IProvider {
    /**
     * @return the product ids of the user's devices
     */
    Observable<List<String>> getAllGrpId();

    /**
     * Clears the red dot of a device card.
     */
    void markRead(String funNum);
}
