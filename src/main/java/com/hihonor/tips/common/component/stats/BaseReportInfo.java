/*
 * Mutable holder of the caller, source flag and interface type shared by report payloads.
 * Subclasses or callers fill it through the constructor or the setters.
 */
package com.hihonor.tips.common.component.stats;

/**
 * 上报基类
 *
 */
public class BaseReportInfo {
    /**
     * 调起方 caller
     */
    private String caller;
    /**
     * 来源标识
     */
    private String from;
    /**
     * 上报接口类型
     */
    private int type;

    public BaseReportInfo(String caller, int type, String from) {
        this.caller = caller;
        this.type = type;
        this.from = from;
    }

    /**
     * The no-argument form defaults type to 1001 and leaves caller and from null.
     */
    public BaseReportInfo() {
        this.type = 1001;
    }

    public String getCaller() {
        return caller;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setType(int type) {
        this.type = type;
    }
}
