/*
 * Carries one funNum string, and the no-argument constructor leaves it null.
 */
package com.hihonor.tips.common.data.bean;

public class ResourceReqBean {
    /**
     * 素材编号
     */
    private String funNum;

    public ResourceReqBean(String funNum) {
        this.funNum = funNum;
    }

    public String getFunNum() {return funNum;}

    public void setFunNum(String funNum) {this.funNum = funNum;}

    public ResourceReqBean() {
    }
}
