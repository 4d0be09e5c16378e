/*
 * Keeps bitmaps in memory keyed by url, with one lock guarding the shared map so reads, inserts
 * and removals from different threads do not interleave. The first bitmap stored for a url stays,
 * and removing an entry recycles it.
 */
package com.hihonor.tips.common.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hihonor.tips.base.utils.CollectionUtils;

import java.util.Map;
import java.util.Optional;

/**
 * bitmap缓存
 *
 */
public final class BitmapCacheManger {
    private static final BitmapCacheManger INSTANCE = new BitmapCacheManger();

    private static final Map<String, Bitmap> BITMAP_CACHES = CollectionUtils.newHashMap();

    private static final Object LOCK = new Object();

    private BitmapCacheManger() {
    }

    public static BitmapCacheManger getInstance() {
        return INSTANCE;
    }

    /**
     * 获取bitmap，在bitmap不存在的状态下，返回Optional.empty()
     *
     * @param realUrl 缓存的bitmap的url
     * @return Optional
     */
    public Optional<Bitmap> getBitmap(String realUrl) {
        if (TextUtils.isEmpty(realUrl)) {
            return Optional.empty();
        }
        synchronized (LOCK) {
            return Optional.ofNullable(BITMAP_CACHES.get(realUrl));
        }
    }

    /**
     * 放置bitmap
     *
     * @param realUrl 缓存的bitmap的url
     * @param bitmap  bitmap
     */
    public void putBitmap(String realUrl, Bitmap bitmap) {
        if (TextUtils.isEmpty(realUrl)
                || bitmap == null) {
            return;
        }
        synchronized (LOCK) {
            // An existing entry is kept and the new bitmap is not cached, so a second put for the
            // same url has no effect on the map.
            if (BITMAP_CACHES.get(realUrl) != null) {
                return;
            }
            BITMAP_CACHES.put(realUrl, bitmap);
        }
    }

    /**
     * 移除bitmap缓存
     *
     * @param realUrl 移除对应的url
     */
    public void removeBitmap(String realUrl) {
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        synchronized (LOCK) {
            // The removed bitmap is recycled, so any other holder of that Bitmap object can no
            // longer draw it.
            Optional.ofNullable(BITMAP_CACHES.remove(realUrl))
                    .ifPresent(Bitmap::recycle);
        }
    }
}
