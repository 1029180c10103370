/*
 * Helper thread that passes the crashed thread and its error to onPreTerminate.
 */
package com.baidu.android.crash;

import android.os.Looper;

class PreTerminateThread extends Thread {

    final CrashExceptionRelay relay;
    private final Thread thread;
    private final Throwable error;
    
    PreTerminateThread(CrashExceptionRelay r, Thread t, Throwable ex) {
        relay = r;
        thread = t;
        error = ex;
    }
    
    @Override
    public void run() {
        // Looper.prepare gives this thread a message queue so the listener can create handlers
        // here; Looper.loop then processes messages until the looper quits.
        Looper.prepare();
        
        if (relay.handler.listener != null) {
            relay.handler.listener.onPreTerminate(thread, error);
        }
        
        Looper.loop();
    }
}
