// Stand-in for the device maker's awareness SDK type com.hihonor.awareness.client.serviceInterface.AwarenessSnapshot:
// a request for the current value of one awareness key, sent to the awareness service in a parcel.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class AwarenessSnapshot implements Parcelable {
    public static final Creator<AwarenessSnapshot> CREATOR = new Creator<AwarenessSnapshot>() {
        @Override
        public AwarenessSnapshot createFromParcel(Parcel in) {
            return new AwarenessSnapshot(in.readString());
        }

        @Override
        public AwarenessSnapshot[] newArray(int size) {
            return new AwarenessSnapshot[size];
        }
    };

    private final String key;

    public AwarenessSnapshot(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }
}
