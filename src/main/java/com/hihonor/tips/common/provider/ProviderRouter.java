package com.hihonor.tips.common.provider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Optional;

/**
 * Finds the providers that modules register with the router; empty when no module offers one.
 */
public final class ProviderRouter {
    private ProviderRouter() {
    }

    public static Optional<LegalProvider> getLegalProvider() {
        // ARouter gives null when no provider of this type is registered, and Optional turns that
        // into empty.
        return Optional.ofNullable(ARouter.getInstance().navigation(LegalProvider.class));
    }

    public static Optional<DeviceCardProvider> getDeviceCardProvider() {
        return Optional.ofNullable(ARouter.getInstance().navigation(DeviceCardProvider.class));
    }
}
