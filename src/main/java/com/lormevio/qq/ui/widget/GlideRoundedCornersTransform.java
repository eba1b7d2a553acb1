/*
 * A Glide bitmap transformation that rounds the corners of the decoded bitmap by radius pixels,
 * using TransformationUtils.roundedCorners. Glide caches transformed images, so equals, hashCode
 * and updateDiskCacheKey all combine the fixed ID, the radius and the corner type. This keeps
 * instances with different settings apart in the caches.
 */
package com.lormevio.qq.ui.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded bitmap by radius pixels.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {

    /**
     * Fixed prefix shared by the hash and the disk cache key, so the keys of this transformation
     * differ from those of other transformations.
     */
    private static final String ID = "com.lormevio.qq.ui.widget.GlideRoundedCornersTransform";

    private final int radius;
    private final CornerType cornerType;

    public GlideRoundedCornersTransform(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The target size is ignored; the bitmap keeps its size and only its corners are cut.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // For radius 8 and ALL, this is ID.hashCode() * 31 + 32 + 0.
        return ID.hashCode() * 31 + radius * 4 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 8, the key text is the ID followed by "8ALL".
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Which corners are rounded; ALL is the only kind in use.
     */
    public enum CornerType {
        ALL
    }
}
