/*
 * Carries search parameters: a search word, a device name and device list, a start and size pair,
 * and a flag for device-only search. Through Gson the boolean field is stored under JSON key
 * onlyDevice. Its Java field name and accessors follow the JavaBeans boolean style.
 */
package com.hihonor.tips.common.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultReqBean {
    /**
     * 是否只查询设备
     */
    @SerializedName("onlyDevice")
    private boolean isOnlyDevice;

    /**
     * 搜索词
     */
    private String searchWord;

    /**
     * 查询设备名
     */
    private String deviceName;

    /**
     * 开始
     */
    private int start;

    /**
     * 条数
     */
    private int size;

    private List<String> devices;

    /**
     * Argument order is isOnlyDevice, searchWord, deviceName, start, size, devices. start and size
     * are both int, so swapping them still compiles and silently exchanges the two values.
     */
    public SearchResultReqBean(boolean isOnlyDevice, String searchWord, String deviceName, int start, int size, List<String> devices) {
        this.isOnlyDevice = isOnlyDevice;
        this.searchWord = searchWord;
        this.deviceName = deviceName;
        this.start = start;
        this.size = size;
        this.devices = devices;
    }

    public String getDeviceName() {return this.deviceName;}

    public List<String> getDevices() {return this.devices;}

    public String getSearchWord() {return this.searchWord;}

    public int getSize() {return this.size;}

    public int getStart() {return this.start;}

    /**
     * The getter isOnlyDevice and setter setOnlyDevice form the JavaBeans pair for a property
     * named onlyDevice, matching the serialized key.
     */
    public boolean isOnlyDevice() {return isOnlyDevice;}

    public void setDeviceName(String deviceName) {this.deviceName = deviceName;}

    public void setDevices(List<String> devices) {this.devices = devices;}

    public void setOnlyDevice(boolean onlyDevice) {isOnlyDevice = onlyDevice;}

    public void setSearchWord(String searchWord) {this.searchWord = searchWord;}

    public void setSize(int size) {this.size = size;}

    public void setStart(int start) {this.start = start;}

    /**
     * Leaves the flag false, start and size at 0, and the strings and list null.
     */
    public SearchResultReqBean() {
    }
}
