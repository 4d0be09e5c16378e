package com.hihonor.tips.common.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.StreamUtils;
import com.hihonor.tips.common.data.net.listener.NetReportListener;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Optional;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import log.Logger;

/**
 * description download file utils
 *
 */
public class FileDownloadUtils {
    private FileDownloadUtils() {
    }

    /**
     * download by void param
     *
     * @param url url
     * @param saveFile save files
     * @param successListener success listener
     */
    public static void download(String url, File saveFile, @Nullable Consumer<File> successListener) {
        // Only http and https URLs with a non-null target are passed on; anything else is silently
        // dropped and no listener is called.
        if (saveFile != null && URLUtil.isNetworkUrl(url)) {
            download(url, saveFile, successListener, null);
        }
    }

    /**
     * download
     *
     * @param url url
     * @param saveFile save files
     * @param successListener success listener
     * @param errorListener error listener
     */
    public static void download(String url, File saveFile, @Nullable Consumer<File> successListener,
        @Nullable Consumer<String> errorListener) {
        // Every early return in this method is silent: neither listener is invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (saveFile == null) {
            return;
        }

        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return;
        }

        if (saveFile.exists() && !saveFile.canWrite()) {
            Logger.warn("save file path is not writable");
            return;
        }

        try {
            // A false return means the file already exists; the stream opened in downloadImp
            // truncates it, so old content is replaced.
            if (!saveFile.createNewFile()) {
                Logger.warn("File already exists and will be overwritten");
            }
        } catch (IOException e) {
            Logger.error("File creation failed with invalid path");
            return;
        }

        downloadImp(url, saveFile, successListener, errorListener);
    }

    private static void downloadImp(String url, File saveFile, @Nullable Consumer<File> successListener,
        @Nullable Consumer<String> errorListener) {
        InputStream is = null;
        Response response = null;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient downloadClient = OkHttpUtils.newDownloadOkHttpClientBuilder()
            .eventListenerFactory(NetReportListener.EVENT_LISTENER_FACTORY_RES)
            .build();

        // The output stream is opened before the request runs, so the file is truncated even when
        // the request later fails or the body is empty.
        try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(saveFile))) {
            response = downloadClient.newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (null == responseBody) {
                return;
            }
            long contentLength = responseBody.contentLength();
            // An empty body returns without calling either listener and leaves the truncated file
            // in place.
            if (contentLength == 0) {
                return;
            }

            is = responseBody.byteStream();
            // A short copy counts as an interruption; the stream is closed first so the delete
            // that follows can remove the file.
            if (StreamUtils.copyStream(is, fos, null) != contentLength && contentLength > 0) {
                fos.close();
                dealDownloadFailed(saveFile, errorListener, "download file interrupted");
                return;
            }

            Logger.info("download file success");
            if (successListener != null) {
                successListener.accept(saveFile);
            }
        } catch (IOException e) {
            // On any IO failure the partially downloaded file is deleted.
            dealDownloadFailed(saveFile, errorListener, "download file failed");
        } finally {
            StreamUtils.closeQuietly(is);
            // The response is closed last, after the body stream, even on early returns.
            Optional.ofNullable(response).ifPresent(Response::close);
        }
    }

    private static void dealDownloadFailed(File fileDir, @Nullable Consumer<String> errorListener,
        String message) {
        Logger.error(message);
        // Deletes only the partially downloaded file.
        FileUtils.deleteFile(fileDir);
        Optional.ofNullable(errorListener).ifPresent(c -> c.accept(message));
    }
}
