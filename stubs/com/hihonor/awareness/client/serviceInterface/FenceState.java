// Stand-in for the device maker's awareness SDK type com.hihonor.awareness.client.serviceInterface.FenceState:
// whether a fence's condition holds (one of the status constants), carried in a parcel with its fence.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class FenceState implements Parcelable {
    public static final int UNKNOWN = 0;
    public static final int TRUE = 1;
    public static final int FALSE = 2;

    public static final Creator<FenceState> CREATOR = new Creator<FenceState>() {
        @Override
        public FenceState createFromParcel(Parcel in) {
            return new FenceState(in.readInt());
        }

        @Override
        public FenceState[] newArray(int size) {
            return new FenceState[size];
        }
    };

    private final int status;

    public FenceState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
    }
}
