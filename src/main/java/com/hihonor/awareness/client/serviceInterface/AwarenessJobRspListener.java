/*
 * Defines a one-method binder callback, onReceive(int), through which another process reports back
 * an integer funcType. Stub is the receiving side: a local object registers under the descriptor
 * string, and onTransact unpacks incoming calls and invokes onReceive. Proxy is the sending side:
 * asInterface wraps a remote IBinder in it, and its onReceive writes the descriptor token and the
 * int into a Parcel and makes a blocking transact call. A process-wide default implementation can
 * be set once and is used when the remote side does not handle the transaction.
 */
package com.hihonor.awareness.client.serviceInterface;

public interface AwarenessJobRspListener extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener
{
/**
 * Both sides must use this exact string, because enforceInterface on the receiving end rejects
 * calls whose token differs.
 */
private static final java.lang.String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener";
/** Construct the stub and attach it to the interface. */
public Stub()
{
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener interface,
 * generating a proxy if needed.
 */
public static com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
// If the binder lives in this same process, the local object is returned directly and calls skip
// parceling; otherwise a Proxy is made around it.
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener))) {
return ((com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener)iin);
}
return new com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
java.lang.String descriptor = DESCRIPTOR;
switch (code)
{
case INTERFACE_TRANSACTION:
{
reply.writeString(descriptor);
return true;
}
case TRANSACTION_onReceive:
{
// Checks the interface token written by Proxy before reading the argument, so the int is read only
// once the token has been consumed.
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
this.onReceive(_arg0);
// Writing no exception lets the caller's readException return normally.
reply.writeNoException();
return true;
}
default:
{
return super.onTransact(code, data, reply, flags);
}
}
}
private static class Proxy implements com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener
{
private android.os.IBinder mRemote;
Proxy(android.os.IBinder remote)
{
mRemote = remote;
}
@Override public android.os.IBinder asBinder()
{
return mRemote;
}
public java.lang.String getInterfaceDescriptor()
{
return DESCRIPTOR;
}
@Override public void onReceive(int funcType) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeInt(funcType);
// Flags 0 make this a two-way call that waits for the reply. A false status means the remote did
// not handle the code, and the default implementation, if one is set, then runs locally instead.
boolean _status = mRemote.transact(Stub.TRANSACTION_onReceive, _data, _reply, 0);
if ((!_status && getDefaultImpl() != null)) {
getDefaultImpl().onReceive(funcType);
return;
}
// Rethrows on this side any exception the remote onTransact reported in the reply.
_reply.readException();
}
finally {
// Both parcels come from the shared pool and are returned in finally, also when transact throws.
_reply.recycle();
_data.recycle();
}
}
public static com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener sDefaultImpl;
}
static final int TRANSACTION_onReceive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
public static boolean setDefaultImpl(com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener impl) {
// The default implementation may only be set once.
if (Stub.Proxy.sDefaultImpl != null) {
throw new IllegalStateException("setDefaultImpl() called twice");
}
// A null impl is ignored and reported as false, leaving no default set.
if (impl != null) {
Stub.Proxy.sDefaultImpl = impl;
return true;
}
return false;
}

public static com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener getDefaultImpl() {
return Stub.Proxy.sDefaultImpl;
}
}
public void onReceive(int funcType) throws android.os.RemoteException;
class Default implements AwarenessJobRspListener {
/**
 * A no-op implementation whose asBinder returns null, so it is not tied to any binder.
 */
@Override public void onReceive(int funcType) throws android.os.RemoteException {}
@Override public android.os.IBinder asBinder() {
    return null;
  }
}

}
