// Stand-in for MobileIMSDK's Android login event (net.openmob.mobileimsdk.android.event.ChatBaseEvent); own code, protocol in ClientCoreSDK.
package net.openmob.mobileimsdk.android.event;

public interface ChatBaseEvent {
    void onLoginMessage(int dwUserId, int dwErrorCode);
}
