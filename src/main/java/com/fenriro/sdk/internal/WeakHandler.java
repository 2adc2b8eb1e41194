package com.fenriro.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** A Handler on the calling thread's Looper that holds its owner weakly, so a queued message keeps no thread alive. */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> mThread;

    public WeakHandler(T thread) {
        // Binds to the constructing thread's Looper, so it has to be built on a thread with one,
        // as in constructHandler.
        super(Looper.myLooper());
        mThread = new WeakReference<>(thread);
    }

    /** The owner, or null once it is gone. */
    public T getThread() {
        return mThread.get();
    }
}
