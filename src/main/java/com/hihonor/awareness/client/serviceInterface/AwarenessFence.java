/*
 * Carries one fence registration across process boundaries as a Parcelable: a key, a type string,
 * a Bundle of parameters, an optional start and end time, and a FenceState. Callers create it
 * through build or the five-argument constructor, and both leave state null until setState is
 * called. writeToParcel fixes the wire order as key, type, parameters, startTime, endTime, state,
 * and both the Parcel constructor and readFromParcel read back in that same order, so a new field
 * must go into all three at the same position. toIntent wraps the whole object as an Intent extra,
 * and toFenceEvent passes it to FenceEvent.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.time.LocalDateTime;

/**
 * AwarenessFence
 */
public class AwarenessFence implements Parcelable {

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<AwarenessFence> CREATOR = new Parcelable.Creator<AwarenessFence>() {
        // Called by the Parcel framework on the receiving side; it delegates to the public Parcel
        // constructor, which reads the fields in writeToParcel order.
        @Override
        @SuppressWarnings("deprecation")
        public AwarenessFence createFromParcel(Parcel in) {
            return new AwarenessFence(in);
        }

        @Override
        public AwarenessFence[] newArray(int size) {
            return new AwarenessFence[size];
        }
    };

    /**
     * Set only through setState or when read from a parcel; the constructors leave it null, and
     * writeParcelable then writes a null marker that readParcelable turns back into null.
     */
    private FenceState state;
    /**
     * Both times are written with writeSerializable, so they travel as Java-serialized
     * LocalDateTime values and may be null.
     */
    private LocalDateTime endTime = null;
    private LocalDateTime startTime = null;
    private String key = null;
    private String type = null;
    private Bundle parameters = null;

    /**
     * AwarenessFence
     */
    public AwarenessFence() {
    }

    /**
     * AwarenessFence
     *
     * @param key key
     * @param type type
     * @param parameters parameters
     * @param startTime startTime
     * @param endTime endTime
     */
    public AwarenessFence(String key, String type, Bundle parameters, LocalDateTime startTime, LocalDateTime endTime) {
        this.key = key;
        this.type = type;
        this.parameters = parameters;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AwarenessFence(Parcel in) {
        this.key = in.readString();
        this.type = in.readString();
        this.parameters = in.readBundle();
        // These casts hold only because writeToParcel puts a LocalDateTime or null in these two
        // slots; reading the slots in any other order would misread the stream.
        this.startTime = (LocalDateTime) in.readSerializable();
        this.endTime = (LocalDateTime) in.readSerializable();
        // FenceState's own class loader is passed so that unparcelling can find that class, rather
        // than relying on the framework's default loader.
        this.state = in.readParcelable(FenceState.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        dest.writeBundle(parameters);
        dest.writeSerializable(startTime);
        dest.writeSerializable(endTime);
        // The flags are passed through so that the nested FenceState is written under the same
        // write flags as this object.
        dest.writeParcelable(state, flags);
    }

    /**
     * build
     *
     * @param key key
     * @param type type
     * @param parameters parameters
     * @param startTime startTime
     * @param endTime endTime
     * @return AwarenessFence
     */

    public static AwarenessFence build(String key, String type, Bundle parameters, LocalDateTime startTime,
                                       LocalDateTime endTime) {
        return new AwarenessFence(key, type, parameters, startTime, endTime);
    }

    /**
     * getEndTime
     *
     * @return LocalDateTime
     */
    public LocalDateTime getEndTime() {
        return endTime;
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
     * getParameters
     *
     * @return Bundle
     */
    public Bundle getParameters() {
        return parameters;
    }

    /**
     * getStartTime
     *
     * @return LocalDateTime
     */
    public LocalDateTime getStartTime() {
        return startTime;
    }

    /**
     * getState
     *
     * @return FenceState
     */
    public FenceState getState() {
        return this.state;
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
     * readFromParcel
     *
     * @param in in
     */
    public void readFromParcel(Parcel in) {
        // Refills an existing instance in place, with the same read order as the Parcel
        // constructor; the parcel's read position must be at the start of this object's data.
        this.key = in.readString();
        this.type = in.readString();
        this.parameters = in.readBundle();
        this.startTime = (LocalDateTime) in.readSerializable();
        this.endTime = (LocalDateTime) in.readSerializable();
        this.state = in.readParcelable(FenceState.class.getClassLoader());
    }

    /**
     * setEndTime
     *
     * @param endTime endTime
     */
    protected void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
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
     * setParameters
     *
     * @param parameters parameters
     */
    protected void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * setStartTime
     *
     * @param startTime startTime
     */
    protected void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    /**
     * setState
     *
     * @param state state
     */
    public void setState(FenceState state) {
        this.state = state;
    }

    /**
     * setType
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * toFenceEvent
     *
     * @return FenceEvent
     */
    public FenceEvent toFenceEvent() {
        return new FenceEvent(this);
    }

    /**
     * toIntent
     *
     * @return Intent
     */
    public Intent toIntent() {
        // Stores this object as a Parcelable extra under the key awareness_fence, so a receiver
        // reads it back with that same key through the CREATOR above.
        return new Intent().putExtra("awareness_fence", this);
    }

    @Override
    public String toString() {
        return "AwarenessFence{key='" + key + "', type='" + type + "}";
    }
}
