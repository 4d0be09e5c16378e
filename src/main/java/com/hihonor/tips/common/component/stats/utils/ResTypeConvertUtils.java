/*
 * Turns a resource id into a page-type code string by looking up the id's resource type and
 * mapping that type through a fixed table.
 */
package com.hihonor.tips.common.component.stats.utils;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.resource.ResourceManager;

/**
 * 资源转换工具类
 * <br>
 * 将资源id num转换为页面类型枚举值
 * <br>
 *
 */
public class ResTypeConvertUtils {
    private ResTypeConvertUtils() {

    }

    /**
     * getFromByPageFunNum
     * <br>
     * getFromByPageFunNum
     * <br>
     *
     * @param funNum 资源ID Num
     * @return 页面枚举值
     */
    public static String getFromByPageFunNum(String funNum) {
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return StringUtils.emptyString();
        }
        String type = ResourceManager.getInstance().getResourceType(funNum);

        // Matching is exact and case-sensitive: "ugsection" gives "2", "invalid" gives an empty
        // string just as a blank input does, and an unlisted type such as "Banner" falls through
        // to "0".
        return switch (type) {
            case "banner" -> "1";
            case "subject" -> "3";
            case "ug", "ugsection" -> "2";
            case "invalid" -> StringUtils.emptyString();
            default -> "0";
        };
    }
}
