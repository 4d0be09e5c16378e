/*
 * Null-safe emptiness checks for collections and maps, plus factories for mutable lists, maps and
 * sets. The factories without a size argument use an initial capacity of 16. A null argument
 * counts as empty, so callers can test it without checking for null first.
 */
package com.hihonor.tips.base.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 集合工具类
 */
public class CollectionUtils {
    /**
     * 判断一个集合是否为空
     *
     * @param is 集合
     * @return 为空返回true
     */
    public static boolean isCollectionEmpty(@Nullable Collection<?> is) {
        boolean isNull = Objects.isNull(is);
        return isNull || is.isEmpty();
    }


    /**
     * 判断一个集合是否为空
     *
     * @param map 集合
     * @return 为空返回true
     */
    public static boolean isMapEmpty(@Nullable Map<?, ?> map) {
        boolean isNull = Objects.isNull(map);
        return isNull || map.isEmpty();
    }

    /**
     * Capacity 16 is only a starting size; the list grows past it as usual.
     */
    public static <E> List<E> newArrayList() {
        return new ArrayList<>(16);
    }

    public static <E> List<E> newArrayListWithCapacity(int initialArraySize) {
        return new ArrayList<>(initialArraySize);
    }

    public static <K, V> Map<K, V> newHashMap() {
        return new HashMap<>(16);
    }

    public static <E> Set<E> newHashSet() {
        return new HashSet<>(16);
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<>(16);
    }
}
