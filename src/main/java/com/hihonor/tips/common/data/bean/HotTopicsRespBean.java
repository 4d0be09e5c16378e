/*
 * Wraps a list of hot topic entries, each a flat record of card link, ids, type, title and an int
 * weight. The outer bean only holds the list. Both classes offer a no-argument constructor for
 * mappers and a full one for direct building.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class HotTopicsRespBean {
    private List<HotTopicsBean> hotTopics;

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public HotTopicsRespBean(List<HotTopicsBean> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public List<HotTopicsBean> getHotTopics() {return hotTopics;}

    public void setHotTopics(List<HotTopicsBean> hotTopics) {this.hotTopics = hotTopics;}

    public HotTopicsRespBean() {
    }

    /**
     * Static nested class, so it can be built without an outer HotTopicsRespBean.
     */
    public static class HotTopicsBean {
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
         * Argument order is resourceType, funNum, title, cdnUrl, groupNum, weight.
         * ResourceRespBean takes weight before groupNum, so a call copied between the two must be
         * reordered.
         */
        public HotTopicsBean(String resourceType, String funNum, String title, String cdnUrl, String groupNum, int weight) {
            this.resourceType = resourceType;
            this.funNum = funNum;
            this.title = title;
            this.cdnUrl = cdnUrl;
            this.groupNum = groupNum;
            this.weight = weight;
        }

        public String getCdnUrl() {return cdnUrl;}

        public String getFunNum() {return funNum;}

        public String getGroupNum() {return groupNum;}

        public String getResourceType() {return resourceType;}

        public String getTitle() {return title;}

        public int getWeight() {return weight;}

        public void setCdnUrl(String cdnUrl) {this.cdnUrl = cdnUrl;}

        public void setFunNum(String funNum) {this.funNum = funNum;}

        public void setGroupNum(String groupNum) {this.groupNum = groupNum;}

        public void setResourceType(String resourceType) {this.resourceType = resourceType;}

        public void setTitle(String title) {this.title = title;}

        public void setWeight(int weight) {this.weight = weight;}

        /**
         * Leaves weight at 0 and every String null until set.
         */
        public HotTopicsBean() {
        }
    }
}
