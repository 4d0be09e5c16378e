/*
 * Binder interface that a settings service uses to send a result Bundle back to a registered
 * client. Stub runs in the client: asInterface returns the local object when the binder lives in
 * this process and otherwise wraps it in Proxy, and onTransact rebuilds the Bundle and calls
 * onResult. Proxy writes the Bundle behind a presence flag. If transact returns false and a
 * process-wide default is set, Proxy passes the call to that default. Default does nothing.
 */
package com.huawei.hivoice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISettingsServiceCallback extends IInterface {
   void onResult(Bundle bundle) throws RemoteException;

   public abstract static class Stub extends Binder implements ISettingsServiceCallback {
      /**
       * Token that Proxy.onResult writes and that onTransact checks. Both sides must agree on it.
       */
      private static final String DESCRIPTOR = "com.huawei.hivoice.ISettingsServiceCallback";
      static final int TRANSACTION_onResult = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder returns null. A local ISettingsServiceCallback is returned directly, and any
       * other binder is wrapped in a Proxy.
       */
      public static ISettingsServiceCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return localInterface != null && localInterface instanceof ISettingsServiceCallback ? (ISettingsServiceCallback)localInterface : new Stub.Proxy(binder);
         }
      }

      public static ISettingsServiceCallback getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Stores the fallback for failed transactions only once. A second successful call throws,
       * and a null value returns false.
       */
      public static boolean setDefaultImpl(ISettingsServiceCallback impl) {
         if (Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if (impl != null) {
            Stub.Proxy.sDefaultImpl = impl;
            return true;
         }

         return false;
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Only TRANSACTION_onResult and INTERFACE_TRANSACTION are handled here. Any other code goes
       * to Binder.onTransact.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != TRANSACTION_onResult) {
            if (code != IBinder.INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString(DESCRIPTOR);
               return true;
            }
         } else {
            data.enforceInterface(DESCRIPTOR);
            Bundle bundle;
            // A flag of 0 means Proxy sent a null Bundle; any other value means a Bundle follows.
            if (data.readInt() != 0) {
               bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
               bundle = null;
            }

            this.onResult(bundle);
            reply.writeNoException();
            return true;
         }
      }

      /**
       * Holds the remote binder and sends onResult as one synchronous transact call with flags 0.
       */
      private static class Proxy implements ISettingsServiceCallback {
         /**
          * Fallback shared by every callback proxy in the process and set through
          * Stub.setDefaultImpl.
          */
         public static ISettingsServiceCallback sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         public void onResult(Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (bundle != null) {
                  data.writeInt(1);
                  bundle.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // If the remote rejects the code and a default exists, the default receives the
               // same Bundle. Otherwise readException rethrows any exception the client reported.
               if (!this.mRemote.transact(TRANSACTION_onResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().onResult(bundle);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   /**
    * Does nothing and returns a null binder. It can be passed to setDefaultImpl.
    */
   public static class Default implements ISettingsServiceCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onResult(Bundle bundle) throws RemoteException {
      }
   }
}
