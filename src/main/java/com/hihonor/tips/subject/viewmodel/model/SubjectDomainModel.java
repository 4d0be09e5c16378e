/*
 * Holds one domain category for display: a name, a code and a flag for whether it starts selected.
 * The single constructor sets all three values, and the setters can change any of them afterwards.
 * The class does no checks, so null or empty strings are stored as given.
 */
package com.hihonor.tips.subject.viewmodel.model;

/**
 * 领域category适配bean
 */
public class SubjectDomainModel {
    /**
     * 领域名称
     */
    private String domainName;
    /**
     * 领域code
     */
    private String domainCode;

    /**
     * Marks the domain as selected at first when true; setDefaultSelect overwrites it, so the flag
     * reflects the last call rather than the constructor argument.
     */
    private boolean isDefaultSelect;

    public SubjectDomainModel(String domainName, String domainCode, boolean isDefaultSelect) {
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.isDefaultSelect = isDefaultSelect;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public String getDomainName() {
        return domainName;
    }

    public boolean isDefaultSelect() {
        return isDefaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        isDefaultSelect = defaultSelect;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @Override
    public String toString() {
        // Builds a debug string through the getters; a null name or code prints as the text null
        // instead of throwing.
        return "SubjectDomainModel(" +
                "domainName=" + getDomainName() +
                ", domainCode=" + getDomainCode() +
                ", isDefaultSelect=" + isDefaultSelect() +
                ')';
    }
}
