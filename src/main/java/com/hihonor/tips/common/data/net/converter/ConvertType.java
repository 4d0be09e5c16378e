/*
 * Lists the two body formats, JSON and XML, that converter annotations choose between.
 */
package com.hihonor.tips.common.data.net.converter;

/**
 * ConvertType type
 */
public enum ConvertType {
    JSON("json"),
    XML("xml");

    private final String value;

    ConvertType(String value) {
        this.value = value;
    }
}
