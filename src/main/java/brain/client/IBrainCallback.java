/*
 * Binder interface through which the service delivers a result map back to the client. The stub
 * answers transaction code 1 by reading the map and calling onResult, and subclasses such as the
 * client's adapters supply onResult.
 */
package brain.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 智能大脑回调的AIDL
 *
 */
public interface IBrainCallback extends IInterface {

    /**
     * Stub內部類
     */
    abstract class BrainCallbackStub extends Binder implements IBrainCallback {
        // 构造函数
        public BrainCallbackStub() {
            // Attaching this object under the descriptor lets queryLocalInterface return it
            // directly when caller and callback share a process.
            attachInterface(this, "com.hihonor.brain.IBrainCallback");
        }

        /**
         * 处理IPC调用，从Parcel中反序列化回调数据
         *
         * @param code 数据交换类型
         * @param data 需要交换的数据
         * @param reply 应答
         * @param flags 标记
         * @return boolean
         * @throws RemoteException 远程调用异常
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // Code 1 delivers a result, INTERFACE_TRANSACTION is answered with the descriptor, and
            // any other code falls back to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.hihonor.brain.IBrainCallback");
                    return true;
                }
            } else {
                data.enforceInterface("com.hihonor.brain.IBrainCallback");
                // The concrete subclass's class loader is used to resolve the classes of the map's
                // values.
                onResult(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }
    }

    void onResult(Map map) throws RemoteException;
}
