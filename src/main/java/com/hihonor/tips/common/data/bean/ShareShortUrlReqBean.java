package com.hihonor.tips.common.data.bean;

/**
 * Request to shorten a link for sharing.
 */
public class ShareShortUrlReqBean {
    private String longUrl;

    /**
     * Stays null until this is called; nothing else sets it.
     */
    public void setLongUrl(String longUrl) {this.longUrl = longUrl;}
}
