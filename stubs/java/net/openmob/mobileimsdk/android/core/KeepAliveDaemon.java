// Stand-in for MobileIMSDK's Android keep-alive (net.openmob.mobileimsdk.android.core.KeepAliveDaemon); own code, protocol in ClientCoreSDK.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class KeepAliveDaemon {
    public static int KEEP_ALIVE_INTERVAL = 10000;
    private static KeepAliveDaemon instance;
    private Timer timer;

    public static synchronized KeepAliveDaemon getInstance(Context context) {
        if (instance == null) {
            instance = new KeepAliveDaemon();
        }
        return instance;
    }

    public synchronized void start(boolean immediately) {
        stop();
        timer = new Timer("KeepAliveDaemon", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LocalUDPDataSender.getInstance(null).sendKeepAlive();
            }
        }, immediately ? 0 : KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isKeepAliveRunning() {
        return timer != null;
    }
}
