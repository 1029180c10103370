/*
 * Lazily creates one manager per process, which initialises ClientCoreSDK and registers three
 * listeners. The getters return null until initMobileIMSDK has run.
 */
package com.pelnetro.wellapp.event;

import android.content.Context;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

/**
 * 推送(MobileIMSDK)客户端管理：初始化SDK并持有各事件监听
 */
public class IMClientManager {
    private static IMClientManager instance;
    private final Context context;
    private boolean init = false;
    private ChatBaseEventImpl baseEventListener;
    private ChatTransDataEventImpl transDataListener;
    private MessageQoSEventImpl messageQoSListener;

    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager(context);
        }
        return instance;
    }

    private IMClientManager(Context context) {
        // The application context is kept because the static instance outlives any activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public void initMobileIMSDK() {
        // Repeat calls do nothing, so the SDK is set up and the listeners are registered only once
        // per process.
        if (!init) {
            ClientCoreSDK.getInstance().init(context);
            // The listeners are created here and not in the constructor, so code that needs them
            // must call initMobileIMSDK first.
            baseEventListener = new ChatBaseEventImpl();
            transDataListener = new ChatTransDataEventImpl();
            messageQoSListener = new MessageQoSEventImpl();
            ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
            ClientCoreSDK.getInstance().setChatTransDataEvent(transDataListener);
            ClientCoreSDK.getInstance().setMessageQoSEvent(messageQoSListener);
            init = true;
        }
    }

    public ChatBaseEventImpl getBaseEventListener() {
        return baseEventListener;
    }

    public ChatTransDataEventImpl getTransDataListener() {
        return transDataListener;
    }

    public MessageQoSEventImpl getMessageQoSListener() {
        return messageQoSListener;
    }
}
