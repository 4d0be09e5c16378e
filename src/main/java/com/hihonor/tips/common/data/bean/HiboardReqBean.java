/*
 * Carries the four string parameters of a card request (doc version, language, magic and product
 * region), and each is null until it is set.
 */
package com.hihonor.tips.common.data.bean;

/**
 * 卡片请求对象
 */
public class HiboardReqBean {
    /**
     * Unlike CheckUpdateReqBean, this class defines no equals or hashCode, so two instances
     * compare by identity even when all four fields match.
     */
    private String docVersion;
    private String lang;
    private String magic;
    private String productRegion;

    public String getDocVersion() {
        return docVersion;
    }

    public String getLang() {
        return lang;
    }

    public String getMagic() {
        return magic;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }
}
