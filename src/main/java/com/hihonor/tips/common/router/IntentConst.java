package com.hihonor.tips.common.router;

/**
 * Names used by the outer launches
 */
public final class IntentConst {
    private IntentConst() {
    }

    /**
     * Packages of the apps that launch this one
     */
    public static final class Package {
        /**
         * Global search
         */
        public static final String HI_SEARCH = "com.hihonor.search";

        /**
         * Voice assistant
         */
        public static final String HI_VOICE = "com.hihonor.vassistant";

        /**
         * Holds constants only and is never instantiated.
         */
        private Package() {
        }
    }
}
