/*
 * Flat record for one resource: card link, funNum, group, type, title and an int weight. It has a
 * full constructor for direct building and a no-argument one for mappers.
 */
package com.hihonor.tips.common.data.bean;

public class ResourceRespBean {
    /**
     * 卡片链接地址
     */
    private String cdnUrl;

    /**
     * 卡片ID
     */
    private String funNum;

    /**
     * 家族编码
     */
    private String groupNum;

    /**
     * 卡片类型
     */
    private String resourceType;

    /**
     * 标题
     */
    private String title;

    /**
     * 权重
     */
    private int weight;

    /**
     * Takes weight before groupNum, unlike HotTopicsBean. Because weight is int and groupNum a
     * String, swapping those two fails to compile rather than mixing values.
     */
    public ResourceRespBean(String resourceType, String funNum, String title, String cdnUrl, int weight, String groupNum) {
        this.resourceType = resourceType;
        this.funNum = funNum;
        this.title = title;
        this.cdnUrl = cdnUrl;
        this.weight = weight;
        this.groupNum = groupNum;
    }

    public String getCdnUrl() {return cdnUrl;}

    public String getFunNum() {return funNum;}

    public String getGroupNum() {return groupNum;}

    public String getResourceType() {return resourceType;}

    public String getTitle() {return title;}

    /**
     * Primitive int, so an unset weight reads as 0 and cannot be told apart from a real 0.
     */
    public int getWeight() {return weight;}

    public void setCdnUrl(String cdnUrl) {this.cdnUrl = cdnUrl;}

    public void setFunNum(String funNum) {this.funNum = funNum;}

    public void setGroupNum(String groupNum) {this.groupNum = groupNum;}

    public void setResourceType(String resourceType) {this.resourceType = resourceType;}

    public void setTitle(String title) {this.title = title;}

    public void setWeight(int weight) {this.weight = weight;}

    /**
     * Leaves every String null and weight at 0.
     */
    public ResourceRespBean() {
    }
}
