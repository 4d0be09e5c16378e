/*
 * Groups SingleTagBean values into two separate lists, like and dislike, with a full constructor
 * and a no-argument one.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class MultiTagsBean {
    private List<SingleTagBean> like;
    private List<SingleTagBean> dislike;

    /**
     * Stores both references unchanged. Either may be null, and nothing stops the same list being
     * passed for both.
     */
    public MultiTagsBean(List<SingleTagBean> like, List<SingleTagBean> dislike) {
        this.like = like;
        this.dislike = dislike;
    }

    public List<SingleTagBean> getDislike() {
        return dislike;
    }

    public List<SingleTagBean> getLike() {
        return like;
    }

    public void setDislike(List<SingleTagBean> dislike) {
        this.dislike = dislike;
    }

    public void setLike(List<SingleTagBean> like) {
        this.like = like;
    }

    public MultiTagsBean() {
    }
}
