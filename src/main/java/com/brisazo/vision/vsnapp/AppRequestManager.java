/*
 * A Glide request manager whose factory methods hand out AppRequestBuilder and whose default
 * options are always stored as AppRequestOptions. Every builder is created in as. The superclass
 * asBitmap, asDrawable, asFile, asGif and load methods go through as, which is why their results
 * can be cast. Each load overload starts a Drawable builder and sets the model on it.
 */
package com.brisazo.vision.vsnapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

public class AppRequestManager extends com.bumptech.glide.RequestManager {

    public AppRequestManager(
            @NonNull Glide glide,
            @NonNull com.bumptech.glide.manager.Lifecycle tracker,
            @NonNull com.bumptech.glide.manager.RequestManagerTreeNode lifecycle,
            @NonNull Context context) {
        super(glide, tracker, lifecycle, context);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            // Already the subtype, so it is stored as passed.
            super.setRequestOptions(requestOptions);
        } else {
            // Applying the plain options onto a fresh AppRequestOptions copies their settings, so
            // the stored defaults are always of the subtype.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @NonNull
    public synchronized AppRequestManager applyDefaultRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Merges the options into the manager's defaults for later requests. Returning this keeps
        // the subtype.
        super.applyDefaultRequestOptions(requestOptions);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed builder starts here with this manager and context. Overriding this one
        // method is what makes each builder from the manager an AppRequestBuilder.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The superclass calls as(Bitmap.class) and then applies bitmap decoding options, so the
        // builder is an AppRequestBuilder.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }
}
