package com.hihonor.tips.common.data.bean;

import java.util.List;

/**
 * Search keywords the server recommends.
 */
public class RecommendKeywordsRespBean {
    private List<String> results;

    /**
     * May return null; no code here sets the field.
     */
    public List<String> getResults() {return results;}
}
