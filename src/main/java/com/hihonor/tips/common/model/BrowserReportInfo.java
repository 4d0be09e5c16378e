package com.hihonor.tips.common.model;

/**
 * What a content-browse report carries about the page a user read: who opened it (caller, from),
 * the route type, the page's title, function number and the product region.
 */
public class BrowserReportInfo {
    /**
     * All fields start null and are set one by one, so a report carries null for any field nobody
     * set.
     */
    private String caller;

    /**
     * The route type is kept as text here, while JumpBundle keeps it as an int.
     */
    private String type;

    private String title;

    private String productRegion;

    private String funNum;

    private String from;

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
