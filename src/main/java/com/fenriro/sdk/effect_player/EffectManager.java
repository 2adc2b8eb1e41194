package com.fenriro.sdk.effect_player;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads, unloads and tunes effects; every call runs through the native reference of CppProxy.
 */
public interface EffectManager {
    /**
     * Synchronous load (blocking).
     */
    public Effect load(String path);

    /**
     * Same as load(), but execute loading asynchronously.
     */
    public Effect loadAsync(String path);

    /**
     * Unloads the given effect.
     */
    public void unload(Effect effect);

    /**
     * Returns currently loaded effect. A null is returned if no effect is currently loaded.
     */
    public Effect current();

    /**
     * Force reload effect from assets.
     */
    public void forceCacheReload();

    /**
     * Adjust effect scaling. Default size is frame size.
     * Call with effectWidth&Height = 0, to automatically adjust
     * effect scaling to asset due specified in resource quota.
     */
    public void setEffectSize(int effectWidth, int effectHeight);

    /**
     * Get an information about effects, local or remote. Called at moment, without engine init.
     */
    public static EffectInfo getEffectInfo(String url) {
    	// Static and runs without an engine instance, so metadata can be queried before any
    	// manager is created.
    	return CppProxy.getEffectInfo(url); 
    }

    /**
     * Set callback on hint from effect
     */
    public void addHintListener(HintListener listener);

    /**
     * Remove callback on hint from effect
     */
    public void removeHintListener(HintListener listener);

    /**
     * The same events that are sent to JavaScript, can be received from the same app.
     */
    public void addEffectEventListener(EffectEventListener listener);

    /**
     * The same events that are sent to JavaScript, can be received from the same app.
     */
    public void removeEffectEventListener(EffectEventListener listener);

    /**
     * Set callback on error while loading or running effect
     */
    public void addErrorListener(ErrorListener listener);

    /**
     * Remove callback on error while loading or running effect
     */
    public void removeErrorListener(ErrorListener listener);

    /**
     * Add a new EffectActivatedListener. You should remove it before removing a class that is responsible for it.
     */
    public void addEffectActivatedListener(EffectActivatedListener listener);

    /**
     * Start a deletion of EffectActivatedListener
     */
    public void removeEffectActivatedListener(EffectActivatedListener listener);

    /**
     * Software volume control,in a range from 0 to 1. 
     * This method DOES NOT enable/disable audio in effects. 
     */
    public void setEffectVolume(float volume);

    /**
     * Sets the soft and hard limits of the resource cache.
     * When the soft threshold is reached, nothing special happens.
     * When the hard threshold is reached, the _oldest_ entities in storage are dropped.
     */
    public void changeCacheQuota(int softLimit, int hardLimit);

    /**
     * Proxy over the native manager; listener add/remove calls send the Java object across so
     * native code can call it back later.
     */
    final static class CppProxy implements EffectManager {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle so every native_ method receives a live reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller to flip the flag frees the native manager; any later call,
            // including from the finalizer, does nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Declared on the proxy so the interface's static getEffectInfo can reach native code
         * without an instance.
         */
        public static native EffectInfo getEffectInfo(String url);

        @Override
        public Effect load(String path) {
            // Blocks until the native load finishes; loadAsync returns an Effect handle without
            // waiting.
            return native_load(this.nativeRef, path);
        }

        private native Effect native_load(long _nativeRef, String path);

        @Override
        public Effect loadAsync(String path) {
            return native_loadAsync(this.nativeRef, path);
        }

        private native Effect native_loadAsync(long _nativeRef, String path);

        @Override
        public void unload(Effect effect) {
            // The Effect proxy is passed unchanged; its own Java handle is not destroyed by this
            // call.
            native_unload(this.nativeRef, effect);
        }

        private native void native_unload(long _nativeRef, Effect effect);

        @Override
        public Effect current() {
            // Null means no effect is loaded, so callers must check before use.
            return native_current(this.nativeRef);
        }

        private native Effect native_current(long _nativeRef);

        @Override
        public void forceCacheReload() {
            native_forceCacheReload(this.nativeRef);
        }

        private native void native_forceCacheReload(long _nativeRef);

        @Override
        public void setEffectSize(int effectWidth, int effectHeight) {
            // Passing 0 for both sizes asks native code to choose the scale from the resource
            // quota instead of a fixed size.
            native_setEffectSize(this.nativeRef, effectWidth, effectHeight);
        }

        private native void native_setEffectSize(long _nativeRef,
                int effectWidth, int effectHeight);

        @Override
        public void addHintListener(HintListener listener) {
            // Removal needs the same listener instance that was added, since that object is what
            // gets passed to native code.
            native_addHintListener(this.nativeRef, listener);
        }

        private native void native_addHintListener(long _nativeRef,
                HintListener listener);

        @Override
        public void removeHintListener(HintListener listener) {
            native_removeHintListener(this.nativeRef, listener);
        }

        private native void native_removeHintListener(long _nativeRef,
                HintListener listener);

        @Override
        public void addErrorListener(ErrorListener listener) {
            native_addErrorListener(this.nativeRef, listener);
        }

        private native void native_addErrorListener(long _nativeRef,
                ErrorListener listener);

        @Override
        public void removeErrorListener(ErrorListener listener) {
            native_removeErrorListener(this.nativeRef, listener);
        }

        private native void native_removeErrorListener(long _nativeRef,
                ErrorListener listener);

        @Override
        public void addEffectActivatedListener(EffectActivatedListener listener) {
            // Remove this listener before its owner goes away, or native code may keep calling it.
            native_addEffectActivatedListener(this.nativeRef, listener);
        }

        private native void native_addEffectActivatedListener(long _nativeRef,
                EffectActivatedListener listener);

        @Override
        public void removeEffectActivatedListener(
                EffectActivatedListener listener) {
            native_removeEffectActivatedListener(this.nativeRef, listener);
        }

        private native void native_removeEffectActivatedListener(
                long _nativeRef, EffectActivatedListener listener);

        @Override
        public void setEffectVolume(float volume) {
            // Volume is meant to be in 0 to 1 but is passed without clamping, so out-of-range
            // values reach native code unchanged.
            native_setEffectVolume(this.nativeRef, volume);
        }

        private native void native_setEffectVolume(long _nativeRef,
                float volume);

        @Override
        public void changeCacheQuota(int softLimit, int hardLimit) {
            // No Java check that softLimit is at most hardLimit; at the hard limit the oldest
            // entries are dropped.
            native_changeCacheQuota(this.nativeRef, softLimit, hardLimit);
        }

        private native void native_changeCacheQuota(long _nativeRef,
                int softLimit, int hardLimit);

        @Override
        public void addEffectEventListener(EffectEventListener listener) {
            // Events are the same ones sent to JavaScript; the listener stays registered until
            // removeEffectEventListener is called.
            native_addEffectEventListener(this.nativeRef, listener);
        }

        private native void native_addEffectEventListener(long _nativeRef,
                EffectEventListener listener);

        @Override
        public void removeEffectEventListener(EffectEventListener listener) {
            native_removeEffectEventListener(this.nativeRef, listener);
        }

        private native void native_removeEffectEventListener(long _nativeRef,
                EffectEventListener listener);
    }
}
