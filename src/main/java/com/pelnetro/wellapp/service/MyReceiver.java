/*
 * Broadcast receiver whose onReceive does nothing with the context or intent it is given.
 */
package com.pelnetro.wellapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 类名称：MyReceiver
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
