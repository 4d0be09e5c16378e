package com.hihonor.tips.common;

import android.app.Application;

/**
 *
 * 委托实现
 */
public interface ApplicationDelegate {
    /**
     * On create.
     *
     * @param app the app
     */
    void onCreate(Application app);
}
