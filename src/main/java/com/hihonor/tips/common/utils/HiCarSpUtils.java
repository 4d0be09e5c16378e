package com.hihonor.tips.common.utils;

/**
 * hicar sp utils
 *
  */
public class HiCarSpUtils {
    private HiCarSpUtils() {
    }

    /**
     * Reads "hicar_type" from permanent query preferences; zero when unset.
     */
    public static int getHiCarType() {
        return SpUtils.getQueryPermanent().getInt("hicar_type", 0);
    }
}
