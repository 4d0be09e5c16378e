package com.hihonor.awareness.client.serviceInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Awareness Collect
 */
public class AwarenessCollect implements Parcelable {

    /**
     * CREATOR
     */
    public static final Creator<AwarenessCollect> CREATOR =
            new Creator<AwarenessCollect>() {
                @Override
                @SuppressWarnings("deprecation")
                public AwarenessCollect createFromParcel(Parcel in) {
                    // Reads fields in the same order writeToParcel wrote them; the constructor
                    // relies on that order.
                    return new AwarenessCollect(in);
                }

                @Override
                public AwarenessCollect[] newArray(int size) {
                    return new AwarenessCollect[size];
                }
            };

    /**
     * These four fields make up the parcel layout; adding or reordering one means changing both
     * writeToParcel and the Parcel constructor.
     */
    private String key;
    private String type;
    private Bundle params;
    private Bundle collectTypeParam;

    /**
     * AwarenessCollect
     *
     * @param key key
     * @param type type
     * @param params params
     * @param collectTypeParam collectTypeParam
     */
    public AwarenessCollect(String key, String type, Bundle params, Bundle collectTypeParam) {
        this.key = key;
        this.type = type;
        this.params = params;
        this.collectTypeParam = collectTypeParam;
    }

    /**
     * build
     *
     * @param key key
     * @param type type
     * @param params params
     * @return AwarenessCollect with local collect type
     */
    public static AwarenessCollect build(String key, String type, Bundle params) {
        // Default collect type, so callers that pass no type bundle get a non-null
        // collectTypeParam marked as local collection.
        Bundle defaultCollectTypeParam = new Bundle();
        defaultCollectTypeParam.putInt("collectType", CollectType.LOCAL_COLLECT.getType());
        return new AwarenessCollect(key, type, params, defaultCollectTypeParam);
    }

    /**
     * build
     *
     * @param key key
     * @param type type
     * @param params params
     * @param collectTypeParam collectTypeParam
     * @return AwarenessCollect
     */
    public static AwarenessCollect build(String key, String type, Bundle params, Bundle collectTypeParam) {
        // Unlike the three-argument build, this one stores collectTypeParam exactly as given, so
        // it may be null.
        return new AwarenessCollect(key, type, params, collectTypeParam);
    }

    /**
     * getCollectTypeParam
     *
     * @return Bundle
     */
    public Bundle getCollectTypeParam() {
        return collectTypeParam;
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
     * setCollectTypeParam
     *
     * @param collectTypeParam collectTypeParam
     */
    public void setCollectTypeParam(Bundle collectTypeParam) {
        this.collectTypeParam = collectTypeParam;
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
    @NonNull
    public String toString() {
        // Only key and type are printed; the two bundles are left out of the text.
        return "AwarenessCollect{" + "key='" + key + '\'' + ", type='" + type + '\'' + '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Write order must match the Parcel constructor: key, type, params, then collectTypeParam.
        // A mismatch would read bundles into the wrong fields.
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(params);
        dest.writeBundle(collectTypeParam);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("deprecation")
    protected AwarenessCollect(Parcel in) {
        this.key = in.readString();
        this.type = in.readString();
        // readBundle with no class loader; classes inside the bundle are resolved when it is
        // unparcelled, not here.
        this.params = in.readBundle();
        this.collectTypeParam = in.readBundle();
    }
}
