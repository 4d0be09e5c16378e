// Stand-in for the device maker's awareness SDK binder interface com.hihonor.awareness.client.serviceInterface.SnapshotRspListener:
// the callback the app hands the awareness service (as a binder) with its request.
package com.hihonor.awareness.client.serviceInterface;

import android.os.IInterface;

public interface SnapshotRspListener extends IInterface {
}
