/*
 * A tip card's data, passed between screens as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: seven strings (card id, function number,
 * title, app name, CDN url, zip path, HTML zip path), then the publish time as a long, the weight
 * as an int and the new flag as an int. Adding, removing or reordering a field on one side without
 * the other shifts every later read, so both sides must change together.
 */
package com.hihonor.tips.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tip card as the card pages show it; handed to each card page in its arguments.
 */
public class CardModel implements Parcelable {
    /**
     * Android finds this field by the name CREATOR to rebuild cards from a parcel; newArray only
     * allocates, leaving each slot null.
     */
    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel in) {
            return new CardModel(in);
        }

        @Override
        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };

    private String cardId;

    private String funNum;

    private String title;

    private String appName;

    private String cdnUrl;

    private String zipPath;

    private String htmlZipPath;

    private long publishTime;

    private int weight;

    private boolean isNew;

    public CardModel() {
    }

    protected CardModel(Parcel in) {
        cardId = in.readString();
        funNum = in.readString();
        title = in.readString();
        appName = in.readString();
        cdnUrl = in.readString();
        zipPath = in.readString();
        htmlZipPath = in.readString();
        publishTime = in.readLong();
        weight = in.readInt();
        // The flag travels as an int, 1 for true and 0 for false, and any nonzero value reads back
        // as true.
        isNew = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor's reads; these ten writes must stay in step with
        // them.
        dest.writeString(cardId);
        dest.writeString(funNum);
        dest.writeString(title);
        dest.writeString(appName);
        dest.writeString(cdnUrl);
        dest.writeString(zipPath);
        dest.writeString(htmlZipPath);
        dest.writeLong(publishTime);
        dest.writeInt(weight);
        dest.writeInt(isNew ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero, because the card carries no file descriptors.
        return 0;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getHtmlZipPath() {
        return htmlZipPath;
    }

    public void setHtmlZipPath(String htmlZipPath) {
        this.htmlZipPath = htmlZipPath;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
