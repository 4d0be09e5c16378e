package com.hihonor.tips.common.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.StreamUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.AppGlobal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import log.Logger;

/**
 * description file utils
 *
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * Delete folder
     *
     * @param path Root directory
     */
    public static void deleteDir(File path) {
        if (path == null) {
            return;
        }

        if (!path.exists()) {
            return;
        }

        if (!path.isDirectory()) {
            return;
        }

        // A null filter means every entry is listed and deleted.
        deleteDir(path, null);
    }

    /**
     * the delete folder
     *
     * @param path root path
     * @param filter file filter, or null for all files
     */
    public static void deleteDir(File path, @Nullable FileFilter filter) {
        if (path == null) {
            return;
        }

        if (!path.exists()) {
            return;
        }

        if (!path.isDirectory()) {
            return;
        }

        File[] files = null;

        if (filter != null) {
            // The filter is applied at every level, so entries it rejects are kept and the root
            // delete below then fails on a non-empty directory.
            files = path.listFiles(filter);
        } else {
            files = path.listFiles();
        }

        // listFiles returns null on an IO error or when access is denied; nothing is deleted in
        // that case.
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file, filter);
            }

            // Subdirectories are emptied first because File.delete only removes empty directories.
            deleteFile(file);
        }

        if (!path.delete()) {
            Logger.warn("deleteDir:fail delete root dir");
        }
    }

    /**
     * Delete file
     *
     * @param file file
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        if (!file.delete()) {
            Logger.error("deleteFile exception");
        }
    }

    /**
     * Gets the application private directory
     *
     * @return Return application private directory
     */
    public static String getAppDir() {
        Context context = AppGlobal.getContext();
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Get storage directory for cached files
     *
     * @return Cache files directory
     */
    public static String getAppCacheDirPath() {
        // Resolves to an empty string when the canonical path cannot be resolved.
        return getFileCanonicalPath(AppGlobal.getContext().getCacheDir());
    }

    /**
     * Get the directory where the application is stored
     *
     * @return File directory
     */
    public static String getAppFilesDirPath() {
        return getFileCanonicalPath(AppGlobal.getContext().getFilesDir());
    }

    /**
     * get file path
     *
     * @param file file
     * @return file path
     */
    public static String getFileCanonicalPath(File file) {
        // A null file or an IOException both produce an empty string, never null.
        return Optional.ofNullable(file)
            .flatMap(f -> {
                try {
                    return Optional.of(f.getCanonicalPath());
                } catch (IOException e) {
                    return Optional.empty();
                }
            })
            .orElse(StringUtils.emptyString());
    }

    private static void dealSaveFailed(File savePath, String message) {
        Logger.error(message);
        deleteFile(savePath);
    }

    /**
     * save file
     *
     * @param is input stream
     * @param savePath file save path
     * @return save status
     */
    public static boolean saveFile(InputStream is, File savePath) {
        if (is == null) {
            return false;
        }

        if (savePath == null) {
            return false;
        }

        boolean isSuccess = false;
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(savePath))) {
            // The callback closes the output before deleting, so the partial file is removed on
            // interruption.
            long byteCount = StreamUtils.copyStream(is, outputStream, () -> {
                StreamUtils.closeQuietly(outputStream);
                dealSaveFailed(savePath, "download file interrupted");
            });
            // Zero bytes copied counts as failure, but the empty file is left on disk.
            isSuccess = byteCount != 0;
        } catch (IOException e) {
            dealSaveFailed(savePath, "download file IOException");
        } finally {
            // The input stream is always closed here, so the caller gives up ownership of it.
            StreamUtils.closeQuietly(is);
        }
        return isSuccess;
    }

    /**
     * filePath Judge whether the file exists
     *
     * @param filePath file path
     * @return result
     */
    public static boolean isFileExist(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Only regular files count; a directory at the path returns false.
        return file.isFile() && file.exists();
    }
}
