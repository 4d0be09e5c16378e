/*
 * Holds one response message parsed with Gson: each private field is filled from the JSON key
 * named in its SerializedName annotation, and plain getters and setters read or replace it
 * unchanged. The nested Hyperlink bean maps the "hyperlink" object the same way. When a key is
 * missing, its String or object field stays null and its int or boolean field keeps its default of
 * 0 or false.
 */
package com.hihonor.tips.hivoice;

import com.google.gson.annotations.SerializedName;

public class HiVoiceRespBean {
    /**
     * Reads as 0 when the response has no errorCode key, so 0 cannot tell "absent" from a real
     * code of 0.
     */
    @SerializedName("errorCode")
    private int errorCode;

    /**
     * Parsing depends only on the annotation's key, so the field and its isFinish and setFinish
     * accessors can be renamed without changing what JSON is read.
     */
    @SerializedName("isFinish")
    private boolean isFinish;

    @SerializedName("msgId")
    private String msgId;

    @SerializedName("textResponse")
    private String textResponse;

    @SerializedName("ttsResponse")
    private String ttsResponse;

    @SerializedName("hyperlink")
    private Hyperlink hyperlink;

    @SerializedName("viewType")
    private String viewType;

    /**
     * The JSON key is "hasFunNum" while the field is isHasFunNum; the annotation links them, and
     * the accessors use the isHasFunNum and setHasFunNum forms.
     */
    @SerializedName("hasFunNum")
    private boolean isHasFunNum;

    @SerializedName("funNum")
    private String funNum;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTextResponse() {
        return textResponse;
    }

    public String getTtsResponse() {
        return ttsResponse;
    }

    public Hyperlink getHyperlink() {
        return hyperlink;
    }

    public String getViewType() {
        return viewType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }

    public void setTtsResponse(String ttsResponse) {
        this.ttsResponse = ttsResponse;
    }

    public void setHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public boolean isHasFunNum() {
        return isHasFunNum;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setHasFunNum(boolean hasFunNum) {
        isHasFunNum = hasFunNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    /**
     * Declared static so an instance can be created without an enclosing HiVoiceRespBean, which
     * lets it be built on its own as the value of the hyperlink field.
     */
    static public class Hyperlink {
        @SerializedName("url")
        private String url;

        @SerializedName("target")
        private String target;

        @SerializedName("highLightText")
        private String highLightText;

        @SerializedName("action")
        private String action;

        @SerializedName("extra")
        private String extra;

        @SerializedName("packageName")
        private String packageName;

        public String getUrl() {
            return url;
        }

        public String getTarget() {
            return target;
        }

        public String getHighLightText() {
            return highLightText;
        }

        public String getAction() {
            return action;
        }

        public String getExtra() {
            return extra;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setHighLightText(String highLightText) {
            this.highLightText = highLightText;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
