/*
 * Receives custom data messages from the MobileIMSDK client. Messages of type "xxts" become a
 * sticky heads-up notification that opens an activity named in the message. setMainGUI must be
 * called first to give it a Context; until then, messages are only logged. The payload is
 * comma-separated: type, event unid, then the target activity class name.
 */
package com.pelnetro.wellapp.event;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnetro.wellapp.bean.AppSet4;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.view.headup.HeadsUp;
import com.pelnetro.wellapp.view.headup.HeadsUpManager;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

public class ChatTransDataEventImpl implements ChatTransDataEvent
{

	private final static String TAG = ChatTransDataEventImpl.class.getSimpleName();
	private Context mainGUI = null;
	/**
	 * Serves as both the PendingIntent request code and the notification id. It goes up after each
	 * notification, so earlier notifications are not replaced.
	 */
	private int code=1;

	@Override
	public void onTransBuffer(String fingerPrintOfProtocal, int dwUserid, String dataContent)
	{
		Log.d(TAG, "【DEBUG_UI】收到来自用户" + dwUserid + "的消息:" + dataContent);

		if(mainGUI != null){
			// Expects at least three comma-separated fields for "xxts", because index 2 is read
			// below.
			if (dataContent != null && dataContent.split(",")[0].equals("xxts")) {
				AppSet4 app = ((MyApplication) mainGUI.getApplicationContext()).getAppSet();
				Intent intent = new Intent();
				// When the app set id is "ss", EventDealDetailActivity is redirected to
				// PublishActivity2 and given tdef=1. In other cases, the named class is opened as
				// it is, and tdef=1 is added only for EventDealDetailActivity.
				if(app != null && app.getId().equals("ss")){
					if(dataContent.split(",")[2].equals("com.pelnetro.wellapp.office.EventDealDetailActivity")){
						intent.setClassName(mainGUI,"com.pelnetro.wellapp.office.ss.PublishActivity2");
						//设置高薪SS通过标记
						intent.putExtra("tdef", "1");
					}else{
						intent.setClassName(mainGUI, dataContent.split(",")[2]);
					}
				}else{
					intent.setClassName(mainGUI, dataContent.split(",")[2]);
					if(dataContent.split(",")[2].equals("com.pelnetro.wellapp.office.EventDealDetailActivity")){
						// 设置高薪CXLW通过标记
						intent.putExtra("tdef", "1");
					}
				}

				// 传递事件的uuid
				intent.putExtra("unid", dataContent.split(",")[1]);
				intent.putExtra("isAdmin", true);
				intent.putExtra("stateIcon", "1");
				intent.putExtra("isPush", true);
				HeadsUpManager manage = HeadsUpManager.getInstant(mainGUI.getApplicationContext());

				HeadsUp.Builder builder = new HeadsUp.Builder(mainGUI);
				// FLAG_UPDATE_CURRENT, together with a distinct request code, keeps each
				// notification's extras separate.
				PendingIntent pendingIntent = PendingIntent.getActivity(mainGUI, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				builder.setContentTitle("提醒").setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent).setContentText("你有新的消息");
				HeadsUp headsUp = builder.buildHeadUp();
				headsUp.setSticky(true);
				// Post-increment: this notification uses the current code, and the next one gets
				// code+1.
				manage.notify(code++, headsUp);
			} else if (dataContent != null && dataContent.split(",")[0].equals("jstx")) {
			}
		}
	}
	/**
	 * Returns this, so it can be chained when the handler is registered.
	 */
	public ChatTransDataEventImpl setMainGUI(Context mainGUI)
	{
		this.mainGUI = mainGUI;
		return this;
	}

	/**
	 * Server errors are only logged, with no user-visible effect.
	 */
	@Override
	public void onErrorResponse(int errorCode, String errorMsg)
	{
		Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode=" + errorCode + 
				", errorMsg=" + errorMsg);
	}
}
