/*
 * A checked exception through which AnimScene reports failed parameter lookups and conversions.
 */
package com.hihonor.hnanimscene;

public class ParameterInvalidException extends Exception {
    public ParameterInvalidException() {
        super();
    }

    public ParameterInvalidException(String message) {
        super(message);
    }
}
