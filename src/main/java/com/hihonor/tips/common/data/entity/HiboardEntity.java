/*
 * Flat display record built from either a HiboardRespBean.Card or a HiboardRespBean.Subject, or
 * from explicit values. Both bean constructors copy the same eight fields, so an entity looks the
 * same whichever source built it. resourceType is never copied from a bean; only the all-argument
 * constructor and setResourceType assign it. The class has no persistence or session logic of its
 * own.
 */
package com.hihonor.tips.common.data.entity;

import com.hihonor.tips.common.data.bean.HiboardRespBean;

public class HiboardEntity {

    private int hiPriority;

    private int hiShow;

    private String funNum;

    /**
     * Stays null for entities built from a Card or a Subject.
     */
    private String resourceType;

    private String hiBackGround22;

    private String hiImageName24;

    private String hiTitle;

    private String hiSubtitle;

    private String recommendTitle;

    public HiboardEntity() {
    }

    public String getFunNum() {
        return funNum;
    }

    public String getHiBackGround22() {
        return hiBackGround22;
    }

    public String getHiImageName24() {
        return hiImageName24;
    }

    public int getHiPriority() {
        return hiPriority;
    }

    public int getHiShow() {
        return hiShow;
    }

    public String getHiSubtitle() {
        return hiSubtitle;
    }

    public String getHiTitle() {
        return hiTitle;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setHiBackGround22(String hiBackGround22) {
        this.hiBackGround22 = hiBackGround22;
    }

    public void setHiImageName24(String hiImageName24) {
        this.hiImageName24 = hiImageName24;
    }

    public void setHiPriority(int hiPriority) {
        this.hiPriority = hiPriority;
    }

    public void setHiShow(int hiShow) {
        this.hiShow = hiShow;
    }

    public void setHiSubtitle(String hiSubtitle) {
        this.hiSubtitle = hiSubtitle;
    }

    public void setHiTitle(String hiTitle) {
        this.hiTitle = hiTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * A null card returns at once, leaving hiPriority and hiShow at 0 and every string null,
     * resourceType included.
     */
    public HiboardEntity(HiboardRespBean.Card card) {
        if (card == null) {
            return;
        }
        hiPriority = card.getHiPriority();
        hiShow = card.getHiShow();
        funNum = card.getFunNum();
        hiBackGround22 = card.getHiBackGround22();
        hiImageName24 = card.getHiImageName24();
        hiTitle = card.getHiTitle();
        hiSubtitle = card.getHiSubtitle();
        recommendTitle = card.getRecommendTitle();
    }

    /**
     * Copies the same fields as the Card constructor; a null subject likewise leaves every field
     * at its default.
     */
    public HiboardEntity(HiboardRespBean.Subject subject) {
        if (subject == null) {
            return;
        }
        hiPriority = subject.getHiPriority();
        hiShow = subject.getHiShow();
        funNum = subject.getFunNum();
        hiBackGround22 = subject.getHiBackGround22();
        hiImageName24 = subject.getHiImageName24();
        hiTitle = subject.getHiTitle();
        hiSubtitle = subject.getHiSubtitle();
        recommendTitle = subject.getRecommendTitle();
    }

    /**
     * The only constructor that sets resourceType.
     */
    public HiboardEntity(int hiPriority, int hiShow, String funNum, String resourceType,
        String hiBackGround22, String hiImageName24, String hiTitle, String hiSubtitle,
        String recommendTitle) {
        this.hiPriority = hiPriority;
        this.hiShow = hiShow;
        this.funNum = funNum;
        this.resourceType = resourceType;
        this.hiBackGround22 = hiBackGround22;
        this.hiImageName24 = hiImageName24;
        this.hiTitle = hiTitle;
        this.hiSubtitle = hiSubtitle;
        this.recommendTitle = recommendTitle;
    }
}
