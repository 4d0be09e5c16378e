/*
 * Binder interface for sending a trigger map and a result callback to the service. asInterface
 * turns a raw IBinder into an IBrain: it returns the local implementation when the binder belongs
 * to this process, and otherwise a proxy that packs execute into a Parcel transaction. The
 * descriptor string written as the interface token must match the one the service checks.
 */
package brain.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 智慧大脑主SDK的AIDL
 *
 */
public interface IBrain extends IInterface {

    /**
     * Stub内部類
     *
     */
    abstract class IBrainStub extends Binder implements IBrain {
        public static IBrain asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is a local Binder that attached this descriptor, which
            // avoids marshalling for in-process calls.
            IInterface iInterface = obj.queryLocalInterface("com.hihonor.brain.IBrain");
            if (iInterface != null && iInterface instanceof IBrain) {
                return (IBrain) iInterface;
            }
            return new IBrain.IBrainStub.IBrainProxy(obj);
        }

        public static IBrain getDefaultImpl() {
            return IBrain.IBrainStub.IBrainProxy.defaultImpl;
        }

        /**
         * Proxy子類
         *
         */
        private static class IBrainProxy implements IBrain {
            public static IBrain defaultImpl; // NOLINT
            private IBinder remote; // NOLINT

            IBrainProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * 设置回调和map
             *
             * @param map 触发设定的参数
             * @param iBrainCallback 触发执行的回调方法
             */
            public void execute(Map map, IBrainCallback iBrainCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order of token, map and callback binder defines the wire layout
                    // that the receiving side must read in the same order; a null callback is sent
                    // as a null binder.
                    data.writeInterfaceToken("com.hihonor.brain.IBrain");
                    data.writeMap(map);
                    data.writeStrongBinder(iBrainCallback != null ? iBrainCallback.asBinder() : null);
                    // Uses transaction code 1 with flags 0, so the call blocks until the reply
                    // arrives. If transact returns false and a default implementation has been
                    // set, the call goes to that implementation instead.
                    if (!this.remote.transact(1, data, reply, 0)
                        && IBrain.IBrainStub.getDefaultImpl() != null) {
                        IBrain.IBrainStub.getDefaultImpl().execute(map, iBrainCallback);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // The parcels are recycled in finally, so they are released on the delegation
                    // return and on exceptions too.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * 设置回调和map
     *
     * @param map 触发设定的参数
     * @param iBrainCallback 触发执行的回调方法
     */
    void execute(Map map, IBrainCallback iBrainCallback) throws RemoteException;
}
