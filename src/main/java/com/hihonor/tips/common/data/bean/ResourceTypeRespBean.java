/*
 * Holds a list of resource type descriptions. Each has a name, code, category, min and max counts
 * as strings, a regex string and a target activity name. Two fields carry Gson @SerializedName, so
 * their JSON keys differ from their Java names, while the rest map by field name. Both classes
 * override toString for readable output.
 */
package com.hihonor.tips.common.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceTypeRespBean {

    private List<ResTypeBean> resType;

    public List<ResTypeBean> getResType() {return resType;}

    public void setResType(List<ResTypeBean> resType) {this.resType = resType;}

    @Override
    public String toString() {
        // Concatenating the list calls its toString, which for the standard List implementations
        // prints each element through ResTypeBean.toString. A null list prints as null.
        return "ResourceTypeRespBean(resType=" +this.getResType()+")";
    }

    public static class ResTypeBean {
        /**
         * Kept as a String, so any numeric use needs parsing by the caller. Integer.parseInt
         * throws NumberFormatException on null or non-numeric text.
         */
        private String maxNum;

        private String minNum;

        /**
         * 资源类型
         */
        @SerializedName("resCategory")
        private String resourceCategory;

        /**
         * 资源类型编码
         */
        @SerializedName("resourcecode")
        private String resourceCode;

        /**
         * 资源类型名称
         */
        private String resourceName;

        /**
         * 资源类型正则表达式
         */
        private String subValRegex;

        /**
         * 目标Activity
         */
        private String targetActivity;

        public String getMaxNum() {return maxNum;}

        public String getMinNum() {return minNum;}

        /**
         * Holds the value bound from JSON key resCategory, not resourceCategory. Renaming the Java
         * field keeps the binding, but changing the annotation does not.
         */
        public String getResourceCategory() {return resourceCategory;}

        /**
         * Bound to the lowercase key resourcecode, so a payload key spelled resourceCode does not
         * fill this field.
         */
        public String getResourceCode() {return resourceCode;}

        public String getResourceName() {return resourceName;}

        public String getSubValRegex() {return subValRegex;}

        public String getTargetActivity() {return targetActivity;}

        public void setMaxNum(String maxNum) {this.maxNum = maxNum;}

        public void setMinNum(String minNum) {this.minNum = minNum;}

        public void setResourceCategory(String resourceCategory) {this.resourceCategory = resourceCategory;}

        public void setResourceCode(String resourceCode) {this.resourceCode = resourceCode;}

        public void setResourceName(String resourceName) {this.resourceName = resourceName;}

        public void setSubValRegex(String subValRegex) {this.subValRegex = subValRegex;}

        public void setTargetActivity(String targetActivity) {this.targetActivity = targetActivity;}

        @Override
        public String toString() {
            // Lists fields in a different order from their declaration, and any null field prints
            // as null.
            return "ResourceTypeRespBean.ResTypeBean(resourceCategory="
                    +this.getResourceCategory()+", resourceName="+this.getResourceName()+", minNum="+this.getMinNum()+", maxNum="
                    +this.getMaxNum()+", targetActivity="+this.getTargetActivity()+", subValRegex="+this.getSubValRegex()+", "
                    + "resourceCode="+this.getResourceCode()+")";
        }

    }
}
