/*
 * Process-wide singleton holding at most one NotifyMessage listener. sendNotifyMessage forwards
 * the text to it, and setting a listener replaces the previous one.
 */
package com.pelnetro.wellapp.neartask;

/** 
 * <p>Description: 消息管理类
 */

public class NotifyMessageManager {
	private static NotifyMessageManager notifyMessageManager = null;
	private NotifyMessage listener;
	
	public static NotifyMessageManager getInstance(){
		if(notifyMessageManager == null){
			synchronized (NotifyMessageManager.class) {
				if(notifyMessageManager == null){
					notifyMessageManager = new NotifyMessageManager();
				}
			}
		}
		return notifyMessageManager;
	}
	
	private NotifyMessageManager(){
		
	}
	
	/**
	 * 设置消息
	 */
	public void setNotifyMessage(NotifyMessage notifyMessage){
		listener = notifyMessage;
	}
	
	/**
	 * 发送消息
	 */
	public void sendNotifyMessage(String msg){
		// With no listener registered, the message is dropped.
		if(listener != null){
			listener.sendMessage(msg);
		}
	}
}
