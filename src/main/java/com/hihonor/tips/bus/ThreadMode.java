package com.hihonor.tips.bus;

/**
 * 线程调度
 *
 */
public enum ThreadMode {
    /**
     * 单线程 Emitter on a single thread.
     */
    SINGLE,

    /**
     * 计算线程 Emitter on calculation thread.
     */
    COMPUTATION,

    /**
     * IO线程 Emitter on IO thread.
     */
    IO,

    /**
     * 调度线程 Emitter on the current thread.
     */
    TRAMPOLINE,

    /**
     * 新建线程 <br>
     * Emitter with event maker on a new thread.<br>
     * subscriber on the current thread.<br>
     */
    NEW_THREAD,

    /**
     * 主线程 Emitter and subscriber on the main thread.
     */
    MAIN,
}
