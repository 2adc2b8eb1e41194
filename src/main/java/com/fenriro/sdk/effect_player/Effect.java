package com.fenriro.sdk.effect_player;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Effect loading can take a noticeable amount of time. It is strongly
 * recommended to perform it asynchronously. SDK supports and recommends loading
 * of effects in a dedicated effect loading``Thread``. The methods in this
 * interface can be safely called from any thread.
 */
public interface Effect {

    /**
     * All loaded effects have an url ID, originating from the URL used to create the Effect.
     */
    public String url();

    public void reset();

    /**
     * A way to communicate with effects. This is an async method. Result of method execution can be found in ErrorListener.
     */
    public void callJsMethod(String method, String param);

    /**
     * Proxy for a native effect; calls pass straight to native code with no Java-side state except
     * the destroyed flag.
     */
    final static class CppProxy implements Effect {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected here so every later native_ call gets a nonzero reference.
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag guarantees only one nativeDestroy, even when threads race or the
            // finalizer runs after an explicit destroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String url() {
            return native_url(this.nativeRef);
        }

        private native String native_url(long _nativeRef);

        @Override
        public void reset() {
            native_reset(this.nativeRef);
        }

        private native void native_reset(long _nativeRef);

        @Override
        public void callJsMethod(String method, String param) {
            // Returns at once; per the interface comment, results or errors come later through
            // ErrorListener and not from this call.
            native_callJsMethod(this.nativeRef, method, param);
        }

        private native void native_callJsMethod(long _nativeRef, String method,
                String param);
    }
}
