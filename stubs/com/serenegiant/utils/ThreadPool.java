/*
 * STAND-IN for com.serenegiant.utils.ThreadPool of saki4510t's libcommon (no registry serves it):
 * runs queued tasks on a shared pool of worker threads.
 */
package com.serenegiant.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void queueEvent(final Runnable task) {
        EXECUTOR.execute(task);
    }
}
