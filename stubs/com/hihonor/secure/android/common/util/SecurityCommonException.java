// Stand-in for the device maker's secure SDK class com.hihonor.secure.android.common.util.SecurityCommonException:
// the checked exception its file and path helpers throw when an operation is refused as unsafe.
package com.hihonor.secure.android.common.util;

public class SecurityCommonException extends Exception {
    public SecurityCommonException(String message) {
        super(message);
    }
}
