/*
 * Wraps a list of ResourceRespBean objects. The constructor stores the caller's list reference, so
 * later edits to that list are visible here.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class ResourceRespBatchBean {
    /**
     * 资源list
     */
    private List<ResourceRespBean> resourceList;

    public ResourceRespBatchBean(List<ResourceRespBean> resourceList) {
        this.resourceList = resourceList;
    }

    public List<ResourceRespBean> getResourceList() {return resourceList;}

    public void setResourceList(List<ResourceRespBean> resourceList) {this.resourceList = resourceList;}

    public ResourceRespBatchBean() {
    }
}
