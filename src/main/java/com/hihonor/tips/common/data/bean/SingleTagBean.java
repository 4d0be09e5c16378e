package com.hihonor.tips.common.data.bean;

/**
 * One comment tag inside a MultiTagsBean's like or dislike list.
 */
public class SingleTagBean {
    /**
     * Neither field has a setter, so both may be null.
     */
    private String id;

    private String value;

    public String getId() {return id;}

    public String getValue() {return value;}
}
