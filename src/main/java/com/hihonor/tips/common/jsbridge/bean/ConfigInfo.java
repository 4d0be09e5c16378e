/*
 * Mutable holder for three string values, each with its own getter and setter; all start null and
 * none is checked.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class ConfigInfo {
    private String docVersion;
    private String magic;
    private String productRegion;

    public String getDocVersion() {
        return docVersion;
    }

    public String getMagic() {
        return magic;
    }

    public String getProductRegion() {
        return productRegion;
    }

    /**
     * The parameter name differs in case from the field, but the value is still stored in
     * docVersion.
     */
    public void setDocVersion(String docversion) {
        this.docVersion = docversion;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }
}
