/*
 * Crash callbacks: onPreTerminate runs on a helper thread, onTerminate on the crashing thread.
 */
package com.baidu.android.crash;

public interface OnCrash {
    void onPreTerminate(Thread thread, Throwable ex);
    
    void onTerminate(Thread thread, Throwable ex);
}
