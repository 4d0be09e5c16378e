/*
 * Downloads a zip package over HTTPS and unpacks it into the HTML cache directory for one funNum.
 * Callers start the service with the Intent from createIntent, which carries the URL, the funNum
 * and a publish time. onHandleIntent runs on the IntentService worker thread and validates those
 * extras. It then streams the response body into unZipFile, which saves the zip under the cache
 * root, extracts it, records the publish time when extraction succeeds, and deletes the zip.
 * handleThread holds the worker thread so that onDestroy, running on another thread, can interrupt
 * a download still in progress.
 */
package com.hihonor.tips.common.component.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.secure.android.common.util.SecurityCommonException;
import com.hihonor.tips.base.utils.StreamUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;
import com.hihonor.tips.common.cache.HtmlZipCacheManager;
import com.hihonor.tips.common.data.net.listener.NetReportListener;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;
import com.hihonor.tips.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import path.PathUtils;

import log.Logger;

/**
 * 下载并解压HTML缓存zip包的服务
 *
 */
public class ZipCacheIntentService extends IntentService {
    private static final String KEY_ZIP_URL = "keyZipUrl";

    private static final String KEY_FUN_NUM = "keyFunNum";

    private static final String KEY_PUBLISH_TIME = "publishTime";

    private Thread handleThread;

    public ZipCacheIntentService() {
        super("ZipCacheIntentService");
    }

    /**
     * 创建意图
     *
     * @param context Context
     * @param zipUrl String
     * @param funNum String
     * @param publishTime long 发布时间
     *
     * @return Intent
     */
    @NonNull
    public static Intent createIntent(Context context, String zipUrl, String funNum, long publishTime) {
        // A null context falls back to the application context from AppGlobal, so the returned
        // Intent is always usable.
        if (context == null) {
            context = AppGlobal.getContext();
        }
        Intent intent = new Intent(context, ZipCacheIntentService.class);
        intent.putExtra(KEY_ZIP_URL, zipUrl);
        intent.putExtra(KEY_FUN_NUM, funNum);
        intent.putExtra(KEY_PUBLISH_TIME, publishTime);
        return intent;
    }

    @NonNull
    private String getUrlFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return StringUtils.emptyString();
        }
        int index = url.lastIndexOf("/");
        if (index <= 0) {
            return StringUtils.emptyString();
        }
        return url.substring(index + 1);
    }

    private void unZipFile(String funNum, String fileName, InputStream inputStream,
        long publishTime) throws SecurityCommonException {
        String rootPath = HtmlZipCacheManager.getInstance().getCacheHtmlRootDirPath();
        File file = new File(rootPath, fileName);
        // Nothing else happens if saving fails. After a successful save, the downloaded zip is
        // deleted whether or not extraction worked.
        boolean saveState = FileUtils.saveFile(inputStream, file);
        if (saveState) {
            String funNumHtmlCacheDirPath =
                HtmlZipCacheManager.getInstance().getFunNumHtmlCacheDirPath(funNum);
            String zipFilePath = FileUtils.getFileCanonicalPath(file);
            // The publish time is recorded for the funNum directory only when extraction reports
            // success.
            if (PathUtils.unZip(zipFilePath, funNumHtmlCacheDirPath, true)) {
                HtmlZipCacheManager.getInstance()
                    .recordHtmlAging(new File(funNumHtmlCacheDirPath), publishTime);
            }
            FileUtils.deleteFile(file);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("cache intent service destroy");
        if (handleThread != null) {
            Logger.info("request service handle thread interrupt");
            handleThread.interrupt();
            handleThread = null;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent paramIntent) {
        if (paramIntent == null) {
            return;
        }
        // Stored before the download so that onDestroy can interrupt this worker thread.
        handleThread = Thread.currentThread();
        SafeIntent intent = new SafeIntent(paramIntent);
        String zipUrl = intent.getStringExtra(KEY_ZIP_URL);
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        String funNum = intent.getStringExtra(KEY_FUN_NUM);
        if (TextUtils.isEmpty(funNum)) {
            return;
        }
        String fileName = getUrlFileName(zipUrl);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Only https URLs reach the network. This check runs after the name checks, so any failing
        // check silently ends the request.
        if (!URLUtil.isHttpsUrl(zipUrl)) {
            return;
        }
        Logger.infoWithArgs("begin download zip:{}", fileName);
        Request request = new Request.Builder().url(zipUrl).build();
        // A new client is built for each request from the download builder, with the event
        // listener factory that reports network events.
        OkHttpClient httpClient = OkHttpUtils.newDownloadOkHttpClientBuilder()
            .eventListenerFactory(NetReportListener.EVENT_LISTENER_FACTORY_RES).build();
        Response response = null;
        InputStream inputStream = null;
        try {
            response = httpClient.newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Logger.warn("download zip failure");
                return;
            }
            long bodyLen = responseBody.contentLength();
            Logger.info("download zip success");
            // An empty body skips unzipping; an unknown length (-1) is unzipped like any other.
            if (bodyLen == 0) {
                return;
            }
            inputStream = responseBody.byteStream();
            // The publish time defaults to 0 when the Intent has no such extra.
            unZipFile(funNum, fileName, inputStream,
                intent.getLongExtra(KEY_PUBLISH_TIME, 0));

        } catch (IOException | SecurityCommonException exception) {
            Logger.error("download zip exception");
        } finally {
            StreamUtils.closeQuietly(inputStream);
            // The Optional skips close when execute threw before any response existed.
            Optional.ofNullable(response).ifPresent(Response::close);
        }
    }
}
