/*
 * Lets a request through only after the user authorization check has passed, and otherwise answers
 * with a locally built failure response. A static write lock lets one thread at a time start the
 * asynchronous check through the legal provider. Other threads retry the lock every 100 ms until
 * their call is cancelled or authorization has been granted. The lock holder polls the auth flag
 * in UserAuthManager every 50 ms for about 2000 ms.
 */
package com.hihonor.tips.common.data.net.interceptor;

import android.os.SystemClock;

import com.hihonor.tips.common.UserAuthManager;
import com.hihonor.tips.common.data.net.utils.HttpRespUtils;
import com.hihonor.tips.common.provider.ProviderRouter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import log.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 检查用户权限
 */
public class AuthCheckInterceptor implements Interceptor {
    private static final long THREAD_SLEEP_TIME = 50;

    private static final long LOCK_CHECK_TIME = 100;

    private static final long AUTH_TIME_OUT = 2000;

    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * 用户权限检查
     *
     * @param chain http chain
     * @return true->success
     */
    private boolean checkAuthStatus(Chain chain) {
        // 提前判定
        if (UserAuthManager.isAuthSuccess()) {
            return true;
        }
        try {
            // 获取不到锁时重试，直至请求取消或者已授权
            do {
                // A failed tryLock just loops; another thread is running the check and may set the
                // auth flag in the meantime.
                if (LOCK.writeLock().tryLock(LOCK_CHECK_TIME, TimeUnit.MILLISECONDS)) {
                    // Checked again after getting the lock, because the previous holder may
                    // already have succeeded.
                    if (isCancelOrAuthSuccess(chain)) {
                        return UserAuthManager.isAuthSuccess();
                    }
                    Logger.info("check auth is grant begin.");
                    // 执行授权检查
                    ProviderRouter.getLegalProvider().ifPresent(provider -> provider.userAuthCheck(AUTH_TIME_OUT,
                            TimeUnit.MILLISECONDS).doOnNext(success -> {
                        UserAuthManager.setAuthSuccess(success);
                        Logger.infoFormat("check auth is grant.{}", success);
                    }).doOnError(e -> Logger.errorWithCause("check auth fail", e)).onErrorComplete().subscribe());
                    // 循环等待检查结果，直至超时、取消或者成功
                    long startTime = SystemClock.uptimeMillis();
                    long nowTime = startTime;
                    // The provider result arrives asynchronously, so the flag is polled; e.g.
                    // starting at uptime 1000 with no result, the last check passes at about 3000
                    // and the loop exits near 3050.
                    while (!UserAuthManager.isAuthSuccess() && ((nowTime - startTime) <= AUTH_TIME_OUT)
                            && !chain.call().isCanceled()) {
                        try {
                            // An interrupt is only logged, so polling continues until the timeout,
                            // a cancel or a success.
                            Thread.sleep(THREAD_SLEEP_TIME);
                        } catch (InterruptedException e) {
                            Logger.errorWithCause("thread sleep:", e);
                        }
                        nowTime = SystemClock.uptimeMillis();
                    }
                    Logger.infoFormat("check auth is grant end.{}", UserAuthManager.isAuthSuccess());
                    break;
                }
            } while (!isCancelOrAuthSuccess(chain));
        } catch (InterruptedException e) {
            Logger.errorWithCause("try lock:", e);
        } finally {
            // Runs on every exit path, including the early return inside the loop, and unlocks
            // only if this thread actually holds the lock.
            releaseLock();
        }
        return UserAuthManager.isAuthSuccess();
    }

    private boolean isCancelOrAuthSuccess(Chain chain) {
        return chain.call().isCanceled() || UserAuthManager.isAuthSuccess();
    }

    private void releaseLock() {
        if (LOCK.writeLock().isHeldByCurrentThread()) {
            LOCK.writeLock().unlock();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!checkAuthStatus(chain)) {
            String logStr = "AuthCheckInterceptor,user not grant";
            Logger.warn(logStr);
            return HttpRespUtils.response(chain.request(), logStr);
        }
        return chain.proceed(chain.request());
    }
}
