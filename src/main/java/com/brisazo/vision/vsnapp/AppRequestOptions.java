/*
 * A Glide options object whose setters are re-declared to return AppRequestOptions, so chains on
 * it keep the subtype. Each setter casts the superclass result, except lock, which returns this.
 * The casts hold because Glide returns either this instance or, once auto-clone is on, a clone,
 * and a clone keeps this runtime class. AppRequestManager builds one of these and applies plain
 * options into it, so defaults there always have this type.
 */
package com.brisazo.vision.vsnapp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    public AppRequestOptions() {
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        // Chooses how the image is scaled down while decoding when the source is larger than the
        // target.
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions error(@DrawableRes int placeholderId) {
        return (AppRequestOptions) super.error(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio.
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    @NonNull
    public AppRequestOptions lock() {
        // After locking, further changes throw unless auto-clone is on. Returning this keeps the
        // subtype.
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterCrop() {
        // Applied only to resource types that support the transformation; other types load
        // unchanged instead of failing.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        // Target size in pixels, used in place of the size of the view the load goes into.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@DrawableRes int placeholderId) {
        return (AppRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size. For example, 0.5 with a 200x100 target decodes for 100x50.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Copies in every setting present in options, overriding the same setting here.
     * AppRequestManager uses this to turn plain options into this type.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public AppRequestOptions autoClone() {
        // Turns on auto-clone and locks this instance. Each later setter then works on a clone, so
        // a shared instance is never changed.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // The copy comes back unlocked and with auto-clone off, whatever the state of this
        // instance.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        // Sets the resource class the load decodes to.
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }
}
