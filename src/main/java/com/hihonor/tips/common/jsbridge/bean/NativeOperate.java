/*
 * Mutable holder for two strings, a DOM type and an operation; only the default constructor
 * exists, so both start null until set.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class NativeOperate {
    private String domType;
    private String operate;

    public String getDomType() {
        return domType;
    }

    public String getOperate() {
        return operate;
    }

    public void setDomType(String domType) {
        this.domType = domType;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
