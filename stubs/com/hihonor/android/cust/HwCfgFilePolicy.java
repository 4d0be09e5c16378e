// Stand-in for the device maker's ROM API com.hihonor.android.cust.HwCfgFilePolicy: finds a
// configuration file by its relative path under the device's configuration roots, the first root
// holding it winning. The roots are the system property "cust.cfg.roots" (colon-separated; a JVM
// system property of that name also counts), by default /data/cust:/cust:/product/etc:/system/etc.
package com.hihonor.android.cust;

import com.hihonor.android.os.SystemPropertiesEx;

import java.io.File;

public class HwCfgFilePolicy {
    private static final String DEFAULT_ROOTS = "/data/cust:/cust:/product/etc:/system/etc";

    public static File getCfgFile(String path, int type) {
        for (String root : SystemPropertiesEx.get("cust.cfg.roots", DEFAULT_ROOTS).split(":")) {
            File file = new File(root, path);
            if (!root.isEmpty() && file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
