package com.nordalix.QueOpinas.services;

import android.content.Context;

/**
 * Told whether the audio service got connected (StartupActivity waits on it).
 */
public interface Listener {
    void ServiceCallBack(Context context, Boolean isConnected);
}
