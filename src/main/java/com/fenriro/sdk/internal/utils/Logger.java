package com.fenriro.sdk.internal.utils;

import android.util.Log;

/** The SDK's log, under one tag. */
public final class Logger {
    private static final String TAG = "FenriroSdk";

    private Logger() {
    }

    public static void w(String message) {
        // Only the warning level is offered, and every message shares TAG.
        Log.w(TAG, message);
    }
}
