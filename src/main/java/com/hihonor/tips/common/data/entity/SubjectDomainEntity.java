/*
 * Describes one subject domain by name and code, with a flag for default selection, plus the
 * productRegion, docVersion, magic, lang and updateTime values stored with it. The three-argument
 * constructor fills only name, code and flag. id, the region and version fields and updateTime
 * stay null or 0 until the setters or the all-argument constructor supply them.
 */
package com.hihonor.tips.common.data.entity;

public class SubjectDomainEntity {

    /**
     * Boxed Long, null until setId or the all-argument constructor assigns it.
     */
    private Long id;

    private String domainName;

    private String domainCode;
    /**
     * Exposed as getIsDefaultSelect and setIsDefaultSelect.
     */
    private boolean isDefaultSelect;

    private String productRegion;
    private String docVersion;
    private String magic;
    private String lang;
    /**
     * Left at 0 by the three-argument constructor; only the setter and the all-argument
     * constructor assign it.
     */
    private long updateTime;

    /**
     * Leaves id null, productRegion, docVersion, magic and lang null, and updateTime 0.
     */
    public SubjectDomainEntity(String domainName, String domainCode, boolean isDefaultSelect) {
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.isDefaultSelect = isDefaultSelect;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public String getDomainCode() {
        return this.domainCode;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsDefaultSelect() {
        return this.isDefaultSelect;
    }

    public String getLang() {
        return this.lang;
    }

    public String getMagic() {
        return this.magic;
    }

    public String getProductRegion() {
        return this.productRegion;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDefaultSelect(boolean isDefaultSelect) {
        this.isDefaultSelect = isDefaultSelect;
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

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Assigns every field, including id and updateTime, which the three-argument constructor
     * leaves unset.
     */
    public SubjectDomainEntity(Long id, String domainName, String domainCode,
        boolean isDefaultSelect, String productRegion, String docVersion, String magic, String lang,
        long updateTime) {
        this.id = id;
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.isDefaultSelect = isDefaultSelect;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.magic = magic;
        this.lang = lang;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field at its default: null references, false and 0.
     */
    public SubjectDomainEntity() {
    }
}
