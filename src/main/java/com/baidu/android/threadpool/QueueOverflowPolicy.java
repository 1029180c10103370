/*
 * Handles tasks the pool rejects by retrying them on it or diverting them to a backup executor.
 */
package com.baidu.android.threadpool;

import java.util.concurrent.ThreadPoolExecutor;

class QueueOverflowPolicy extends ThreadPoolExecutor.DiscardPolicy {
	
	@Override
    public void rejectedExecution(Runnable runnable,
            ThreadPoolExecutor threadPoolExecutor) {
		if (!threadPoolExecutor.isShutdown()) {
			threadPoolExecutor.purge();

			// After purging cancelled entries, retry while fewer than 128 are queued; after
			// shutdown the task is dropped.
			if (threadPoolExecutor.getQueue().size() < 128) {
				threadPoolExecutor.execute(runnable);
			} else {
				ThreadPool.backupExecutor.submit(runnable);
			}
		}
	}
}
