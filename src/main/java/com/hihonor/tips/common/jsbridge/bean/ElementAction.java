/*
 * Holds an event name and a params string for one element action; params is kept as raw text and
 * is never parsed here.
 */
package com.hihonor.tips.common.jsbridge.bean;

import com.hihonor.tips.base.utils.StringUtils;

public class ElementAction {
    private String event;
    private String params;

    public ElementAction() {
        this.event = StringUtils.emptyString();
        this.params = StringUtils.emptyString();
    }
    /**
     * The first argument, named action, is stored in the event field and read back through
     * getEvent.
     */
    public ElementAction(String action, String params) {
        this.event = action;
        this.params = params;
    }

    public String getEvent() {
        return this.event;
    }

    public String getParams() {
        return this.params;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
