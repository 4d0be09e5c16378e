/*
 * Holds one call as three strings: the arguments as a single unparsed string, an index and a
 * method name, all set by the constructor and replaceable through setters.
 */
package com.hihonor.tips.common.jsbridge.bean;

public class JsCall {
    private String args;
    private String index;
    private String methodName;

    /**
     * Argument order is args, index, methodName, so swapping two string arguments at a call site
     * compiles but stores wrong values.
     */
    public JsCall(String args, String index, String methodName) {
        this.args = args;
        this.index = index;
        this.methodName = methodName;
    }

    public String getArgs() {
        return args;
    }

    public String getIndex() {
        return index;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
