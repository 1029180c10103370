/*
 * Relays uncaught exceptions to CrashHandler's OnCrash listener: after printing the stack trace it
 * starts a PreTerminateThread for onPreTerminate, then calls onTerminate on the failing thread.
 */
package com.baidu.android.crash;

/**
 * 异常捕获类
 */

class CrashExceptionRelay implements Thread.UncaughtExceptionHandler {
    
    final CrashHandler handler;
    
    CrashExceptionRelay(CrashHandler h) {
        handler = h;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 打印异常
        ex.printStackTrace();
        
        // 开启单独线程做处理
        PreTerminateThread t = new PreTerminateThread(this, thread, ex);
        // The two callbacks run on different threads, so nothing here orders them.
        t.start();
        
        if (handler.listener != null) {
            handler.listener.onTerminate(thread, ex);
        }
    }
    
}
