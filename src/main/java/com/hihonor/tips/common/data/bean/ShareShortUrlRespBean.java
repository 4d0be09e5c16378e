package com.hihonor.tips.common.data.bean;

/**
 * The short link the server made for a long one.
 */
public class ShareShortUrlRespBean {
    private String shortUrl;

    /**
     * May return null; nothing in this class sets it.
     */
    public String getShortUrl() {return shortUrl;}
}
