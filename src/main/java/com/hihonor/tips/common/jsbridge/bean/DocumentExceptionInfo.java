/*
 * Holds a message, a type and an index string for one exception report; the only constructor
 * requires all three, and setters can replace them afterwards.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class DocumentExceptionInfo {
    /**
     * The one type value defined here; neither the constructor nor setType restricts type to it,
     * so any string is accepted.
     */
    public static final String TYPE_CONNECT = "CONNECT";
    private String msg;
    private String type;
    private String index;

    public DocumentExceptionInfo(String msg, String type,String index) {
        this.msg = msg;
        this.type = type;
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
