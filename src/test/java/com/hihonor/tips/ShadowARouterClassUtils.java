package com.hihonor.tips;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's side of ARouter's start-up: ARouter finds its generated route tables by listing the
 * classes of a package in the app's dex files, which the JVM does not have. This lists them from
 * the class directories on the classpath instead (target/classes holds the tables that
 * arouter-compiler wrote and those of arouter-api).
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowARouterClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        Set<String> classNames = new HashSet<>();
        Enumeration<URL> dirs = ShadowARouterClassUtils.class.getClassLoader()
                .getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            // Only class directories are listed. A package that lives inside a jar yields no
            // names.
            String[] files = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : null;
            // list() gives null when the path is not a directory, which is treated as no files.
            for (String file : files == null ? new String[0] : files) {
                // Not recursive, so subpackages are skipped. Nested classes come in under their $
                // names. The HashSet merges names found in several directories.
                if (file.endsWith(".class")) {
                    classNames.add(packageName + "." + file.substring(0, file.length() - ".class".length()));
                }
            }
        }
        return classNames;
    }
}
