package com.baidu.android.threadpool;

/**
 * For network tasks any call must happen inside run(HttpClient), because the runner clears the
 * listener afterwards.
 */
public interface ITaskListener {

    /**
     * task finished handle
     */
    public void onTaskFinished();
    
}
