package io;

import java.io.Closeable;
import java.io.IOException;

import log.Logger;

/**
 * Base of the app's stream helpers.
 */
public class BaseIoUtils {
    /**
     * Closes the object; a failure to close is logged by class name and swallowed.
     */
    public static void close(Closeable closeable) {
        try {
            // closeable must not be null. Only IOException is caught, and other exceptions reach
            // the caller.
            closeable.close();
        } catch (IOException e) {
            Logger.error("close failed.{}", e.getClass().getSimpleName());
        }
    }
}
