/*
 * Glide bitmap transformation that first center-crops to the requested size through the parent
 * class, then redraws the result with corners of the given radius into a bitmap from Glide's pool.
 * The disk cache key, equals and hashCode all depend only on radius, so Glide treats two instances
 * with the same radius as the same transformation and reuses cached results.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class RoundCornerTransform extends com.bumptech.glide.load.resource.bitmap.CenterCrop {

    private int radius  = 0;

    public RoundCornerTransform(int radius) {
        this.radius = radius;
    }

    private Bitmap drawRoundedCorners(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A pooled bitmap is reused when available. ARGB_8888 keeps the alpha channel, so the area
        // cut off outside the rounded rectangle stays transparent.
        Bitmap bm = pool.get(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        if(bm==null)
            bm = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);


        Paint paint = new Paint();
        // CLAMP shader paints the source through the rounded-rectangle shape, copying only the
        // pixels inside it.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bm;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever the drawn output changes, or stale disk-cached bitmaps
        // would be returned.
        messageDigest.update(("com.brisazo.vision.vsnapp.support.widget.CenterCropRoundCornerTransform"+radius)
                .getBytes(com.bumptech.glide.load.Key.CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return drawRoundedCorners(pool,super.transform(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof  RoundCornerTransform){
            RoundCornerTransform r = (RoundCornerTransform)o;
            return r.radius==radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (1082113483+13*radius);
    }
}
