/*
 * Packages one image for native processing as up to three pixel planes, each with a row stride and
 * a pixel stride, plus the size, a pixel format code and an Orientation. Each constructor fills
 * every field from a different source: an Android Image with one plane or three or more, an
 * ARGB_8888 Bitmap copied into a new buffer, caller-supplied YUV planes, or a single RGBA buffer.
 * Planes a source lacks are left null with zero strides. An optional ImageReleaser can be attached
 * through a constructor or the setter, and instances are passed to FrameData.addFullImg and
 * replaceFullImg.
 */
package com.fenriro.sdk.types;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Size;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.utils.ImageReleaser;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FullImageData {

    private final int width;
    private final int height;

    /**
     * plane0 is assigned in every constructor. The single-plane Image, Bitmap and buffer
     * constructors leave plane1 and plane2 null and set their strides to 0.
     */
    private final Buffer plane0;
    private final Buffer plane1;
    private final Buffer plane2;
    private final int rowStride0;
    private final int rowStride1;
    private final int rowStride2;
    private final int pixelStride0;
    private final int pixelStride1;
    private final int pixelStride2;
    private final CameraOrientation cameraOrientation;
    private final int faceOrientation;
    private final int pixelFormat;

    private final boolean requireMirroring;

    /**
     * Package-private, and null unless a releaser constructor or setImageReleaser supplies one.
     */
    ImageReleaser imageReleaser = null;

    /**
     * Holds camera orientation, mirroring flag and face orientation in final fields. The shorter
     * constructors default to DEG_0, no mirroring and face orientation 0.
     */
    public static class Orientation {
        private final CameraOrientation mCameraOrientation;
        private final int mFaceOrientation;
        private final boolean mRequireMirroring;

        public Orientation() {
            this(CameraOrientation.DEG_0, false, 0);
        }

        public Orientation(CameraOrientation cameraOrientation) {
            this(cameraOrientation, false, 0);
        }

        public Orientation(CameraOrientation cameraOrientation, boolean requireMirroring, int faceOrientation) {
            mCameraOrientation = cameraOrientation;
            mRequireMirroring = requireMirroring;
            mFaceOrientation = faceOrientation;
        }

        public CameraOrientation getCameraOrientation() {
            return mCameraOrientation;
        }

        public int getFaceOrientation() {
            return mFaceOrientation;
        }

        public boolean isRequireMirroring() {
            return mRequireMirroring;
        }
    }

    /**
     * The plane count picks the layout. Null, 0 or 2 planes throw IllegalArgumentException, 1
     * plane fills only plane0, and 3 or more fill planes 0 to 2. For example, a 4-plane image
     * keeps just the first three planes.
     */
    public FullImageData(
            Image image,
            Orientation orientation
    ) {
        final Image.Plane[] planes = image.getPlanes();
        if (planes == null || planes.length < 3) {
            if (planes == null || planes.length != 1) {
                throw new IllegalArgumentException("Invalid image");
            }
            this.width = image.getWidth();
            this.height = image.getHeight();
            this.cameraOrientation = orientation.getCameraOrientation();
            this.faceOrientation = orientation.getFaceOrientation();
            this.requireMirroring = orientation.isRequireMirroring();
            this.plane0 = planes[0].getBuffer();
            this.plane1 = null;
            this.plane2 = null;
            this.rowStride0 = planes[0].getRowStride();
            this.rowStride1 = 0;
            this.rowStride2 = 0;
            this.pixelStride0 = planes[0].getPixelStride();
            this.pixelStride1 = 0;
            this.pixelStride2 = 0;
        } else {
            this.width = image.getWidth();
            this.height = image.getHeight();
            this.cameraOrientation = orientation.getCameraOrientation();
            this.faceOrientation = orientation.getFaceOrientation();
            this.requireMirroring = orientation.isRequireMirroring();
            this.plane0 = planes[0].getBuffer();
            this.plane1 = planes[1].getBuffer();
            this.plane2 = planes[2].getBuffer();
            this.rowStride0 = planes[0].getRowStride();
            this.rowStride1 = planes[1].getRowStride();
            this.rowStride2 = planes[2].getRowStride();
            this.pixelStride0 = planes[0].getPixelStride();
            this.pixelStride1 = planes[1].getPixelStride();
            this.pixelStride2 = planes[2].getPixelStride();
        }

        // Taken from the Image itself in both branches, so a single-plane image keeps whatever
        // format code it reports.
        this.pixelFormat = image.getFormat();
    }

    public FullImageData(
            Image image,
            Orientation orientation,
            ImageReleaser imageReleaser
    ) {
        // Delegates first, so if the Image is rejected the releaser is never stored.
        this(image, orientation);

        this.imageReleaser = imageReleaser;
    }

    /**
     * Copies the pixels once into a new direct buffer, so later changes to the Bitmap do not reach
     * this object. Any config other than ARGB_8888 throws before any field is set.
     */
    public FullImageData(Bitmap bitmap, Orientation orientation) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new RuntimeException("Only ARGB_8888 Bitmap's supported!");
        }

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.cameraOrientation = orientation.getCameraOrientation();
        this.faceOrientation = orientation.getFaceOrientation();
        this.requireMirroring = orientation.isRequireMirroring();
        // The buffer size is rowBytes times height. For example, 480 rows of a 640-pixel ARGB_8888
        // image at 2560 bytes each need 1,228,800 bytes. rowStride0 is also set from rowBytes
        // rather than width times 4, so any row padding is kept.
        ByteBuffer buf = ByteBuffer.allocateDirect(bitmap.getRowBytes() * this.height);
        bitmap.copyPixelsToBuffer(buf);
        this.plane0 = buf;
        this.plane1 = null;
        this.plane2 = null;
        this.rowStride0 = bitmap.getRowBytes();
        this.rowStride1 = 0;
        this.rowStride2 = 0;
        this.pixelStride0 = 4;
        this.pixelStride1 = 0;
        this.pixelStride2 = 0;
        this.pixelFormat = android.graphics.PixelFormat.RGBA_8888;
    }

    /**
     * Stores the buffers and strides exactly as given and always labels them YUV_420_888. The
     * caller must supply buffers and strides that match that layout and the given Size.
     */
    public FullImageData(
            Size size,
            Buffer plane0,
            Buffer plane1,
            Buffer plane2,
            int rowStride0,
            int rowStride1,
            int rowStride2,
            int pixelStride0,
            int pixelStride1,
            int pixelStride2,
            Orientation orientation
    ) {
        this.width  = size.getWidth();
        this.height = size.getHeight();
        this.plane0 = plane0;
        this.plane1 = plane1;
        this.plane2 = plane2;
        this.rowStride0 = rowStride0;
        this.rowStride1 = rowStride1;
        this.rowStride2 = rowStride2;
        this.pixelStride0 = pixelStride0;
        this.pixelStride1 = pixelStride1;
        this.pixelStride2 = pixelStride2;
        this.pixelFormat = android.graphics.ImageFormat.YUV_420_888;
        this.cameraOrientation = orientation.getCameraOrientation();
        this.faceOrientation = orientation.getFaceOrientation();
        this.requireMirroring = orientation.isRequireMirroring();
    }

    public FullImageData(
            Size size,
            Buffer plane0,
            Buffer plane1,
            Buffer plane2,
            int rowStride0,
            int rowStride1,
            int rowStride2,
            int pixelStride0,
            int pixelStride1,
            int pixelStride2,
            Orientation orientation,
            ImageReleaser imageReleaser
    ) {
        this(size, plane0, plane1, plane2, rowStride0, rowStride1, rowStride2, pixelStride0, pixelStride1, pixelStride2, orientation);
        this.imageReleaser = imageReleaser;
    }

    /**
     * Treats the buffer as one packed RGBA_8888 plane with 4 bytes per pixel. rowStride is used as
     * given, for example 400 for an unpadded 100-pixel row.
     */
    public FullImageData(
            Buffer buffer,
            Size size,
            int rowStride,
            Orientation orientation
    ) {
        this.width  = size.getWidth();
        this.height = size.getHeight();
        this.cameraOrientation = orientation.getCameraOrientation();
        this.faceOrientation = orientation.getFaceOrientation();
        this.requireMirroring = orientation.isRequireMirroring();
        this.plane0 = buffer;
        this.plane1 = null;
        this.plane2 = null;
        this.rowStride0 = rowStride;
        this.rowStride1 = 0;
        this.rowStride2 = 0;
        this.pixelStride0 = 4;
        this.pixelStride1 = 0;
        this.pixelStride2 = 0;
        this.pixelFormat = android.graphics.PixelFormat.RGBA_8888;
    }

    /**
     * Builds a new Orientation on each call. The three-argument constructor takes mirroring before
     * face orientation, which matches the argument order here.
     */
    public Orientation getOrientation() {
        return new Orientation(this.cameraOrientation, this.requireMirroring, this.faceOrientation);
    }

    public int getPixelFormat() {
        return this.pixelFormat;
    }

    /**
     * Returns a new Size on each call, built from the stored width and height.
     */
    public Size getSize() {
        return new Size(width, height);
    }

    /**
     * Replaces any releaser set earlier, including one passed to a constructor; null is stored as
     * is.
     */
    public void setImageReleaser(ImageReleaser imageReleaser) {
        this.imageReleaser = imageReleaser;
    }
}
