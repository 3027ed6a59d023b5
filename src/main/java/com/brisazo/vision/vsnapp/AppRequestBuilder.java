/*
 * A Glide request builder whose chained option methods are re-declared to return
 * AppRequestBuilder, so a chain started from AppRequestManager keeps this type to the end. Most
 * methods cast the superclass result. A few, such as addListener, the Uri, Object and String
 * loads, thumbnail and transition, call the superclass and return this. The casts hold because
 * Glide's builder methods return either the same builder or a clone of it, and a clone keeps this
 * runtime class. No method adds behaviour of its own, so option semantics are Glide's.
 */
package com.brisazo.vision.vsnapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements
        Cloneable {

    /**
     * Copy constructor. It takes the settings of other under a new transcode class.
     * getDownloadOnlyRequest uses it to derive a File builder.
     */
    AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
                      @NonNull com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Called from AppRequestManager.as, which is where the manager creates each builder it hands
     * out.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull com.bumptech.glide.RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass,
                      @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean serviceLoaded) {
        return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(serviceLoaded);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // addListener appends to the existing listeners, while listener below replaces them.
        // Returning this keeps the AppRequestBuilder type for chaining.
        super.addListener(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder. Settings present in requestOptions replace
        // the ones already set here.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @SuppressWarnings("CheckResult")
    // Public API.
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }


    /**
     * Gives an independent copy, so options added to it leave this builder unchanged. The cast
     * holds because the copy keeps this runtime class.
     */
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }


    @SuppressWarnings("CheckResult")
    // Public API.
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> decode(
            @NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }


    // Public API.
    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings("CheckResult")
    // Public API.
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> downsample(
            @NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(transformation);
    }


    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> error(
            @DrawableRes int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.error(placeholderId);
    }


    // Public API.
    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }


    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> format(
            @NonNull com.bumptech.glide.load.DecodeFormat DecodeFormat) {
        return (AppRequestBuilder<TranscodeType>) super.format(DecodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    protected AppRequestBuilder<File> getDownloadOnlyRequest() {
        // Builds the File builder from a copy of this builder's model and options, then layers
        // Glide's download-only options on top. This builder itself is not modified.
        return new AppRequestBuilder<File>(File.class, this)
                .apply(com.bumptech.glide.RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> load(@Nullable Bitmap resource) {
        return (AppRequestBuilder<TranscodeType>) super.load(resource);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // Returns this instead of casting; the superclass result is the same builder.
        super.load(uri);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    // Public API.
    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional variants apply the transformation only to resource types that support it
        // and skip the others instead of failing.
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }


    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }


    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> override(int size) {
        // Single-size form of override(width, height), applied to both sides.
        return (AppRequestBuilder<TranscodeType>) super.override(size);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Sets the target size in pixels, used in place of the size of the view the load goes
        // into.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }


    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> placeholder(
            @DrawableRes int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public <Y> AppRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option,
                                                   @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation keeps the multiplier within 0.0..1.0. For example, 0.5 loads at half the
        // target width and half the target height.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads this same request at the given fraction of the target size and shows it as a
        // thumbnail until the full load finishes. For example, 0.25 gives a quarter of each side.
        super.thumbnail(sizeMultiplier);
        return this;
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> thumbnail(
            @Nullable com.bumptech.glide.RequestBuilder<TranscodeType> thumbnailRequest) {
        // Runs the given request alongside this one and shows its result until the main load
        // completes.
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Applies one bitmap transformation. The varargs overload below applies several in the
        // order given.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @SuppressWarnings("CheckResult")
    // Public API.
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> transition(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets how the loaded resource is animated into its target. The superclass result is this
        // builder, so this is returned.
        super.transition(transitionOptions);
        return this;
    }
}
