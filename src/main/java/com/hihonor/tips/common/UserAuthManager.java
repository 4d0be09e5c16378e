/*
 * Holds a process-wide login flag that starts true; volatile makes a write visible to reads on
 * other threads.
 */
package com.hihonor.tips.common;

public class UserAuthManager {

    /**
     * 登录状态，默认登录成功
     */
    private static volatile boolean isAuthSuccess = true;

    private UserAuthManager() {
    }

    public static boolean isAuthSuccess() {
        return isAuthSuccess;
    }

    public static void setAuthSuccess(boolean authSuccess) {
        UserAuthManager.isAuthSuccess = authSuccess;
    }
}
