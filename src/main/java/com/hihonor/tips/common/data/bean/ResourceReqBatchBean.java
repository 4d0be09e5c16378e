/*
 * Carries several funNum strings in one request, the list form of the single-value
 * ResourceReqBean.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class ResourceReqBatchBean {
    private List<String> funNum;

    public ResourceReqBatchBean(List<String> funNum) {
        this.funNum = funNum;
    }

    public List<String> getFunNum() {return funNum;}

    public void setFunNum(List<String> funNum) {this.funNum = funNum;}

    public ResourceReqBatchBean() {
    }
}
