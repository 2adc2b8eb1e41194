/*
 * Stand-in for Android's EGL14 on a device GPU: a Robolectric shadow handing each call to Mesa's EGL (llvmpipe,
 * or softpipe on aarch64 where /proc/cpuinfo lists no sve; both on the CPU) through LWJGL. The display is Mesa's
 * surfaceless one; contexts, pbuffer surfaces and eglMakeCurrent are real, and making a context current loads
 * LWJGL's GLES functions for the calling thread.
 */
package stubs.gpu;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Pattern;
import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.egl.EGL10;
import org.lwjgl.opengles.GLES;
import org.lwjgl.system.JNI;
import org.lwjgl.system.Library;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(EGL14.class)
public class ShadowEGL14 {
    private static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;

    // LLVM names an Arm CPU from its part number, so where the kernel hides the CPU's SVE (no "sve" in
    // /proc/cpuinfo's Features) llvmpipe's compute shaders hold SVE instructions and the JVM dies of SIGILL.
    // There Mesa's softpipe runs instead. Mesa reads GALLIUM_DRIVER when a display is initialised and Java cannot
    // set its own environment, so libc's setenv is called raw, as eglGetPlatformDisplay is below.
    static {
        if (System.getProperty("os.arch").equals("aarch64") && !cpuListsSve()) {
            try (MemoryStack stack = MemoryStack.stackPush()) {
                long setenv = Library.loadNative(ShadowEGL14.class, "org.lwjgl", "libc.so.6").getFunctionAddress("setenv");
                JNI.callPPI(MemoryUtil.memAddress(stack.ASCII("GALLIUM_DRIVER")), MemoryUtil.memAddress(stack.ASCII("softpipe")), 1, setenv);
            }
        }
    }

    private static boolean cpuListsSve() {
        try {
            return Pattern.compile("(?m)^Features\\s*:.*\\bsve\\b").matcher(new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")))).find();
        } catch (IOException e) {
            return false;
        }
    }

    /** On a device native code builds the EGL_NO_* handles; here they are built with handle 0. */
    @Implementation
    protected static void _nativeClassInit() {
        EGL14.EGL_NO_CONTEXT = handle(EGLContext.class, 0, null);
        EGL14.EGL_NO_DISPLAY = handle(EGLDisplay.class, 0, null);
        EGL14.EGL_NO_SURFACE = handle(EGLSurface.class, 0, null);
    }

    /** There is no window system here: every display id is Mesa's surfaceless display. */
    @Implementation
    protected static EGLDisplay eglGetDisplay(int displayId) {
        // LWJGL's eglGetPlatformDisplay refuses the null native display that surfaceless takes: call it raw.
        long dpy = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, 0L, 0L, EGL.getCapabilities().eglGetPlatformDisplay);
        return handle(EGLDisplay.class, dpy, EGL14.EGL_NO_DISPLAY);
    }

    @Implementation
    protected static boolean eglInitialize(EGLDisplay dpy, int[] major, int majorOffset, int[] minor, int minorOffset) {
        int[] ma = new int[1], mi = new int[1];
        boolean ok = EGL10.eglInitialize(dpy.getNativeHandle(), ma, mi);
        major[majorOffset] = ma[0];
        minor[minorOffset] = mi[0];
        return ok;
    }

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay dpy, int[] attribs, int attribsOffset, EGLConfig[] configs,
                                             int configsOffset, int configSize, int[] numConfig, int numConfigOffset) {
        PointerBuffer found = configs == null ? null : PointerBuffer.allocateDirect(configSize);
        int[] n = new int[1];
        boolean ok = EGL10.eglChooseConfig(dpy.getNativeHandle(), from(attribs, attribsOffset), found, n);
        for (int i = 0; found != null && i < n[0]; i++) configs[configsOffset + i] = handle(EGLConfig.class, found.get(i), null);
        numConfig[numConfigOffset] = n[0];
        return ok;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay dpy, EGLConfig config, EGLContext share, int[] attribs, int offset) {
        long ctx = EGL10.eglCreateContext(dpy.getNativeHandle(), config.getNativeHandle(), share.getNativeHandle(), from(attribs, offset));
        return handle(EGLContext.class, ctx, EGL14.EGL_NO_CONTEXT);
    }

    @Implementation
    protected static EGLSurface eglCreatePbufferSurface(EGLDisplay dpy, EGLConfig config, int[] attribs, int offset) {
        long surface = EGL10.eglCreatePbufferSurface(dpy.getNativeHandle(), config.getNativeHandle(), from(attribs, offset));
        return handle(EGLSurface.class, surface, EGL14.EGL_NO_SURFACE);
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay dpy, EGLSurface draw, EGLSurface read, EGLContext ctx) {
        boolean ok = EGL10.eglMakeCurrent(dpy.getNativeHandle(), draw.getNativeHandle(), read.getNativeHandle(), ctx.getNativeHandle());
        if (ok) GLES.setCapabilities(ctx.getNativeHandle() == 0 ? null : GLES.createCapabilities());
        return ok;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        return EGL10.eglDestroySurface(dpy.getNativeHandle(), surface.getNativeHandle());
    }

    @Implementation
    protected static boolean eglDestroyContext(EGLDisplay dpy, EGLContext ctx) {
        return EGL10.eglDestroyContext(dpy.getNativeHandle(), ctx.getNativeHandle());
    }

    @Implementation
    protected static boolean eglTerminate(EGLDisplay dpy) {
        return EGL10.eglTerminate(dpy.getNativeHandle());
    }

    private static int[] from(int[] attribs, int offset) {
        return attribs == null ? null : Arrays.copyOfRange(attribs, offset, attribs.length);
    }

    /** Android hands back its EGL_NO_* object for handle 0, so callers may compare with ==. */
    private static <T> T handle(Class<T> type, long handle, T none) {
        return handle == 0 && none != null ? none : ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, handle));
    }
}
