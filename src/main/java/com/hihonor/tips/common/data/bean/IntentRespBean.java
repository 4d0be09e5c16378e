/*
 * Carries a list of intent entries, each pairing an intentNum with the name and intent string of
 * the app to forward to.
 */
package com.hihonor.tips.common.data.bean;

import java.util.List;

public class IntentRespBean {
    /**
     * No setter or constructor assigns this field, so only code that writes fields directly, such
     * as a reflection-based JSON mapper, fills it. Otherwise getIntentList returns null.
     */
    private List<IntentBean> intentList;

    public List<IntentBean> getIntentList() {return intentList;}

    public static class IntentBean {
        /**
         * 跳转应用的名称
         */
        private String forwardAppName;

        /**
         * 跳转应用的Intent
         */
        private String forwardIntent;

        private String intentNum;

        public String getForwardAppName() {return forwardAppName;}

        public String getForwardIntent() {return forwardIntent;}

        public String getIntentNum() {return intentNum;}

        public void setForwardAppName(String forwardAppName) {this.forwardAppName = forwardAppName;}

        public void setForwardIntent(String forwardIntent) {this.forwardIntent = forwardIntent;}

        public void setIntentNum(String intentNum) {this.intentNum = intentNum;}
    }
}
