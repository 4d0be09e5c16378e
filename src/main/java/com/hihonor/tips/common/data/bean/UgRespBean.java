/*
 * Holds one CDN address string, set and read through plain accessors.
 */
package com.hihonor.tips.common.data.bean;

public class UgRespBean {

    String cdnUrl;

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }
}
