// Stand-in for MobileIMSDK's Android QoS event (net.openmob.mobileimsdk.android.event.MessageQoSEvent); own code.
// The app sends no QoS-tracked messages through this stand-in, so the listener is only registered, never called.
package net.openmob.mobileimsdk.android.event;

public interface MessageQoSEvent {
}
