// Stand-in for the device maker's awareness SDK binder interface com.hihonor.awareness.client.serviceInterface.WorkingEventListener:
// the callback a request carries as a binder; Stub.asInterface turns the binder back into it.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface WorkingEventListener extends IInterface {
    abstract class Stub extends Binder implements WorkingEventListener {
        private static final String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.WorkingEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local listener behind the binder, or one that only holds a remote binder; null for null. */
        public static WorkingEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WorkingEventListener) {
                return (WorkingEventListener) local;
            }
            return () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
