/*
 * Describes one user action with an action name, a type string, an id and a Gson JsonObject of
 * arguments. The nested ElementType enum lists four element kinds, but the type field is a plain
 * String and is never checked against it.
 */
package com.hihonor.tips.common.jsbridge.bean;

import com.google.gson.JsonObject;

public class UserAction {
    private String action;
    private String type;
    private String id;
    private JsonObject args;

    public UserAction(String action, String type, String id, JsonObject args) {
        this.action = action;
        this.type = type;
        this.id = id;
        this.args = args;
    }

    public String getAction() {
        return action;
    }

    public JsonObject getArgs() {
        return args;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setArgs(JsonObject args) {
        this.args = args;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The args part is the JsonObject's own JSON text, or "null" when args is unset, since
        // string concatenation prints null that way.
        return "UserAction(action=" + getAction() + ", type=" + getType() + ", id=" + getId() + ", args=" + getArgs() + ")";
    }

    public enum ElementType {
        BUTTON,
        VIDEO,
        IMG,
        INPUT,
    }
}
