package com.hihonor.tips.base.utils;

/**
 * 常规工具类
 */
public final class GeneralUtils {
}
