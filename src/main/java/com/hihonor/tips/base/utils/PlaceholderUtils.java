package com.hihonor.tips.base.utils;

/**
 * 关于占位符的工具类
 */
public final class PlaceholderUtils {
}
