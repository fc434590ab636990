// Stand-in for the Auditsa audio-matching SDK (com.auditsa.audiomatching), which can't be had
// here: it keeps the matcher's state (user, meter id, running) and matches no audio. Only the
// members the app calls.
package com.auditsa.audiomatching;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AM {

    private static final Map<String, String> config = new HashMap<>();
    private static boolean running;

    /** Starts matching for the user; the meter id ("gen_meterid") is made on the first start. */
    public static synchronized boolean Start(Context context, String userId) {
        if (userId == null || userId.isEmpty()) return false;
        config.put("user_id", userId);
        if (!config.containsKey("gen_meterid")) {
            config.put("gen_meterid", "PME-" + UUID.randomUUID().toString().substring(0, 8));
        }
        running = true;
        return true;
    }

    public static synchronized void Stop() {
        running = false;
    }

    public static synchronized boolean IsRunning() {
        return running;
    }

    public static synchronized String GetConfig(String key) {
        return config.get(key);
    }
}
