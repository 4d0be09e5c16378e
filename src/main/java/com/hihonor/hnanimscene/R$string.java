/*
 * Holds the resource identifier app_name as a constant, and the private constructor blocks
 * instances.
 */
package com.hihonor.hnanimscene;

public final class R$string {

    private R$string() {
    }

    public static final int app_name = 2131689503;

}
