/*
 * Forms a query from a list of product strings (prodList) and one nested ReqBean holding funNum,
 * magic and productRegion. The outer bean and the ReqBean are separate objects. setQueryParam must
 * run, or a mapper must fill the field, before getQueryParam returns anything but null.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class ReferenceReqBean {
    private List<String> prodList;
    private ReqBean queryParam;

    public List<String> getProdList() {
        return prodList;
    }

    public ReqBean getQueryParam() {
        return queryParam;
    }

    public void setProdList(List<String> prodList) {
        this.prodList = prodList;
    }

    public void setQueryParam(ReqBean queryParam) {
        this.queryParam = queryParam;
    }

    /**
     * Static nested class, so it can be created without an outer ReferenceReqBean and be assigned
     * to several of them.
     */
    public static class ReqBean {
        /**
         * 素材编号
         */
        private String funNum;

        private String magic;

        /**
         * 产品区域
         */
        private String productRegion;

        public String getFunNum() {
            return funNum;
        }

        public String getMagic() {
            return magic;
        }

        public String getProductRegion() {
            return productRegion;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public void setMagic(String magic) {
            this.magic = magic;
        }

        public void setProductRegion(String productRegion) {
            this.productRegion = productRegion;
        }
    }
}
