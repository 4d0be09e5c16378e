/*
 * Nests three levels: the outer bean holds ReferenceBean entries, each with a funNum, a
 * displayText and a list of ReferenceItemBean, and each item has prodId, ref, text and url.
 * Readers walk getReferencesList, then getReferences on each entry. Either list can be null when
 * unset, so both levels need a check.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

/**
 * 参阅资源的返回类
 */
public class ReferenceRespBean {
    /**
     * Null until set. An empty list and null are distinct states here, and nothing turns one into
     * the other.
     */
    private List<ReferenceBean> referencesList;

    public List<ReferenceBean> getReferencesList() {
        return referencesList;
    }

    public void setReferencesList(List<ReferenceBean> referencesList) {
        this.referencesList = referencesList;
    }

    /**
     * Used only through ReferenceBean.references. As a static nested class it needs no outer
     * instance.
     */
    public static class ReferenceItemBean {
        private String prodId;
        private String ref;
        private String text;
        private String url;

        public String getProdId() {
            return prodId;
        }

        public String getRef() {
            return ref;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class ReferenceBean {
        private String funNum;
        private String displayText;
        /**
         * Items keep the order of the list given to setReferences, and nothing here sorts or
         * deduplicates them.
         */
        private List<ReferenceItemBean> references;

        public String getDisplayText() {
            return displayText;
        }

        public String getFunNum() {
            return funNum;
        }

        public List<ReferenceItemBean> getReferences() {
            return references;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public void setReferences(List<ReferenceItemBean> references) {
            this.references = references;
        }
    }
}
