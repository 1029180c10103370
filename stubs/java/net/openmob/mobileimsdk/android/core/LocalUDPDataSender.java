// Stand-in for MobileIMSDK's Android UDP sender (net.openmob.mobileimsdk.android.core.LocalUDPDataSender); own code, protocol in ClientCoreSDK.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class LocalUDPDataSender {
    private static LocalUDPDataSender instance;
    private DatagramSocket socket;
    private String loginName;

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        return instance;
    }

    public int sendLogin(String loginName, String loginPsw) {
        this.loginName = loginName;
        return send("type", "login", "loginName", loginName, "loginPsw", loginPsw, "appKey", ConfigEntity.appKey);
    }

    public int sendLoginout() {
        KeepAliveDaemon.getInstance(null).stop();
        return send("type", "logout", "loginName", loginName);
    }

    int sendKeepAlive() {
        return send("type", "keepalive", "loginName", loginName);
    }

    private int send(String... keyValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put(keyValues[i], keyValues[i + 1]);
            }
            byte[] data = o.toString().getBytes("UTF-8");
            synchronized (this) {
                if (socket == null) {
                    socket = new DatagramSocket();
                    new LocalUDPDataReceiver(socket).start();
                }
            }
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ConfigEntity.serverIP), ConfigEntity.serverUDPPort));
            return 0;
        } catch (Exception e) {
            Log.w("LocalUDPDataSender", "send failed", e);
            return 2;
        }
    }

    public static abstract class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Context context;
        protected String loginName;
        protected String loginPsw;

        public SendLoginDataAsync(Context context, String loginName, String loginPsw) {
            this.context = context;
            this.loginName = loginName;
            this.loginPsw = loginPsw;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return getInstance(context).sendLogin(loginName, loginPsw);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        protected abstract void fireAfterSendLogin(int code);
    }
}
