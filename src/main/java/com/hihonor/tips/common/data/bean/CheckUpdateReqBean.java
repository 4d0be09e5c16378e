/*
 * Carries the request parameters for an update check as nine nullable strings and gives the class
 * value-based equality over all of them. equals and hashCode walk the same nine fields in the same
 * order, so two requests that compare equal also hash equal and can serve as map keys or set
 * members. canEqual lets a subclass refuse equality with this class, which keeps equals symmetric
 * when a subclass adds state.
 */
package com.hihonor.tips.common.data.bean;

/**
 * 校验更新请求对象
 */
public class CheckUpdateReqBean {
    private String country;
    private String docVersion;
    private String lang;
    private String magic;
    private String productRegion;
    private String roCountry;
    private String roRegion;
    private String script;
    private String sysLang;

    /**
     * equals calls this on the other object; a subclass that adds fields can override it to return
     * false for plain instances, so that a.equals(b) and b.equals(a) agree.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CheckUpdateReqBean;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; anything that is not of this type, including
        // null, ends in false.
        if (obj == this) {
            return true;
        } else if (obj instanceof CheckUpdateReqBean) {
            CheckUpdateReqBean anotherObj = (CheckUpdateReqBean) obj;
            // The question goes to the other object rather than to this one, so a subclass that
            // narrows canEqual can veto equality even when this object is of the base class.
            if (!anotherObj.canEqual(this)) {
                return false;
            } else {
                String thisProductRegion = this.getProductRegion();
                String anotherProductRegion = anotherObj.getProductRegion();
                // This null-safe comparison repeats for each field: two nulls match, a null
                // against a value does not, and otherwise String.equals decides. The first
                // mismatch returns false without checking any later field.
                if (thisProductRegion == null) {
                    if (anotherProductRegion != null) {
                        return false;
                    }
                } else if (!thisProductRegion.equals(anotherProductRegion)) {
                    return false;
                }

                String thisMagic = this.getMagic();
                String anotherMagic = anotherObj.getMagic();
                if (thisMagic == null) {
                    if (anotherMagic != null) {
                        return false;
                    }
                } else if (!thisMagic.equals(anotherMagic)) {
                    return false;
                }

                String thisLang = this.getLang();
                String anotherLang = anotherObj.getLang();
                if (thisLang == null) {
                    if (anotherLang != null) {
                        return false;
                    }
                } else if (!thisLang.equals(anotherLang)) {
                    return false;
                }

                String thisDocVersion = this.getDocVersion();
                String anotherDocVersion = anotherObj.getDocVersion();
                if (thisDocVersion == null) {
                    if (anotherDocVersion != null) {
                        return false;
                    }
                } else if (!thisDocVersion.equals(anotherDocVersion)) {
                    return false;
                }

                String thisRoRegion = this.getRoRegion();
                String anotherRoRegion = anotherObj.getRoRegion();
                if (thisRoRegion == null) {
                    if (anotherRoRegion != null) {
                        return false;
                    }
                } else if (!thisRoRegion.equals(anotherRoRegion)) {
                    return false;
                }

                String thisRoCountry = this.getRoCountry();
                String anotherRoCountry = anotherObj.getRoCountry();
                if (thisRoCountry == null) {
                    if (anotherRoCountry != null) {
                        return false;
                    }
                } else if (!thisRoCountry.equals(anotherRoCountry)) {
                    return false;
                }

                String thisSysLang = this.getSysLang();
                String anotherSysLang = anotherObj.getSysLang();
                if (thisSysLang == null) {
                    if (anotherSysLang != null) {
                        return false;
                    }
                } else if (!thisSysLang.equals(anotherSysLang)) {
                    return false;
                }

                String thisCountry = this.getCountry();
                String anotherCountry = anotherObj.getCountry();
                if (thisCountry == null) {
                    if (anotherCountry != null) {
                        return false;
                    }
                } else if (!thisCountry.equals(anotherCountry)) {
                    return false;
                }

                String thisScript = this.getScript();
                String anotherScript = anotherObj.getScript();
                if (thisScript == null) {
                    if (anotherScript != null) {
                        return false;
                    }
                } else if (!thisScript.equals(anotherScript)) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public String getCountry() {
        return country;
    }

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

    public String getRoCountry() {
        return roCountry;
    }

    public String getRoRegion() {
        return roRegion;
    }

    public String getScript() {
        return script;
    }

    public String getSysLang() {
        return sysLang;
    }

    @Override
    public int hashCode() {
        String thisProductRegion = this.getProductRegion();
        // The seed is 59 plus the field's hash, with 43 used for null. With every field null the
        // value is 59+43=102, then 102*59+43=6061, and so on; the int arithmetic wraps silently on
        // overflow.
        int result = 59 + (thisProductRegion == null ? 43 : thisProductRegion.hashCode());
        String thisMagic = this.getMagic();
        // Each further field multiplies the running result by 59 before adding its hash, so field
        // order matters. Adding or removing a field has to be done both here and in equals, or
        // equal objects could hash differently.
        result = result * 59 + (thisMagic == null ? 43 : thisMagic.hashCode());
        String thisLang = this.getLang();
        result = result * 59 + (thisLang == null ? 43 : thisLang.hashCode());
        String thisDocVersion = this.getDocVersion();
        result = result * 59 + (thisDocVersion == null ? 43 : thisDocVersion.hashCode());
        String thisRoRegion = this.getRoRegion();
        result = result * 59 + (thisRoRegion == null ? 43 : thisRoRegion.hashCode());
        String thisRoCountry = this.getRoCountry();
        result = result * 59 + (thisRoCountry == null ? 43 : thisRoCountry.hashCode());
        String thisSysLang = this.getSysLang();
        result = result * 59 + (thisSysLang == null ? 43 : thisSysLang.hashCode());
        String thisCountry = this.getCountry();
        result = result * 59 + (thisCountry == null ? 43 : thisCountry.hashCode());
        String thisScript = this.getScript();
        result = result * 59 + (thisScript == null ? 43 : thisScript.hashCode());
        return result;
    }

    /**
     * Setters do no validation; changing a field after the object is in a hash set or used as a
     * map key changes its hash, and later lookups for it fail.
     */
    public void setCountry(String country) {
        this.country = country;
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

    public void setRoCountry(String roCountry) {
        this.roCountry = roCountry;
    }

    public void setRoRegion(String roRegion) {
        this.roRegion = roRegion;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setSysLang(String sysLang) {
        this.sysLang = sysLang;
    }
}
