/*
 * Stand-in for the maker's animation-scene parser (com.hihonor.hnanimscene): the key of one
 * parameter of an animation scene (version, xml name, group, scene, key); a map key.
 */
package com.hihonor.hnanimscene.sceneparser;

import java.util.Objects;

public class SceneParamKey {
    private String version;

    private String xmlName;

    private String group;

    private String scene;

    private String key;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SceneParamKey)) {
            return false;
        }
        SceneParamKey that = (SceneParamKey) other;
        return Objects.equals(version, that.version) && Objects.equals(xmlName, that.xmlName)
            && Objects.equals(group, that.group) && Objects.equals(scene, that.scene)
            && Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, xmlName, group, scene, key);
    }
}
