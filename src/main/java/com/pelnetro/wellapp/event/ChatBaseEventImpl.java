/*
 * Receives login results from the IM client core and passes each one to an observer that fires
 * only once. The observer is cleared after it fires, so a later login does not notify it again.
 */
package com.pelnetro.wellapp.event;

import android.content.Context;
import android.util.Log;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

import java.util.Observer;

public class ChatBaseEventImpl implements ChatBaseEvent {
    private final static String TAG = ChatBaseEventImpl.class.getSimpleName();
    private Context mainGUI = null;
    private Observer loginOkForLaunchObserver = null;

    @Override
    public void onLoginMessage(int dwUserId, int dwErrorCode) {
        Log.d(TAG, "【DEBUG_UI】推送登录结果：userId=" + dwUserId + ", code=" + dwErrorCode);
        if (loginOkForLaunchObserver != null) {
            // The observer gets the error code as its argument and a null Observable.
            loginOkForLaunchObserver.update(null, dwErrorCode);
            loginOkForLaunchObserver = null;
        }
    }

    public ChatBaseEventImpl setMainGUI(Context mainGUI) {
        this.mainGUI = mainGUI;
        return this;
    }

    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }
}
