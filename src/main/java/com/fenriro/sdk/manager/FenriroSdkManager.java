package com.fenriro.sdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * The app's door into the effect SDK. {@link #initialize} fixes where the SDK keeps its resources
 * (effects, downloaded lens images) under the app's files folder.
 */
public class FenriroSdkManager {

    private static String sResourcesBase;

    /** One effect folder under the resources' effects folder. */
    public static final class EffectFolder {
        @NonNull public final String name;
        @NonNull public final String path;

        public EffectFolder(@NonNull String name, @NonNull String path) {
            this.name = name;
            this.path = path;
        }

        @NonNull public String getName() { return name; }
        @NonNull public String getPath() { return path; }
    }

    public static void initialize(@NonNull Context context, @NonNull String token) {
        File base = new File(context.getFilesDir(), "fenriro");
        base.mkdirs();
        sResourcesBase = base.getAbsolutePath();
    }

    /** The folder the SDK keeps its resources in; set by {@link #initialize}. */
    public static String getResourcesBase() {
        return sResourcesBase;
    }
}
