// Stand-in for the device maker's com.hihonor.android.util.NoExtAPIException: thrown when a ROM
// extension API is not present on the device.
package com.hihonor.android.util;

public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
