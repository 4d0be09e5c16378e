/*
 * Copies an input stream to an output stream in 4 KB chunks, with optional cancellation on thread
 * interrupt, and closes Closeables after a null check. Neither stream is flushed or closed by
 * copyStream.
 */
package com.hihonor.tips.base.utils;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import io.BaseIoUtils;

public class StreamUtils extends BaseIoUtils {
    public interface CopyCancelListener {
        void onCancelled();
    }

    /**
     * 将输入流的内容写到输出流中；线程被中断时回调取消监听并返回0
     *
     * @param inStream
     * @param outStream
     * @throws IOException
     */
    public static long copyStream(@Nullable InputStream inStream, @Nullable OutputStream outStream, @Nullable CopyCancelListener cancelListener) throws IOException {
        boolean haveStream = Objects.nonNull(inStream) && Objects.nonNull(outStream);
        if (!haveStream) {
            return 0;
        }
        byte[] buffer = new byte[1024 * 4];

        long totalSize = 0;
        int len = 0;
        // The interrupt flag is checked only when a listener is given; without one, the copy runs
        // to the end of the stream. Thread.interrupted also clears the flag.
        while ((cancelListener == null || !Thread.interrupted())) {
            len = inStream.read(buffer);
            if (len > 0) {
                outStream.write(buffer, 0, len);
                totalSize += len;
            } else {
                // Any read that returns 0 or less ends the copy. Example: a 10,000-byte stream
                // reads 4096, 4096 and 1808 bytes, then -1, and returns 10000.
                return totalSize;
            }
        }
        // On cancellation the result is 0 even if some bytes were already written to outStream.
        cancelListener.onCancelled();
        return 0;
    }

    /**
     * 关闭可关闭对象
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is skipped here; a non-null Closeable is handed to BaseIoUtils.close.
        if (closeable == null) {
            return;
        }
        BaseIoUtils.close(closeable);
    }
}
