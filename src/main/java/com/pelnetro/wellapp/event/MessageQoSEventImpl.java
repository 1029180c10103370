/*
 * Message QoS listener for the IM client; setMainGUI returns this so calls can be chained.
 */
package com.pelnetro.wellapp.event;

import android.content.Context;

import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

public class MessageQoSEventImpl implements MessageQoSEvent {
    private Context mainGUI = null;

    public MessageQoSEventImpl setMainGUI(Context mainGUI) {
        this.mainGUI = mainGUI;
        return this;
    }
}
