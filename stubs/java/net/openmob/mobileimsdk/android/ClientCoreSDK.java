/*
 * Stand-in for MobileIMSDK's Android client core (net.openmob.mobileimsdk.android.ClientCoreSDK); own code.
 * UDP protocol with the server stand-in: one UTF-8 JSON object per datagram, sent to ConfigEntity.serverIP:serverUDPPort
 * from one local socket that also receives the answers (LocalUDPDataReceiver).
 * client -> server:
 *   {"type":"login","loginName":"<name>","loginPsw":"<password>","appKey":"<ConfigEntity.appKey, left out if null>"}
 *   {"type":"keepalive","loginName":"<name>"}   every KeepAliveDaemon.KEEP_ALIVE_INTERVAL ms once running
 *   {"type":"logout","loginName":"<name>"}
 * server -> client (to the address the login / keep-alive came from):
 *   {"type":"loginResponse","code":<0 = ok, else error>,"userId":<int>}  -> ChatBaseEvent.onLoginMessage(userId, code); ok starts the keep-alive
 *   {"type":"data","fp":"<fingerprint>","from":<int user id, 0 = server>,"content":"<text>"}  -> ChatTransDataEvent.onTransBuffer(fp, from, content)
 *   {"type":"error","code":<int>,"msg":"<text>"}  -> ChatTransDataEvent.onErrorResponse(code, msg)
 * Events run on the main thread. Send codes: 0 sent, 2 send failed.
 */
package net.openmob.mobileimsdk.android;

import android.content.Context;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK {
    private static ClientCoreSDK instance;
    private Context context;
    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }
}
