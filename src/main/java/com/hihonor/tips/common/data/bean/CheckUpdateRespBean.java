/*
 * Models an update-check response: a doc version, a language, magic, and a list of update times
 * per resource type. getUpdateTime(type) searches that list case-insensitively and returns epoch
 * milliseconds, where 0 means there was no entry or no time.
 */
package com.hihonor.tips.common.data.bean;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * 版本校验响应体
 */
public class CheckUpdateRespBean {
    private String docVersion;
    private String lang;
    private String magic;
    private List<UpdateTimesBean> updateTimes;

    public String getDocVersion() {
        return docVersion;
    }

    public String getLang() {
        return lang;
    }

    public String getMagic() {
        return magic;
    }

    /**
     * Returns 0 when the list is null, when no entry's resourceType matches, or when the matching
     * entry has no Date; if several entries match, findAny gives no order guarantee. Example: type
     * "Banner" matches an entry "banner" whose Date is epoch ms 1000, so the result is 1000.
     */
    public long getUpdateTime(String type) {
        return Optional.ofNullable(updateTimes).flatMap(item -> item.stream()
                .filter(updateTimesBean -> StringUtils.equalsIgnoreCaseNullable(type, updateTimesBean.resourceType))
                .map(UpdateTimesBean::getUpdateTime).findAny()).orElse(0L);
    }

    public List<UpdateTimesBean> getUpdateTimes() {
        return updateTimes;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setUpdateTimes(List<UpdateTimesBean> updateTimes) {
        this.updateTimes = updateTimes;
    }

    @Override
    @NonNull
    public String toString() {
        // magic is left out of the string; each entry prints through UpdateTimesBean.toString.
        return "CheckUpdateRespBean{" +
                "docVersion='" + docVersion + '\'' +
                ", lang='" + lang + '\'' +
                ", updateTimes=" + updateTimes +
                '}';
    }

    /**
     * 资源类型和时间戳
     */
    @SuppressWarnings("checkstyle:VisibilityModifier")
    public static class UpdateTimesBean {
        private String resourceType;
        private Date updateTime;

        public String getResourceType() {
            return resourceType;
        }

        /**
         * 0 stands for a missing date, so callers cannot tell an unset time from the epoch itself.
         */
        public long getUpdateTime() {
            return Optional.ofNullable(updateTime).map(Date::getTime).orElse(0L);
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public void setUpdateTime(Date updateTime) {
            // Stores a copy, so the caller's Date cannot change this bean later; a null argument
            // is ignored and keeps any earlier value instead of clearing it.
            Optional.ofNullable(updateTime).ifPresent(value -> this.updateTime = new Date(value.getTime()));
        }

        @Override
        @NonNull
        public String toString() {
            return "UpdateTimesBean{" +
                    "resourceType='" + resourceType + '\'' +
                    ", updateTime='" + getUpdateTime() + '\'' +
                    '}';
        }

        /**
         * Overload that takes epoch milliseconds directly; unlike the Date form, it always
         * replaces the stored value.
         */
        public void setUpdateTime(long updateTime) {
            this.updateTime = new Date(updateTime);
        }
    }
}
