/*
 * Holds two shared request executors: a fixed pool of 5 threads and a single-thread executor that
 * runs its tasks one at a time. checkQueue replaces either one if it has been shut down.
 */
package com.gardetia.pukou.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池：普通请求用 DEFAULT_EXECUTOR，上传和数据库操作用 DB_EXECUTOR
 */
public class ExecutorUtil {

    /**
     * Not final, so checkQueue can swap in a new pool; read the field at use time rather than
     * keeping a copy.
     */
    public static Executor DEFAULT_EXECUTOR = Executors.newFixedThreadPool(5);

    public static Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 线程池被关闭后重新创建，保证请求有线程可用
     */
    public static synchronized void checkQueue() {
        // The cast holds only while the field holds an ExecutorService, as both factory methods
        // return.
        if (((ExecutorService) DEFAULT_EXECUTOR).isShutdown()) {
            DEFAULT_EXECUTOR = Executors.newFixedThreadPool(5);
        }
        if (((ExecutorService) DB_EXECUTOR).isShutdown()) {
            DB_EXECUTOR = Executors.newSingleThreadExecutor();
        }
    }
}
