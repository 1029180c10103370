/*
 * Wraps an ATask in a FutureTask that runs it through NetworkTaskRunner with a null result, and
 * reports whether the task has background priority.
 */
package com.baidu.android.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class ATaskFuture<V> extends FutureTask<V> {
    
    private ATask task=null;

    public ATaskFuture(ATask task) {
        this(new NetworkTaskRunner(task), null);
        this.task = task;
    }

    public boolean isBackRunning() {
        // Reads the priority live, so changing it after construction changes the answer.
        return task.getPriority() == ATask.BACK_RUNNING_LEVEL;
    }

    private ATaskFuture(Callable<V> callable) {
        super(callable);
    }
    
    private ATaskFuture(Runnable runnable, V result) {
        super(runnable, result);
    }  
    
    public ATask getTask() {
		return task;
	}
    
}
