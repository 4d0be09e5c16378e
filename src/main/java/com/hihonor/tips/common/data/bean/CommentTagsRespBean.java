/*
 * Pairs a comment tag value with a checksum string; both are set through the two-argument
 * constructor, or left null by the no-argument constructor and filled later through the setters.
 */
package com.hihonor.tips.common.data.bean;

/**
 * 评论相关的标签
 */
public class CommentTagsRespBean {
    private String tagValue;
    private String checkSum;

    public CommentTagsRespBean(String tagValue, String checkSum) {
        this.tagValue = tagValue;
        this.checkSum = checkSum;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public CommentTagsRespBean() {
    }
}
