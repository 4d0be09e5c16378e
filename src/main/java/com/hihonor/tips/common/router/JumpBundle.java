package com.hihonor.tips.common.router;

import java.util.HashMap;
import java.util.Map;

import json.GsonHolder;

/**
 * What a route carries to its page: who asked (caller, from, type), what to open (funNum, url) and
 * named extras. Pages receive it through ARouter's withObject("jumpBundle", ..).
 */
public class JumpBundle {
    private String caller;

    private String from;

    private int type;

    private String funNum;

    private String url;

    private boolean isOutJump;

    private boolean isBackHome;

    /**
     * Starts empty here. The getters still treat a null map as having no extras.
     */
    private Map<String, Object> extras = new HashMap<>();

    /**
     * New builder
     *
     * @return builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCaller() {
        return caller;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOutJump() {
        return isOutJump;
    }

    public boolean isBackHome() {
        return isBackHome;
    }

    /**
     * An extra as text
     *
     * @param key extra name
     * @return the value as text, null when absent
     */
    public String getString(String key) {
        Object value = extras == null ? null : extras.get(key);
        // A non-text value is turned into text, e.g. the Integer 3 gives "3".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * An extra as the given type; an extra that went through routing comes back as JSON values
     * and is read into the type.
     *
     * @param key extra name
     * @param type the extra's class
     * @return the extra, null when absent
     */
    public <T> T getObject(String key, Class<T> type) {
        Object value = extras == null ? null : extras.get(key);
        // type.cast passes null through, so an absent key returns null without conversion. A value
        // already of the type is returned as is.
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        // Otherwise the value is round-tripped through a JSON tree. For example, a map {"id":"5"}
        // becomes an object whose id is "5". Gson may throw when the shape does not fit the type.
        return GsonHolder.getGson().fromJson(GsonHolder.getGson().toJsonTree(value), type);
    }

    /**
     * Builder of {@link JumpBundle}
     */
    public static class Builder {
        /**
         * build returns this same instance. Builder calls made after build still change the built
         * bundle.
         */
        private final JumpBundle bundle = new JumpBundle();

        public Builder caller(String caller) {
            bundle.caller = caller;
            return this;
        }

        public Builder from(String from) {
            bundle.from = from;
            return this;
        }

        public Builder type(int type) {
            bundle.type = type;
            return this;
        }

        public Builder funNum(String funNum) {
            bundle.funNum = funNum;
            return this;
        }

        public Builder url(String url) {
            bundle.url = url;
            return this;
        }

        public Builder isOutJump(boolean isOutJump) {
            bundle.isOutJump = isOutJump;
            return this;
        }

        public Builder isBackHome(boolean isBackHome) {
            bundle.isBackHome = isBackHome;
            return this;
        }

        public Builder put(String key, Object value) {
            // Putting a key again replaces its earlier value. A null value is stored but reads
            // back as absent.
            bundle.extras.put(key, value);
            return this;
        }

        public JumpBundle build() {
            return bundle;
        }
    }
}
