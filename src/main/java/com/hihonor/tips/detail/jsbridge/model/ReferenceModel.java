package com.hihonor.tips.detail.jsbridge.model;

/**
 * A related tip the user tapped in the page: the tip's page, its function number, the device it
 * is for, and whether the page lies outside the app's content.
 */
public class ReferenceModel {
    /**
     * There are no setters; the values come only from the JSON the page sends with openReference.
     */
    private String url;

    private String funNum;

    private String prodId;

    private boolean isOuterUrl;

    public String getUrl() {
        return url;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getProdId() {
        return prodId;
    }

    public boolean isOuterUrl() {
        return isOuterUrl;
    }
}
