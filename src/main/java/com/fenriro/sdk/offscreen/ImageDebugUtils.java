/*
 * Writes a debug JPEG of one frame to the app's files folder. A YUV buffer is compressed as NV21,
 * and an RGBA buffer is copied into a bitmap and cropped.
 */
package com.fenriro.sdk.offscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.fenriro.sdk.internal.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/** Saves frames the offscreen player handles as JPEG files, for debugging. */
final class ImageDebugUtils {
    private ImageDebugUtils() {
    }

    /**
     * Writes {@code offscreen_debug/<frame>_<angle>_<name>} under the app's files folder.
     *
     * @param format PixelFormat.RGBA_8888 (rows of stride pixels) or ImageFormat.YUV_420_888 as the
     *               converter writes it (NV21, rows of stride bytes)
     */
    static void saveImageDetailed(Context context, int format, ByteBuffer buffer, int width, int height, int stride,
                                  String name, int frameNumber, ImageOrientation orientation) {
        File folder = new File(context.getFilesDir(), "offscreen_debug");
        folder.mkdirs();
        // Frame 12 with angle 90 and name in.jpg gives the file 12_90_in.jpg.
        File file = new File(folder, frameNumber + "_" + orientation.getImageOrientationAngle() + "_" + name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Reading from a duplicate leaves the caller's position and limit untouched.
            ByteBuffer data = buffer.duplicate();
            data.rewind();
            if (format == ImageFormat.YUV_420_888) {
                // Stride × height bytes of luma plus half that again for the interleaved chroma:
                // stride 640 and height 480 give 460800.
                byte[] nv21 = new byte[stride * height * 3 / 2];
                data.get(nv21);
                new YuvImage(nv21, ImageFormat.NV21, width, height, new int[] {stride, stride})
                        .compressToJpeg(new Rect(0, 0, width, height), 90, out);
            } else {
                // The bitmap is made stride pixels wide so the rows copy straight in, then cropped
                // to width.
                Bitmap bitmap = Bitmap.createBitmap(stride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(data);
                Bitmap.createBitmap(bitmap, 0, 0, width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            // A write failure is only logged.
            Logger.w("Could not save " + file + ": " + e);
        }
    }
}
