package com.hihonor.tips.common.model;

import com.hihonor.tips.base.net.NetApiInfo;

/**
 * A failed data load: which server call, and whether there was no network or the server failed.
 */
public class LoadDataFailureModel extends FailureModel {
    private final NetApiInfo apiInfo;

    private final FailureType failureType;

    public LoadDataFailureModel(NetApiInfo apiInfo, FailureType failureType) {
        // The code is always 0. These failures are told apart by apiInfo and failureType instead.
        super(0);
        this.apiInfo = apiInfo;
        this.failureType = failureType;
    }

    public NetApiInfo getApiInfo() {
        return apiInfo;
    }

    public FailureType getFailureType() {
        return failureType;
    }

    /**
     * Why a load failed
     */
    public enum FailureType {
        NOT_NET,
        SERVER_ERROR
    }
}
