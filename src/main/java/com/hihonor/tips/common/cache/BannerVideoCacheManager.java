/*
 * Downloads banner videos into per-group folders under the app files directory and tracks how
 * fresh they are with a stored timestamp. cacheBannerVideo checks its inputs and skips files
 * already on disk. It then hands off to startCacheBannerVideo, which runs the download on the
 * shared cache pool through an RxJava Single, writes the timestamp file beside the video on
 * success, and keeps the subscription in disposableMap until it ends. clearCacheForUpdate compares
 * each group folder's name and timestamp against a fresh banner list and deletes mismatches.
 * getBannerVideoCacheFilePath hands out paths to finished files, and the map of running downloads
 * is shared across threads.
 */
package com.hihonor.tips.common.cache;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.Base64Utils;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.data.entity.BannerEntity;
import com.hihonor.tips.common.utils.FileDownloadUtils;
import com.hihonor.tips.common.utils.FileUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;
import io.reactivex.rxjava3.core.Single;

/**
 * 缓存banner的视频资源
 *
 */
public final class BannerVideoCacheManager {
    /**
     * The base directory is read once from FileUtils when the class loads, and every cache path in
     * this class is built beneath it.
     */
    private static final String ROOT_CACHE_FILE_PATH = FileUtils.getAppFilesDirPath();

    private static final String BANNER_VIDEO_CACHE_DIR_NAME = "BannerVideoCache";

    /**
     * 描述缓存时效性的文件名
     */
    private static final String HTML_AGING_FILE_NAME = "PublishTime.aging";

    /**
     * 正在进行的视频下载的rxJava订阅，以url为键
     */
    private final Map<String, Disposable> disposableMap = new ConcurrentHashMap<>();

    private BannerVideoCacheManager() {
    }

    public static BannerVideoCacheManager getInstance() {
        return BannerVideoCacheManager.Singleton.SINGLETON;
    }

    /**
     * 移除disposable，若其尚未被dispose则将其dispose
     * 任务结束或异常中断后调用
     *
     * @param url 网络链接
     */
    private void disposeDisposable(@NonNull String url) {
        // The entry is removed before disposing, so a second call for the same url finds nothing;
        // the isDisposed filter lets a finished download's own callback call this without effect.
        Optional.ofNullable(disposableMap.remove(url))
                .filter(disposable -> !disposable.isDisposed())
                .ifPresent(Disposable::dispose);
    }

    private File getBannerVideoCacheRootDir() {
        File cacheHtmlDir = new File(ROOT_CACHE_FILE_PATH, BANNER_VIDEO_CACHE_DIR_NAME);
        // mkdirs returns true only when it actually created the directory, so the log marks the
        // first creation; the File is returned whether or not it existed.
        if (cacheHtmlDir.mkdirs()) {
            Logger.info("html cache dir mkdirs");
        }
        return cacheHtmlDir;
    }

    /**
     * 获取资源对应的缓存文件，必要时创建其所在的文件夹
     *
     * @param methodName 缓存子文件夹名
     * @param url        资源网络路径
     * @return url对应的缓存文件
     */
    @NonNull
    private File getVideoCacheFile(String methodName, String url) {
        // Layout is root/BannerVideoCache/methodName/fileName; the methodName folder name is what
        // clearCacheForUpdate compares with each entity's getFunNum().
        File bannerCacheFile = new File(getBannerVideoCacheRootDir(), methodName);
        if (!bannerCacheFile.exists()) {
            bannerCacheFile.mkdirs();
        }
        // The file name is the Base64 form of the full url, so the same url always maps to the
        // same file and distinct urls in one group get distinct names.
        return new File(bannerCacheFile, urlConvertFileName(url));
    }

    /**
     * 判断资源是否已经缓存
     *
     * @param url 资源网络路径
     * @return 若缓存则为true，否则为false
     */
    private boolean isCached(String methodName, @NonNull String url) {
        // 检查之后该文件仍可能立刻被删除
        return getVideoCacheFile(methodName, url).exists();
    }

    /**
     * 启动缓存
     * 调用这个方法的时候，调用者须要确保这个文件不存在
     * <p>
     * 小心跨线程的disposable
     *
     * @param timestamp 该资源的时间戳
     * @param url       该资源的网络路径
     */
    private void startCacheBannerVideo(String methodName,@NonNull String url, long timestamp) {
        // A url already in the map has a download running, so a repeat request is dropped rather
        // than starting a second writer; the key is the url alone, so the same url under another
        // methodName is dropped too.
        if (disposableMap.containsKey(url)) {
            return;
        }

        // Single.create bridges the callback-style download: the success callback completes the
        // Single with the written file, and the error message is wrapped in a
        // FileNotFoundException.
        Disposable disposable = Single
                .<File>create(emitter -> FileDownloadUtils.download(
                        url, getVideoCacheFile(methodName, url),
                        // 成功回调
                        cacheFile -> emitter.onSuccess(cacheFile),
                        // 错误回调
                        errorMsg -> emitter.onError(new FileNotFoundException(errorMsg))
                ))
                // 记录时间戳
                .map(videoCacheFile -> {
                    // The timestamp goes into the group folder (the file's parent), so one aging
                    // file covers every video in that group and the last download to finish sets
                    // it; validateVideoAging reads it back.
                    recordVideoAging(videoCacheFile.getParentFile(), timestamp);
                    return videoCacheFile;
                })
                // 从线程池拿一个后台线程
                .subscribeOn(CacheThreadUtils.poolRx())
                // 任务被取消时的操作
                .doOnDispose(() -> Logger.info("cache video cancel"))
                // 任务开始时的操作
                .doOnSubscribe(disposable1 -> Logger.info("begin cache video"))
                // 任务成功时的操作
                .doOnSuccess(videoCacheFile ->
                        Logger.info(methodName + " cache video success, passed " + SystemClock.currentThreadTimeMillis()))
                .doOnError(throwable -> Logger.warn("cache video error"))
                .subscribe(
                        // 成功回调
                        file -> disposeDisposable(url),
                        // 错误回调
                        throwable -> disposeDisposable(url));

        // The entry is stored after subscribe returns; disposeDisposable removes it again when the
        // Single succeeds or fails, which frees the url for a later download.
        disposableMap.put(url, disposable);
    }

    /**
     * 校验缓存文件夹中记录的时间戳是否与给定的时间戳一致
     * 同步操作
     *
     * @param cacheDir           缓存文件夹
     * @param newPublishTime     这个版本的时间戳
     * @return 一致则为true，否则为false
     */
    private boolean validateVideoAging(File cacheDir, long newPublishTime) {
        File cacheAgingFile = new File(cacheDir, HTML_AGING_FILE_NAME);
        if (!cacheAgingFile.exists()) {
            // A folder with no aging file counts as stale, so clearCacheForUpdate deletes it.
            return false;
        }

        // If the read fails, for example a file shorter than 8 bytes giving EOFException, the
        // value stays 0 and the check passes only when newPublishTime is also 0.
        long cachePublishTime = 0L;
        try (RandomAccessFile file = new RandomAccessFile(cacheAgingFile, "r")) {
            cachePublishTime = file.readLong();
        } catch (IOException e) {
            Logger.error("validateVideoAging IOException");
        }

        return newPublishTime == cachePublishTime;
    }

    /**
     * 将url转为文件名
     *
     * @param url 资源的网络地址
     * @return 该资源的文件名
     */
    private String urlConvertFileName(@NonNull String url) {
        return Base64Utils.encodeString(url);
    }

    /**
     * 缓存一个文件到本地
     *
     * @param url       该资源的网络路径
     * @param timestamp 该资源的时间戳
     */
    public void cacheBannerVideo(String methodName,String url, long timestamp) {
        // An empty methodName or url, or a scheme other than http or https, ends the request
        // without any download.
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            Logger.info("video url is not illegal");
            return;
        }

        // Any existing file counts as cached whatever its timestamp; stale files are only removed
        // by clearCacheForUpdate, so a newer timestamp alone does not trigger a fresh download.
        if (isCached(methodName,url)) {
            Logger.info("video cached, cache canceled");
            return;
        }

        startCacheBannerVideo(methodName,url, timestamp);
    }

    /**
     * 清除所有缓存资源
     * <p>
     * 仅清理BannerVideoCache文件夹下的内容
     * 先重命名文件夹，再删除重命名后的文件夹
     */
    public void clearAllCache() {
        File rootDir = getBannerVideoCacheRootDir();
        // The folder is renamed first, to a sibling path ending in BannerVideoCachetemp, so the
        // next getBannerVideoCacheRootDir call can recreate an empty folder at once; if the rename
        // fails, nothing is deleted.
        File tempRootDir = new File(FileUtils.getFileCanonicalPath(rootDir) + "temp");
        if (!rootDir.renameTo(tempRootDir)) {
            return;
        }

        FileUtils.deleteDir(tempRootDir);
    }

    /**
     * 清理缓存，删除不在更新后列表中或时间戳不一致的缓存文件夹
     *
     * @param updateList 更新后的列表
     */
    public void clearCacheForUpdate(List<BannerEntity> updateList) {
        //没有列表直接清空缓存
        if (CollectionUtils.isCollectionEmpty(updateList)) {
            // A null or empty list means no banner remains, so the whole cache is dropped.
            clearAllCache();
            return;
        }

        File rootDir = getBannerVideoCacheRootDir();
        if (!rootDir.exists()) {
            return;
        }

        // listFiles returns null on an I/O error; that case and an empty folder both end the pass.
        File[] functionCaches = rootDir.listFiles();
        if (functionCaches == null || functionCaches.length == 0) {
            return;
        }

        for (File functionFile : functionCaches) {
            String oldName = functionFile.getName();
            // The first non-null entity whose getFunNum equals the folder name decides the
            // folder's fate; with duplicate function numbers only the first is checked.
            Optional<BannerEntity> newEntity = updateList.stream()
                    .filter(Objects::nonNull)
                    .filter(cardEntity -> Objects.equals(oldName, cardEntity.getFunNum()))
                    .findFirst();

            // 旧名在新列表中不存在
            if (!newEntity.isPresent()) {
                // 无需重命名，直接删除即可
                FileUtils.deleteDir(functionFile);
                continue;
            }

            // 如果新列表中的时间戳与缓存中的时间戳校验不通过，则清除该缓存
            if (!validateVideoAging(functionFile, newEntity.get().getUpdateTime())) {
                // For example, if the folder stored 1000 and the list now says 2000, the
                // validation fails and the folder with all its videos is deleted, so the next
                // cacheBannerVideo call downloads again.
                FileUtils.deleteDir(functionFile);
            }
        }
    }

    /**
     * 获取缓存资源的本地路径
     *
     * @param url 原始网络地址
     * @return 缓存文件的有效路径名。当不存在该文件时，返回空字符串
     */
    public String getBannerVideoCacheFilePath(String methodName, String url) {
        // getVideoCacheFile also creates the group folder as a side effect, even when the video is
        // absent.
        File videoCacheFile = getVideoCacheFile(methodName,url);
        if (videoCacheFile.exists()) {
            return FileUtils.getFileCanonicalPath(videoCacheFile);
        }
        // An empty string, never null, tells the caller that no cached file exists.
        return StringUtils.emptyString();
    }

    /**
     * 记录时间戳
     * 同步操作
     *
     * @param newPublishTime     这个版本的时间戳
     */
    private void recordVideoAging(File cacheDir, long newPublishTime) {
        // Mode rw creates the file if needed and overwrites its first 8 bytes; a failed write is
        // only logged and leaves whatever stamp was there before, or none.
        File cacheAgingFile = new File(cacheDir, HTML_AGING_FILE_NAME);
        try (RandomAccessFile file = new RandomAccessFile(cacheAgingFile, "rw")) {
            file.writeLong(newPublishTime);
        } catch (IOException e) {
            Logger.error("recordVideoAging IOException");
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static final class Singleton {
        private static final BannerVideoCacheManager SINGLETON = new BannerVideoCacheManager();
    }
}
