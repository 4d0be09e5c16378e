/*
 * Holds search results, each a card record with ids, type, plain and highlighted titles, a product
 * id and a long resourceId. ResultsBean defines equality by funNum alone. Any collection that
 * relies on equals or hashing treats two results with the same funNum as one, whatever their other
 * fields hold.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;
import java.util.Objects;

public class SearchResultRespBean {
    /**
     * 返回资源List
     */
    private List<ResultsBean> results;

    /**
     * Stores the caller's list reference. Results sharing a funNum are not removed here, only by
     * whatever collection the caller later uses.
     */
    public SearchResultRespBean(List<ResultsBean> results) {
        this.results = results;
    }

    public List<ResultsBean> getResults() {return results;}

    public void setResults(List<ResultsBean> results) {this.results = results;}

    public SearchResultRespBean() {
    }

    public static class ResultsBean {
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
         * 高亮标题
         */
        private String highlightTitle;

        /**
         * 产品型号
         */
        private String prodId;

        /**
         * 资源ID
         */
        private long resourceId;

        /**
         * 卡片类型
         */
        private String resourceType;

        /**
         * 标题
         */
        private String title;


        /**
         * Argument order puts resourceId second and funNum seventh, after groupNum. The String
         * parameters compile in any order among themselves, so call sites must follow this exact
         * sequence.
         */
        public ResultsBean(String resourceType, long resourceId, String title, String highlightTitle, String cdnUrl, String groupNum, String funNum, String prodId) {
            this.resourceType = resourceType;
            this.resourceId = resourceId;
            this.title = title;
            this.highlightTitle = highlightTitle;
            this.cdnUrl = cdnUrl;
            this.groupNum = groupNum;
            this.funNum = funNum;
            this.prodId = prodId;
        }

        public String getCdnUrl() {return cdnUrl;}

        public String getFunNum() {return funNum;}

        public String getGroupNum() {return groupNum;}

        public String getHighlightTitle() {return highlightTitle;}

        public String getProdId() {return prodId;}

        public long getResourceId() {return resourceId;}

        public String getResourceType() {return resourceType;}

        public String getTitle() {return title;}

        public void setCdnUrl(String cdnUrl) {this.cdnUrl = cdnUrl;}

        public void setFunNum(String funNum) {this.funNum = funNum;}

        public void setGroupNum(String groupNum) {this.groupNum = groupNum;}

        public void setHighlightTitle(String highlightTitle) {this.highlightTitle = highlightTitle;}

        public void setProdId(String prodId) {this.prodId = prodId;}

        /**
         * resourceId plays no part in equals or hashCode, so results differing only here count as
         * equal.
         */
        public void setResourceId(long resourceId) {this.resourceId = resourceId;}

        public void setResourceType(String resourceType) {this.resourceType = resourceType;}

        public void setTitle(String title) {this.title = title;}

        public ResultsBean() {
        }

        /**
         * One result per card: results with the same funNum are the same row.
         */
        @Override
        public boolean equals(Object other) {
            // Example: a with funNum "F1" and title "x", and b with funNum "F1" and title "y", are
            // equal, so adding both to a HashSet keeps only a. Two results with null funNum are
            // also equal, since Objects.equals(null, null) is true. Because of instanceof, a
            // subclass instance can equal a base one.
            return other instanceof ResultsBean && Objects.equals(funNum, ((ResultsBean) other).funNum);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal funNum values give equal hashes, and null gives 0.
            // Changing funNum through setFunNum after the object is in a HashSet or used as a
            // HashMap key leaves it in the wrong bucket, so lookups miss it.
            return Objects.hashCode(funNum);
        }
    }
}
