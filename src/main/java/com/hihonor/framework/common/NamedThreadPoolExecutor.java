/*
 * Thread pool that renames each worker before a task runs so its name shows which thread submitted
 * the task. execute wraps every command in ThreadNameRunnable, which records the submitter's name,
 * and beforeExecute prefixes that name onto the worker's base name.
 */
package com.hihonor.framework.common;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NamedThreadPoolExecutor extends ThreadPoolExecutor {
    public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof ThreadNameRunnable) {
            // new thread name = thread name in runnable -> thread name
            String runnableName = ((ThreadNameRunnable) r).getThreadName();
            final String STR = " -->";
            // Both names are cut after their last " -->", so prefixes never pile up: submitter
            // "main" on worker "pool-1-thread-1" gives "main -->pool-1-thread-1", and a later task
            // from "io" on that worker gives "io -->pool-1-thread-1".
            int index = runnableName.lastIndexOf(STR);
            if (index != -1) {
                runnableName = StringUtils.safeSubstring(runnableName, index + STR.length());
            }

            String threadName = t.getName();
            int pos = threadName.lastIndexOf(STR);
            if (pos != -1) {
                threadName = StringUtils.safeSubstring(threadName, pos + STR.length());
            }

            t.setName(runnableName + STR + threadName);
        }

        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(new ThreadNameRunnable(command));
    }
}
