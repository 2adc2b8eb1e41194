/*
 * Part of the GPU's stand-in (Android's GLES and EGL on a device GPU, here Mesa's llvmpipe or softpipe through LWJGL): the
 * Robolectric runner for tests that reach the GPU. It keeps LWJGL out of the sandbox class loader, so its native
 * libraries, loaded once per JVM, serve every sandbox. Register the shadows ShadowEGL14, ShadowGLES20, ShadowGLES30
 * and ShadowGLES31 with @Config(shadows = ...).
 */
package stubs.gpu;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class GpuTestRunner extends RobolectricTestRunner {
    public GpuTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("org.lwjgl").build();
    }
}
