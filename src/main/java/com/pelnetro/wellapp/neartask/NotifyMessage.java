/*
 * Callback that receives a text message from NotifyMessageManager.
 */
package com.pelnetro.wellapp.neartask;

public interface NotifyMessage {
	public void sendMessage(String msg);
}
