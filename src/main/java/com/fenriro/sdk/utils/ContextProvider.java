package com.fenriro.sdk.utils;

import android.content.Context;

/** The application context the SDK was initialised with. */
public final class ContextProvider {
    private static Context sContext;

    public static void setContext(Context context) {
        // Keeps only the application context, so the static field holds no Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
