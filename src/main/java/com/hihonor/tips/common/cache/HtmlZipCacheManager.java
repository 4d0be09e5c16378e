package com.hihonor.tips.common.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.component.service.ZipCacheIntentService;
import com.hihonor.tips.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import log.Logger;

/**
 * 维护卡片缓存的html的缓存和加载定义，仅仅提供数据支撑，功能逻辑处理请上移至其他地方
 *
 */
public final class HtmlZipCacheManager {
    private static final String ROOT_CACHE_FILE_PATH = FileUtils.getAppFilesDirPath();

    private static final String LOCAL_HTML_FILE_PATH_PREFIX = "file://";

    private static final String HTML_CACHE_DIR_NAME = "HtmlCache";

    /**
     * 描述缓存时效性的文件名
     */
    private static final String HTML_AGING_FILE_NAME = "PublishTime.aging";

    private HtmlZipCacheManager() {
    }

    public static HtmlZipCacheManager getInstance() {
        return HtmlZipCacheManager.Singleton.SINGLETON;
    }

    /**
     * 获取缓存的html的存储路径
     *
     * @return htmlCache 的存储路径
     */
    private File getCacheHtmlRootDir() {
        File cacheHtmlDir = new File(ROOT_CACHE_FILE_PATH, HTML_CACHE_DIR_NAME);
        // mkdirs returns true only on creation, so the log marks the first use; callers get the
        // File whether or not it existed before.
        if (cacheHtmlDir.mkdirs()) {
            Logger.info("html cache dir mkdirs");
        }
        return cacheHtmlDir;
    }

    /**
     * 判断功能号的html是否有缓存文件
     *
     * @param funNum   功能编号
     * @param htmlName html名称
     * @return true 有缓存文件，false 无缓存文件
     */
    private boolean isHtmlHasCache(@NonNull String funNum,
                                   @NonNull String htmlName) {
        // Nothing is created here, so a missing root simply means there is no cache.
        File funNumCacheDir = new File(FileUtils.getAppFilesDirPath(), HTML_CACHE_DIR_NAME);
        if (!funNumCacheDir.exists()) {
            return false;
        }
        File cacheHtmlFile = new File(funNumCacheDir, funNum);
        if (!funNumCacheDir.exists()) {
            return false;
        }

        // The path checked is files dir, then HtmlCache, then funNum, then htmlName.
        File htmlFile = new File(cacheHtmlFile, htmlName);
        return htmlFile.exists();
    }

    /**
     * 删除url中"?"及其之后的参数
     *
     * @param url 原始地址
     * @return 删除参数后的地址
     */
    private String removeUrlParameter(String url) {
        // position > 0 leaves a url that starts with '?' unchanged: index.html?v=2 becomes
        // index.html, while ?v=2 stays as it is.
        int position = url.indexOf("?");
        if (position > 0) {
            return url.substring(0, position);
        }
        return url;
    }

    /**
     * 校验缓存文件夹中记录的时间戳是否与给定的时间戳一致
     * 同步操作
     *
     * @param cacheDir           缓存文件夹
     * @param newPublishTime     这个版本的时间戳
     * @return 一致则为true，否则为false
     */
    private boolean validateHtmlAging(File cacheDir, long newPublishTime) {
        File cacheAgingFile = new File(cacheDir, HTML_AGING_FILE_NAME);
        if (!cacheAgingFile.exists()) {
            return false;
        }

        long cachePublishTime = 0L;
        try (RandomAccessFile file = new RandomAccessFile(cacheAgingFile, "r")) {
            // A read failure leaves the value at 0, so a damaged stamp matches only a publish time
            // of 0.
            cachePublishTime = file.readLong();
        } catch (IOException e) {
            Logger.error("ValidateHtmlAging RandomAccessFile IOException");
        }

        return newPublishTime == cachePublishTime;
    }

    /**
     * 缓存html资源文件，压缩包
     *
     * @param htmlUrl     html下载链接
     * @param funNum      功能编号
     * @param htmlName    缓存的html名称
     * @param publishTime 版本的发布时间
     */
    public void cacheHtmlZip(@NonNull String htmlUrl, @NonNull String funNum, @NonNull String htmlName,
                             long publishTime) {
        // The cache is reused only when the file exists and its recorded publish time matches.
        if (isHtmlHasCache(funNum, htmlName)
                && validateHtmlAging(new File(getCacheHtmlRootDir(), funNum), publishTime)) {
            Logger.infoFormat("{} html is cache file is only available, no need to cache {} html.",
                    funNum, funNum);
            return;
        }
        // 交由ZipCacheIntentService进行缓存
        Context context = AppGlobal.getContext();
        // startService returns at once and the work runs in the service, so the cache may still be
        // missing right after this call; htmlName is not passed to the service.
        context.startService(ZipCacheIntentService.createIntent(context, htmlUrl, funNum, publishTime));
    }

    /**
     * 清理根文件夹下所有缓存的html
     */
    public void clearHtmlCacheDir() {
        // new File(dir, "") names the root itself; getCacheHtmlRootDir creates it first when
        // absent, so the root is then deleted either way.
        File deleteHtmlDir = new File(getCacheHtmlRootDir(), "");
        if (deleteHtmlDir.exists() && deleteHtmlDir.isDirectory()) {
            FileUtils.deleteDir(deleteHtmlDir);
        }
    }

    /**
     * 删除功能号对应的html缓存
     *
     * @param funNum 功能编号
     */
    public void deleteFunNumHtmlCache(String funNum) {
        // The early return on a null or empty funNum keeps new File(root, "") from naming the root
        // and deleting every cached html.
        if (StringUtils.isEmptyOrNullString(funNum)) {
            return;
        }

        File deleteHtmlDir = new File(getCacheHtmlRootDir(), funNum);
        if (deleteHtmlDir.exists() && deleteHtmlDir.isDirectory()) {
            FileUtils.deleteDir(deleteHtmlDir);
        }
    }

    /**
     * 获取缓存html的加载路径，形如<br>
     * file://缓存根目录/功能号/html名称
     *
     * @param funNum      功能号
     * @param htmlName    html名称
     * @param publishTime 版本的发布时间
     * @return 缓存html的加载路径，如果对应的html文件没有，则返回空字符串
     */
    public String getCacheHtmlLoadPath(@NonNull String funNum, @NonNull String htmlName,
                                       long publishTime) {
        // Checks run in order: the root exists, the stamp in the funNum folder matches, and the
        // html file exists; any failure returns the empty string, and a missing funNum folder
        // fails at the stamp check.
        File funNumCacheDir = new File(FileUtils.getAppFilesDirPath(), HTML_CACHE_DIR_NAME);
        if (!funNumCacheDir.exists()) {
            return StringUtils.emptyString();
        }
        File cacheHtmlFile = new File(funNumCacheDir, funNum);
        if (!funNumCacheDir.exists()) {
            return StringUtils.emptyString();
        }

        if (!validateHtmlAging(cacheHtmlFile, publishTime)) {
            return StringUtils.emptyString();
        }

        // Existence is checked on the name with any query removed, so page.html?x=1 looks for
        // page.html.
        File htmlFile = new File(cacheHtmlFile, removeUrlParameter(htmlName));
        if (!htmlFile.exists()) {
            return StringUtils.emptyString();
        }
        return LOCAL_HTML_FILE_PATH_PREFIX + FileUtils.getFileCanonicalPath(new File(cacheHtmlFile, htmlName));
    }

    /**
     * 获取html缓存根目录的路径
     *
     * @return html缓存根目录的路径
     */
    public String getCacheHtmlRootDirPath() {
        return FileUtils.getFileCanonicalPath(getCacheHtmlRootDir());
    }

    /**
     * 获取缓存html的功能号文件夹存储总路径
     *
     * @param funNum 功能号
     * @return html缓存存储路径
     */
    public String getFunNumHtmlCacheDirPath(String funNum) {
        // Unlike the lookups, this creates the funNum folder when missing, so the returned path
        // can be written into at once.
        File funNumCachePath = new File(getCacheHtmlRootDir(), funNum);
        if (funNumCachePath.mkdirs()) {
            Logger.info("funNum html cache dir mkdirs");
        }
        return FileUtils.getFileCanonicalPath(funNumCachePath);
    }

    /**
     * 在缓存文件夹中记录这个版本的时间戳
     *
     * @param cacheDir       缓存文件夹
     * @param newPublishTime 这个版本的时间戳
     */
    public void recordHtmlAging(File cacheDir, long newPublishTime) {
        File cacheAgingFile = new File(cacheDir, HTML_AGING_FILE_NAME);
        // Mode rw creates the stamp if needed and overwrites its first 8 bytes with the long; an
        // IOException is only logged, so the caller cannot tell that the stamp failed.
        try (RandomAccessFile file = new RandomAccessFile(cacheAgingFile, "rw")) {
            file.writeLong(newPublishTime);
        } catch (IOException e) {
            Logger.error("RecordHtmlAging RandomAccessFile IOException");
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class Singleton {
        private static final HtmlZipCacheManager SINGLETON = new HtmlZipCacheManager();
    }
}
