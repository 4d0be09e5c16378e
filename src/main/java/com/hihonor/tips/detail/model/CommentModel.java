package com.hihonor.tips.detail.model;

import com.hihonor.tips.detail.db.entity.CommentTagEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The comment tags of a card: those offered with a like and those offered with a dislike. It
 * travels to the comment page in the page's intent.
 */
public class CommentModel implements Serializable {
    /**
     * Fixed so the model still reads back from the intent when fields change. The tag entities
     * must be Serializable too, or writing the model fails.
     */
    private static final long serialVersionUID = 1L;

    private String funNum;

    private List<CommentTagEntity> likeTags;

    private List<CommentTagEntity> unlikeTags;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public List<CommentTagEntity> getLikeTags() {
        return likeTags;
    }

    public void setLikeTags(List<CommentTagEntity> likeTags) {
        this.likeTags = likeTags;
    }

    public List<CommentTagEntity> getUnlikeTags() {
        return unlikeTags;
    }

    public void setUnlikeTags(List<CommentTagEntity> unlikeTags) {
        this.unlikeTags = unlikeTags;
    }
}
