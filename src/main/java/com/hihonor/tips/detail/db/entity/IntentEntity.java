/*
 * Holds a forward intent string for a package, together with an intent number, a magic value and
 * an optional numeric id. isValidate is the only logic in the class and checks that the two fields
 * needed to use the intent are present. Everything else is plain accessors.
 */
package com.hihonor.tips.detail.db.entity;

import com.hihonor.tips.base.utils.StringUtils;

/**
 * IntentEntity, stored forward intent of a package
 */
public class IntentEntity {
    private Long id;

    private String magic;

    private String packageName;

    private String intentNum;

    private String forwardIntent;

    public String getForwardIntent() {
        return forwardIntent;
    }

    public Long getId() {
        return id;
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getMagic() {
        return magic;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * True only when both intentNum and forwardIntent are non-empty. For example, intentNum "7"
     * with an empty forwardIntent gives false. packageName and magic are not checked, so a record
     * without a package can still pass.
     */
    public boolean isValidate() {
        return !StringUtils.isEmptyOrNullString(intentNum) && !StringUtils.isEmptyOrNullString(forwardIntent);
    }

    public void setForwardIntent(String forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntentNum(String intentNum) {
        this.intentNum = intentNum;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public IntentEntity() {
    }

    public IntentEntity(Long id, String magic, String packageName, String intentNum, String forwardIntent) {
        this.id = id;
        this.magic = magic;
        this.packageName = packageName;
        this.intentNum = intentNum;
        this.forwardIntent = forwardIntent;
    }
}
