package com.fenriro.sdk.effect_player;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This interface contains methods that are created for SDK-tests and can be useful for debuging
 */
public interface DebugInterface {
    /**
     * This method is for SDK-tests
     * pushes the given config into native code
     */
    public void setAutotestConfig(String info);

    /**
     * A Java handle for a native object; nativeRef is the native address and stays fixed for this
     * object's lifetime.
     */
    static final class CppProxy implements DebugInterface
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero would mean no native object, so construction fails early rather than leaving a
            // proxy that points at nothing.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet makes release idempotent, so an explicit call and the finalizer together
            // free the native object exactly once.
            if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }
        /**
         * Acts only as a fallback for callers that never release the proxy explicitly, and runs
         * whenever the garbage collector decides.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setAutotestConfig(String info)
        {
            // Nothing blocks calls after destroy, so every call must happen before
            // _djinni_private_destroy.
            native_setAutotestConfig(this.nativeRef, info);
        }
        private native void native_setAutotestConfig(long _nativeRef, String info);
    }
}
