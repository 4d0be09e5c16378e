// Stand-in for the device maker's com.hihonor.framework.common.SafeString (loaded only when present):
// string operations that return "" for bad input instead of throwing.
package com.hihonor.framework.common;

public class SafeString {
    public static String substring(String s, int from) {
        if (s == null || from < 0 || from > s.length()) {
            return "";
        }
        return s.substring(from);
    }
}
