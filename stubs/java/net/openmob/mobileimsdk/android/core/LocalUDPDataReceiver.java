// Stand-in for MobileIMSDK's Android UDP receiver thread (net.openmob.mobileimsdk.android.core); own code, protocol in ClientCoreSDK.
package net.openmob.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

class LocalUDPDataReceiver extends Thread {
    private final DatagramSocket socket;

    LocalUDPDataReceiver(DatagramSocket socket) {
        super("LocalUDPDataReceiver");
        setDaemon(true);
        this.socket = socket;
    }

    @Override
    public void run() {
        byte[] buf = new byte[8192];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                final JSONObject o = new JSONObject(new String(p.getData(), 0, p.getLength(), "UTF-8"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(o);
                    }
                });
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    Log.w("LocalUDPDataReceiver", "bad datagram", e);
                }
            }
        }
    }

    private static void dispatch(JSONObject o) {
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        String type = o.optString("type");
        if ("loginResponse".equals(type)) {
            int code = o.optInt("code", -1);
            if (code == 0) {
                KeepAliveDaemon.getInstance(null).start(false);
            }
            if (sdk.getChatBaseEvent() != null) {
                sdk.getChatBaseEvent().onLoginMessage(o.optInt("userId"), code);
            }
        } else if ("data".equals(type) && sdk.getChatTransDataEvent() != null) {
            sdk.getChatTransDataEvent().onTransBuffer(o.optString("fp", null), o.optInt("from"), o.optString("content", null));
        } else if ("error".equals(type) && sdk.getChatTransDataEvent() != null) {
            sdk.getChatTransDataEvent().onErrorResponse(o.optInt("code"), o.optString("msg", null));
        }
    }
}
