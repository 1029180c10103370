// Stand-in for MobileIMSDK's Android client settings (net.openmob.mobileimsdk.android.conf.ConfigEntity); own code, protocol in ClientCoreSDK.
package net.openmob.mobileimsdk.android.conf;

public class ConfigEntity {
    public static String appKey;
    public static String serverIP;
    public static int serverUDPPort;
}
