/*
 * Base class for result callbacks: a binder callback stub that can hold a parent adapter to
 * forward results to, drop that link with detach, and log on timeout.
 */
package brain.client;

import android.os.RemoteException;

import java.util.Map;

/**
 * 适配器，用于设置回调超时处理父类
 *
 */
public abstract class BrainCallbackAdapter extends IBrainCallback.BrainCallbackStub {
    protected BrainCallbackAdapter parent;

    public void detach() {
        parent = null;
    }

    public void onTimeout() {
        Logger.logError("BrainCallback", "onTimeout");
    }

    public void setParent(BrainCallbackAdapter parent) {
        this.parent = parent;
    }

    @Override
    public abstract void onResult(Map map) throws RemoteException;
}
