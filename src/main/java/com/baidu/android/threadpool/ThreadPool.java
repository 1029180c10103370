/*
 * Runs ATask jobs on one static pool, each wrapped in an ATaskFuture.
 */
package com.baidu.android.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {

	static final ExecutorService backupExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Threads beyond the four core ones start only once the 128-slot queue is full; past eight
	 * threads, new work goes to QueueOverflowPolicy.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(128), new QueueOverflowPolicy());

	public static void execute(ATask task) {
		executor.execute(new ATaskFuture<Void>(task));
	}
}
