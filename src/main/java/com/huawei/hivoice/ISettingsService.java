/*
 * Binder interface through which a client sends Intent events to a settings service and registers
 * or unregisters callbacks that receive results. Stub is the service side: asInterface returns the
 * local object when the binder lives in this process and otherwise wraps it in Proxy, and
 * onTransact unpacks each call by transaction code before calling the abstract methods. Proxy
 * writes each call into a Parcel that starts with the interface token. If transact returns false
 * and a process-wide default implementation is set, Proxy hands the call to that default instead.
 * Default does nothing.
 */
package com.huawei.hivoice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISettingsService extends IInterface {
   /**
    * The Intent crosses the process boundary behind a presence flag, so a null Intent arrives as
    * null.
    */
   void handleEvent(Intent intent) throws RemoteException;

   /**
    * The callback travels as its binder. The service rebuilds it with
    * ISettingsServiceCallback.Stub.asInterface, so a null callback arrives as null.
    */
   void registerCallback(ISettingsServiceCallback callback) throws RemoteException;

   void unregisterCallback(ISettingsServiceCallback callback) throws RemoteException;

   public abstract static class Stub extends Binder implements ISettingsService {
      /**
       * Interface token that each Proxy call writes first and that enforceInterface checks in
       * onTransact. Both sides must use the same string.
       */
      private static final String DESCRIPTOR = "com.huawei.hivoice.ISettingsService";
      /**
       * Codes must be the same on both sides, because onTransact routes calls only by these
       * values.
       */
      static final int TRANSACTION_handleEvent = 3;
      static final int TRANSACTION_registerCallback = 1;
      static final int TRANSACTION_unregisterCallback = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder returns null. A binder whose local interface is an ISettingsService returns
       * that object, and any other binder is wrapped in a new Proxy.
       */
      public static ISettingsService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return localInterface != null && localInterface instanceof ISettingsService ? (ISettingsService)localInterface : new Stub.Proxy(binder);
         }
      }

      /**
       * Returns null until setDefaultImpl has stored a value.
       */
      public static ISettingsService getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Stores the fallback that Proxy uses when transact returns false. A second call after a
       * successful one throws. Passing null returns false and stores nothing.
       */
      public static boolean setDefaultImpl(ISettingsService impl) {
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
       * Each known code checks the token, reads its arguments in the order Proxy wrote them, calls
       * the method and writes an empty exception header. INTERFACE_TRANSACTION replies with the
       * descriptor, and any other code goes to Binder.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != TRANSACTION_registerCallback) {
            if (code != TRANSACTION_unregisterCallback) {
               if (code != TRANSACTION_handleEvent) {
                  if (code != IBinder.INTERFACE_TRANSACTION) {
                     return super.onTransact(code, data, reply, flags);
                  } else {
                     reply.writeString(DESCRIPTOR);
                     return true;
                  }
               } else {
                  data.enforceInterface(DESCRIPTOR);
                  Intent intent;
                  // Reads the flag that Proxy.handleEvent wrote: 0 means null, otherwise an Intent
                  // follows.
                  if (data.readInt() != 0) {
                     intent = Intent.CREATOR.createFromParcel(data);
                  } else {
                     intent = null;
                  }

                  this.handleEvent(intent);
                  reply.writeNoException();
                  return true;
               }
            } else {
               data.enforceInterface(DESCRIPTOR);
               // An unregister request carries the same binder as the register request, so the
               // service can match the two by binder.
               this.unregisterCallback(ISettingsServiceCallback.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface(DESCRIPTOR);
            this.registerCallback(ISettingsServiceCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         }
      }

      /**
       * Client side that keeps the remote binder and makes each method one synchronous transact
       * call with flags 0.
       */
      private static class Proxy implements ISettingsService {
         /**
          * Fallback shared by every Proxy of this interface in the process. It is set only through
          * Stub.setDefaultImpl.
          */
         public static ISettingsService sDefaultImpl;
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

         /**
          * Writes the token, then either 1 followed by the Intent, or 0 alone for null.
          */
         public void handleEvent(Intent intent) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (intent != null) {
                  data.writeInt(1);
                  intent.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // If the remote did not handle the code and a default exists, the default gets the
               // call. Otherwise readException rethrows any exception the service reported.
               if (!this.mRemote.transact(TRANSACTION_handleEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  Stub.getDefaultImpl().handleEvent(intent);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends the callback's binder, or a null binder when the callback is null.
          */
         public void registerCallback(ISettingsServiceCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               IBinder callbackBinder;
               if (callback != null) {
                  callbackBinder = callback.asBinder();
               } else {
                  callbackBinder = null;
               }

               data.writeStrongBinder(callbackBinder);
               // Same fallback rule as handleEvent, with the condition inverted: reply handling
               // comes first and the default runs only if the transaction failed.
               if (this.mRemote.transact(TRANSACTION_registerCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().registerCallback(callback);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Writes the same data as registerCallback; only the transaction code differs.
          */
         public void unregisterCallback(ISettingsServiceCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(DESCRIPTOR);
               IBinder callbackBinder;
               if (callback != null) {
                  callbackBinder = callback.asBinder();
               } else {
                  callbackBinder = null;
               }

               data.writeStrongBinder(callbackBinder);
               if (this.mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               Stub.getDefaultImpl().unregisterCallback(callback);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   /**
    * Implementation in which every method does nothing and asBinder returns null. It can be passed
    * to setDefaultImpl.
    */
   public static class Default implements ISettingsService {
      public IBinder asBinder() {
         return null;
      }

      public void handleEvent(Intent intent) throws RemoteException {
      }

      public void registerCallback(ISettingsServiceCallback callback) throws RemoteException {
      }

      public void unregisterCallback(ISettingsServiceCallback callback) throws RemoteException {
      }
   }
}
