/*
 * init stores the listener, then makes the relay the default uncaught exception handler for
 * threads without their own.
 */
package com.baidu.android.crash;

public class CrashHandler {

    OnCrash listener;
    
    public void init(OnCrash c) {
        this.listener = c;
        Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionRelay(this));
    }
}
