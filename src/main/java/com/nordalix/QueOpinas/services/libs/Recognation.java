package com.nordalix.QueOpinas.services.libs;

import android.content.Context;

import com.auditsa.audiomatching.AM;

/**
 * Starts and stops the Auditsa audio matching for a panelist and says whether it runs.
 */
public class Recognation {

    public interface RecognationCallBack {
        void onReturn(Context context, Boolean response);
    }

    /** Starts matching for the panelist; the callback gets whether it started. */
    public void start(Context context, String panelistId, RecognationCallBack callBack) {
        callBack.onReturn(context, AM.Start(context, panelistId));
    }

    public void stop() {
        AM.Stop();
    }

    public boolean checkAudioMatchingRunning() {
        return AM.IsRunning();
    }
}
