package com.fenriro.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * A thread running a Looper: prepare, {@link #constructHandler}, {@link #preRunInit}, loop until
 * {@link #shutdown}, then {@link #postRunClear}. {@link #startAndGetHandler} starts it and hands back
 * its handler once the loop is about to run.
 */
public abstract class BaseWorkThread<H extends Handler> extends Thread {
    /**
     * Released once the handler exists and preRunInit has returned or thrown, so
     * startAndGetHandler waits no longer than that.
     */
    private final CountDownLatch mReady = new CountDownLatch(1);
    private H mHandler;
    private Looper mLooper;

    protected BaseWorkThread(String name) {
        super(name);
    }

    /** Called on this thread, with its Looper prepared. */
    protected abstract H constructHandler();

    protected void preRunInit() {
    }

    protected void postRunClear() {
    }

    @Override
    public void run() {
        // Must come before constructHandler, because the handler binds to this thread's Looper.
        Looper.prepare();
        mLooper = Looper.myLooper();
        mHandler = constructHandler();
        try {
            preRunInit();
        } finally {
            // Sits in finally so that a throwing preRunInit still releases the waiter. The thread
            // then ends without looping.
            mReady.countDown();
        }
        Looper.loop();
        postRunClear();
    }

    /** Starts the thread and waits until its loop is ready; the handler it returns feeds the loop. */
    public H startAndGetHandler() {
        start();
        try {
            mReady.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag. If the wait was cut short, the handler returned may still
            // be null.
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    /** Ends the loop once the message being handled returns. */
    public void shutdown() {
        // mLooper is set only once run has started, so this needs the thread started first.
        mLooper.quit();
    }
}
