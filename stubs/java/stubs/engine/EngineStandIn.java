/*
 * Stand-in for the effect SDK's native engine (a renderer that these machines lack): Robolectric shadows of the
 * CppProxy natives that the app reaches, so the SDK's own Java runs unchanged. It renders nothing and checks no
 * token; it keeps what it was asked. create gives a player; load / loadAsync give one effect per path and make it
 * current; unload clears it; callJsMethod keeps (url, method, param) in order and prints
 * "engine: <folder> <method>(<param>)"; pushFrame reads the frame at once (and tells its releaser); draw returns 0.
 * Registered in src/test/resources/robolectric.properties, with com.fenriro.sdk instrumented.
 */
package stubs.engine;

import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectManager;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.types.FullImageData;
import com.fenriro.sdk.utils.ImageReleaser;
import java.io.File;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class EngineStandIn {
    /** Each JS call the engine received, in order: {url, method, param}. */
    public static final List<String[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    /** How many frames were pushed into players, and the size of the last one. */
    public static int framesPushed;
    public static android.util.Size lastFrameSize;

    private static final AtomicLong nextRef = new AtomicLong(1);

    public static void reset() {
        jsCalls.clear();
        framesPushed = 0;
        lastFrameSize = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(String type) {
        try {
            return (T) ReflectionHelpers.callConstructor(Class.forName("com.fenriro.sdk.effect_player." + type + "$CppProxy"),
                    ClassParameter.from(long.class, nextRef.getAndIncrement()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(className = "com.fenriro.sdk.effect_player.EffectPlayer$CppProxy", isInAndroidSdk = false)
    public static class ShadowPlayer {
        private EffectManager manager;

        @Implementation
        protected static EffectPlayer create(EffectPlayerConfiguration configuration) {
            return proxy("EffectPlayer");
        }

        @Implementation
        protected synchronized EffectManager native_effectManager(long ref) {
            if (manager == null) manager = proxy("EffectManager");
            return manager;
        }

        @Implementation
        protected void native_pushFrame(long ref, FullImageData frame) {
            synchronized (EngineStandIn.class) {
                framesPushed++;
                lastFrameSize = frame.getSize();
            }
            ImageReleaser releaser = ReflectionHelpers.getField(frame, "imageReleaser");
            if (releaser != null) releaser.release();
        }

        @Implementation
        protected long native_draw(long ref) {
            return 0;
        }
    }

    @Implements(className = "com.fenriro.sdk.effect_player.EffectManager$CppProxy", isInAndroidSdk = false)
    public static class ShadowManager {
        private final Map<String, Effect> loaded = new HashMap<>();
        private Effect current;

        @Implementation
        protected synchronized Effect native_load(long ref, String path) {
            current = loaded.computeIfAbsent(path, p -> {
                Effect effect = proxy("Effect");
                ((ShadowEffect) Shadow.extract(effect)).url = p;
                return effect;
            });
            return current;
        }

        @Implementation
        protected Effect native_loadAsync(long ref, String path) {
            return native_load(ref, path);
        }

        @Implementation
        protected synchronized void native_unload(long ref, Effect effect) {
            loaded.values().remove(effect);
            if (current == effect) current = null;
        }

        @Implementation
        protected synchronized Effect native_current(long ref) {
            return current;
        }
    }

    @Implements(className = "com.fenriro.sdk.effect_player.Effect$CppProxy", isInAndroidSdk = false)
    public static class ShadowEffect {
        private String url;

        @Implementation
        protected String native_url(long ref) {
            return url;
        }

        @Implementation
        protected void native_callJsMethod(long ref, String method, String param) {
            jsCalls.add(new String[] {url, method, param});
            System.out.println("engine: " + new File(url).getName() + " " + method + "(" + param + ")");
        }
    }
}
