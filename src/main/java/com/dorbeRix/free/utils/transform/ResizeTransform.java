/*
 * Picasso calls transform with the loaded bitmap and caches the result under key.
 */
package com.dorbeRix.free.utils.transform;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a thumbnail to scalePercent of its size and trims cropPercent of its height from the top
 * and from the bottom, where video thumbnails carry their letterbox bars.
 */
public class ResizeTransform implements Transformation {

    private final int scalePercent;
    private final int cropPercent;

    public ResizeTransform(int scalePercent, int cropPercent) {
        this.scalePercent = scalePercent;
        this.cropPercent = cropPercent;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth() * scalePercent / 100;
        int height = source.getHeight() * scalePercent / 100;
        // Example: a 120x90 bitmap at scale 50 and crop 10 becomes 60x45; the crop is 45*10/100 =
        // 4, so the result is 60x37.
        int crop = height * cropPercent / 100;

        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = Bitmap.createBitmap(scaled, 0, crop, width, height - 2 * crop);
        // Picasso wants the source recycled whenever another bitmap is returned.
        if (scaled != source && scaled != result) {
            // Skipped when createScaledBitmap handed back the source itself, as it can when the
            // size is unchanged, or when createBitmap handed back scaled uncropped, so the bitmap
            // being returned is never recycled.
            scaled.recycle();
        }
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Both parameters are in the key, so Picasso's cache keeps thumbnails of different sizes
        // apart.
        return "resize(scale=" + scalePercent + ",crop=" + cropPercent + ")";
    }
}
