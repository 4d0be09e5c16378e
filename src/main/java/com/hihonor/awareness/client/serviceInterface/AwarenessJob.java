/*
 * Carries one job request, made of a key, a type string and a Bundle of parameters, as a
 * Parcelable so it can be passed between processes. Instances come from build or the public
 * constructor and are rebuilt on the receiving side through CREATOR and the protected Parcel
 * constructor. The order key, type, params must stay identical in writeToParcel and that
 * constructor.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * AwarenessJob
 */
public class AwarenessJob implements Parcelable {

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<AwarenessJob> CREATOR =
            new Parcelable.Creator<AwarenessJob>() {
                @Override
                @SuppressWarnings("deprecation")
                public AwarenessJob createFromParcel(Parcel in) {
                    return new AwarenessJob(in);
                }

                @Override
                public AwarenessJob[] newArray(int size) {
                    return new AwarenessJob[size];
                }
            };

    /**
     * All three fields may be null; writeString and writeBundle accept null, and the matching
     * reads give null back.
     */
    private String key;
    private String type;
    private Bundle params;

    /**
     * AwarenessJob
     *
     * @param key key
     * @param type type
     * @param params params
     */
    public AwarenessJob(String key, String type, Bundle params) {
        this.key = key;
        this.type = type;
        this.params = params;
    }

    /**
     * build
     *
     * @param key key
     * @param type type
     * @param params params
     * @return AwarenessJob
     */
    public static AwarenessJob build(String key, String type, Bundle params) {
        return new AwarenessJob(key, type, params);
    }

    /**
     * getKey
     *
     * @return String
     */
    public String getKey() {
        return key;
    }

    /**
     * getParams
     *
     * @return Bundle
     */
    public Bundle getParams() {
        return params;
    }

    /**
     * getType
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * setKey
     *
     * @param key key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * setParams
     *
     * @param params params
     */
    public void setParams(Bundle params) {
        this.params = params;
    }

    /**
     * setType
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(params);
    }

    @SuppressWarnings("deprecation")
    protected AwarenessJob(Parcel in) {
        this.key = in.readString();
        this.type = in.readString();
        // Reads in the exact order writeToParcel wrote: key, type, then params; swapping any two
        // would shift every later read.
        this.params = in.readBundle();
    }
}
