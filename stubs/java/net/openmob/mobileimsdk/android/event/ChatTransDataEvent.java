// Stand-in for MobileIMSDK's Android data event (net.openmob.mobileimsdk.android.event.ChatTransDataEvent); own code, protocol in ClientCoreSDK.
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {
    void onTransBuffer(String fingerPrintOfProtocal, int dwUserid, String dataContent);

    void onErrorResponse(int errorCode, String errorMsg);
}
