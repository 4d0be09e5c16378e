/*
 * Wraps a task and records the name of the thread that constructs it, which the pool reads to
 * rename its worker.
 */
package com.hihonor.framework.common;

public class ThreadNameRunnable implements Runnable {
    private String name;

    private Runnable runnable;

    ThreadNameRunnable(Runnable runnable) {
        this.name = Thread.currentThread().getName();
        this.runnable = runnable;
    }

    public String getThreadName() {
        return name;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
