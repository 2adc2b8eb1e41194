/*
 * Exposes one frame's data as an interface whose only implementation here, CppProxy, keeps a
 * handle to a native object and forwards each call to a matching private native method, passing
 * that handle first. Getter methods read results back (recognition result, masks, flags, floats),
 * while the add and replace methods push Java-side inputs such as images, parameters and frame
 * numbers into the same native object. The static create method asks native code for a new
 * instance. The handle and a destroyed flag are the only Java-side state, and the native object is
 * released once, either by an explicit destroy call or by the finalizer.
 */
package com.fenriro.sdk.types;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A data that who be used to render.
 */
public interface FrameData {

    /**
     * Access to face recognition results
     */
    FrxRecognitionResult getFrxRecognitionResult();

    EyesState getEyesState();

    BrowsMask getBrows();

    EyesMask getEyes();

    ActionUnitsData getActionUnits();

    AcneRegions getAcneRegions();

    /**
     * Each boolean getter below returns a value computed on the native side. Nothing is cached in
     * Java, so every call crosses into native code again.
     */
    boolean getIsMouthOpen();

    boolean getIsSmile();

    boolean getIsWearGlasses();

    /**
     * Despite the Is prefix this getter returns a float, not a boolean, so callers must treat the
     * result as a number rather than a flag.
     */
    float getIsMale();

    float getRuler();

    boolean getIsBrowsRaised();

    boolean getIsBrowsShifted();

    LipsShineMask getLipsShine();

    NeuroBeautyData getNeuroBeautyData();

    /**
     * Eight masks are offered as TransformedMaskByte. Of these, skin, background, hair and lips
     * are also offered as TransformedMaskGpu by the getters after getFaceSkin.
     */
    TransformedMaskByte getOcclusion();

    TransformedMaskByte getFace();

    TransformedMaskByte getLips();

    TransformedMaskByte getHair();

    TransformedMaskByte getBody();

    TransformedMaskByte getSkin();

    TransformedMaskByte getBackground();

    TransformedMaskByte getFaceSkin();

    TransformedMaskGpu getSkinGpu();

    TransformedMaskGpu getBackgroundGpu();

    TransformedMaskGpu getHairGpu();

    TransformedMaskGpu getLipsGpu();

    ArrayList<Float> getFullImgTransform();

    /**
     * The add methods feed data into the native object instead of returning anything. Their effect
     * on later getter results is decided by native code.
     */
    void addFeatureParameters(ArrayList < FeatureParameter > params);

    void addActionUnitsData(ActionUnitsData data);

    void addFrameNumber(long id);

    void addBackground(TransformedMaskByte background);

    void addFullImg(FullImageData image);

    /**
     * Takes the same FullImageData type as addFullImg but calls its own native entry point, so the
     * two are separate operations from Java's side.
     */
    void replaceFullImg(FullImageData image);

    void addExternalFaceData(FaceDataSource faceDataSource, ArrayList<ExternalFaceData> faceData);

    void addDepthMap(DepthMap depthMap);

    /**
     * Returns whatever the native create call produces. Because CppProxy's constructor is private,
     * Java code cannot wrap an arbitrary handle itself.
     */
    static FrameData create() {
        return FrameData.CppProxy.create();
    }

    /**
     * Thin Java proxy for a native object: it holds no frame data itself, only the handle, and
     * every interface method is a one-line forward to native code.
     */
    final static class CppProxy implements FrameData {
        /**
         * Address of the native object. It is final and checked non-zero at construction, so each
         * native call from this proxy receives the same non-zero handle.
         */
        private final long nativeRef;
        /**
         * Guards release. The first destroy sets it to true, whether that destroy is explicit or
         * comes from the finalizer, so nativeDestroy runs at most once even if two threads race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle means there is no native object. Rejecting it here keeps a proxy from
            // ever forwarding 0 to the native methods.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native object once. getAndSet returns the old value and stores true
         * atomically, so the first caller sees false and calls nativeDestroy. Any later caller,
         * such as the finalizer after an explicit destroy, sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Fallback release when the proxy is collected without an explicit destroy. It reuses the
         * same guarded path, so an earlier explicit destroy makes this a no-op, and when it runs
         * depends on the garbage collector.
         */
        @Override
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        /**
         * Every getter from here on has the same shape: it passes the handle to the private native
         * method of the same name and returns that result unchanged.
         */
        @Override
        public FrxRecognitionResult getFrxRecognitionResult() {
            return native_getFrxRecognitionResult(this.nativeRef);
        }

        private native FrxRecognitionResult native_getFrxRecognitionResult(long _nativeRef);

        @Override
        public EyesState getEyesState() {
            return native_getEyesState(this.nativeRef);
        }

        private native EyesState native_getEyesState(long _nativeRef);

        @Override
        public BrowsMask getBrows() {
            return native_getBrows(this.nativeRef);
        }

        private native BrowsMask native_getBrows(long _nativeRef);

        @Override
        public EyesMask getEyes() {
            return native_getEyes(this.nativeRef);
        }

        private native EyesMask native_getEyes(long _nativeRef);

        @Override
        public ActionUnitsData getActionUnits() {
            return native_getActionUnits(this.nativeRef);
        }

        private native ActionUnitsData native_getActionUnits(long _nativeRef);

        @Override
        public AcneRegions getAcneRegions() {
            return native_getAcneRegions(this.nativeRef);
        }

        private native AcneRegions native_getAcneRegions(long _nativeRef);

        @Override
        public boolean getIsMouthOpen() {
            return native_getIsMouthOpen(this.nativeRef);
        }

        private native boolean native_getIsMouthOpen(long _nativeRef);

        @Override
        public boolean getIsSmile() {
            return native_getIsSmile(this.nativeRef);
        }

        private native boolean native_getIsSmile(long _nativeRef);

        @Override
        public boolean getIsWearGlasses() {
            return native_getIsWearGlasses(this.nativeRef);
        }

        private native boolean native_getIsWearGlasses(long _nativeRef);

        @Override
        public float getIsMale() {
            return native_getIsMale(this.nativeRef);
        }

        private native float native_getIsMale(long _nativeRef);

        @Override
        public float getRuler() {
            return native_getRuler(this.nativeRef);
        }

        private native float native_getRuler(long _nativeRef);

        @Override
        public boolean getIsBrowsRaised() {
            return native_getIsBrowsRaised(this.nativeRef);
        }

        private native boolean native_getIsBrowsRaised(long _nativeRef);

        @Override
        public boolean getIsBrowsShifted() {
            return native_getIsBrowsShifted(this.nativeRef);
        }

        private native boolean native_getIsBrowsShifted(long _nativeRef);

        @Override
        public LipsShineMask getLipsShine() {
            return native_getLipsShine(this.nativeRef);
        }

        private native LipsShineMask native_getLipsShine(long _nativeRef);

        @Override
        public NeuroBeautyData getNeuroBeautyData() {
            return native_getNeuroBeautyData(this.nativeRef);
        }

        private native NeuroBeautyData native_getNeuroBeautyData(long _nativeRef);

        @Override
        public TransformedMaskByte getOcclusion() {
            return native_getOcclusion(this.nativeRef);
        }

        private native TransformedMaskByte native_getOcclusion(long _nativeRef);

        @Override
        public TransformedMaskByte getFace() {
            return native_getFace(this.nativeRef);
        }

        private native TransformedMaskByte native_getFace(long _nativeRef);

        @Override
        public TransformedMaskByte getLips() {
            return native_getLips(this.nativeRef);
        }

        private native TransformedMaskByte native_getLips(long _nativeRef);

        @Override
        public TransformedMaskByte getHair() {
            return native_getHair(this.nativeRef);
        }

        private native TransformedMaskByte native_getHair(long _nativeRef);

        @Override
        public TransformedMaskByte getBody() {
            return native_getBody(this.nativeRef);
        }

        private native TransformedMaskByte native_getBody(long _nativeRef);

        @Override
        public TransformedMaskByte getSkin() {
            return native_getSkin(this.nativeRef);
        }

        private native TransformedMaskByte native_getSkin(long _nativeRef);

        @Override
        public TransformedMaskByte getBackground() {
            return native_getBackground(this.nativeRef);
        }

        private native TransformedMaskByte native_getBackground(long _nativeRef);

        @Override
        public TransformedMaskByte getFaceSkin() {
            return native_getFaceSkin(this.nativeRef);
        }

        private native TransformedMaskByte native_getFaceSkin(long _nativeRef);

        @Override
        public TransformedMaskGpu getSkinGpu() {
            return native_getSkinGpu(this.nativeRef);
        }

        private native TransformedMaskGpu native_getSkinGpu(long _nativeRef);

        @Override
        public TransformedMaskGpu getBackgroundGpu() {
            return native_getBackgroundGpu(this.nativeRef);
        }

        private native TransformedMaskGpu native_getBackgroundGpu(long _nativeRef);

        @Override
        public TransformedMaskGpu getHairGpu() {
            return native_getHairGpu(this.nativeRef);
        }

        private native TransformedMaskGpu native_getHairGpu(long _nativeRef);

        @Override
        public TransformedMaskGpu getLipsGpu() {
            return native_getLipsGpu(this.nativeRef);
        }

        private native TransformedMaskGpu native_getLipsGpu(long _nativeRef);

        /**
         * Native code sets how many floats this list holds; nothing on the Java side fixes its
         * length.
         */
        @Override
        public ArrayList<Float> getFullImgTransform() {
            return native_getFullImgTransform(this.nativeRef);
        }

        private native ArrayList<Float> native_getFullImgTransform(long _nativeRef);

        @Override
        public void addFeatureParameters(ArrayList < FeatureParameter > params) {
            native_addFeatureParameters(this.nativeRef, params);
        }

        private native void native_addFeatureParameters(long _nativeRef, ArrayList < FeatureParameter > params);

        @Override
        public void addActionUnitsData(ActionUnitsData data) {
            native_addActionUnitsData(this.nativeRef, data);
        }

        private native void native_addActionUnitsData(long _nativeRef, ActionUnitsData data);

        /**
         * The long id is passed through as is, with no range or ordering check on the Java side.
         */
        @Override
        public void addFrameNumber(long id) {
            native_addFrameNumber(this.nativeRef, id);
        }

        private native void native_addFrameNumber(long _nativeRef, long id);

        @Override
        public void addBackground(TransformedMaskByte background) {
            native_addBackground(this.nativeRef, background);
        }

        private native void native_addBackground(long _nativeRef, TransformedMaskByte background);

        @Override
        public void addFullImg(FullImageData image) {
            native_addFullImg(this.nativeRef, image);
        }

        private native void native_addFullImg(long _nativeRef, FullImageData image);

        @Override
        public void replaceFullImg(FullImageData image) {
            native_replaceFullImg(this.nativeRef, image);
        }
        private native void native_replaceFullImg(long _nativeRef, FullImageData image);

        /**
         * The source tag and the list travel in one native call, so the native side receives them
         * together.
         */
        @Override
        public void addExternalFaceData(FaceDataSource faceDataSource, ArrayList<ExternalFaceData> faceData) {
            native_addExternalFaceData(this.nativeRef, faceDataSource, faceData);
        }

        private native void native_addExternalFaceData(long _nativeRef,
                                                       FaceDataSource faceDataSource,
                                                       ArrayList<ExternalFaceData> faceData);

        @Override
        public void addDepthMap(DepthMap depthMap) {
            native_addDepthMap(this.nativeRef, depthMap);
        }

        private native void native_addDepthMap(long _nativeRef, DepthMap depthMap);

        /**
         * Static native factory used by FrameData.create. Unlike every instance method here, it
         * needs no existing handle.
         */
        public static native FrameData create();
    }
}
