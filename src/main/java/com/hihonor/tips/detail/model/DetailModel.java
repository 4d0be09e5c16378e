/*
 * Carries what the detail page shows of a resource (its function number, title, CDN address and
 * resource type) in plain fields with no checks; each field stays null until its setter is called.
 */
package com.hihonor.tips.detail.model;

/**
 * What the detail page shows of a resource
 */
public class DetailModel {
    private String funNum;

    private String title;

    private String cdnUrl;

    private String resourceType;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
