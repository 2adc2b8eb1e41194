/*
 * Read-only view of a native recognition result. The interface offers four getters, and CppProxy
 * forwards each one to a private native method along with its stored handle. The handle, the zero
 * check and the once-only release through an AtomicBoolean work as in FrameData's proxy, with
 * finalize as the fallback. No factory is declared, so instances come from native returns such as
 * FrameData.getFrxRecognitionResult.
 */
package com.fenriro.sdk.types;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public interface FrxRecognitionResult {

    ArrayList<Integer> getTriangles();

    ArrayList<Float> getTexCoords();

    TransformableEvent getTransform();

    ArrayList<FaceData> getFaces();

    final class CppProxy implements FrxRecognitionResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<Integer> getTriangles() {
            return native_getTriangles(this.nativeRef);
        }

        private native ArrayList<Integer> native_getTriangles(long _nativeRef);

        @Override
        public ArrayList<Float> getTexCoords() {
            return native_getTexCoords(this.nativeRef);
        }

        private native ArrayList<Float> native_getTexCoords(long _nativeRef);

        @Override
        public TransformableEvent getTransform() {
            return native_getTransform(this.nativeRef);
        }

        private native TransformableEvent native_getTransform(long _nativeRef);

        @Override
        public ArrayList<FaceData> getFaces() {
            return native_getFaces(this.nativeRef);
        }

        private native ArrayList<FaceData> native_getFaces(long _nativeRef);
    }
}
