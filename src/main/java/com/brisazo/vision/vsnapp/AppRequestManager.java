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

/**
 * Request manager that hands out AppRequestBuilder and keeps stored options typed as
 * AppRequestOptions.
 */
public class AppRequestManager extends com.bumptech.glide.i_2 {

    public AppRequestManager(
            @NonNull Glide glide,
            @NonNull com.bumptech.glide.manager.h_2 tracker,
            @NonNull com.bumptech.glide.manager.l lifecycle,
            @NonNull Context context) {
        super(glide, tracker, lifecycle, context);
    }

    @Override
    protected void B(@NonNull com.bumptech.glide.n.h_2 requestOptions) {
        // Options that are not already AppRequestOptions are copied into a new instance, so the
        // stored value always has the app type.
        if (requestOptions instanceof AppRequestOptions) {
            super.B(requestOptions);
        } else {
            super.B(new AppRequestOptions().a(requestOptions));
        }
    }

    @Override
    @NonNull
    public synchronized AppRequestManager b(@NonNull com.bumptech.glide.n.h_2 requestOptions) {
        super.b(requestOptions);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> c(
            @NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited Glide instance and context so every builder from this manager is an
        // AppRequestBuilder; the casts in the methods below rely on it.
        return new AppRequestBuilder<>(b, this, resourceClass, c);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> k() {
        return (AppRequestBuilder<Bitmap>) super.k();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder<Drawable>) super.l();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<File> asFile() {
        // Named asFile because the parent method is m().
        return (AppRequestBuilder<File>) super.m();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<GifDrawable> n() {
        return (AppRequestBuilder<GifDrawable>) super.n();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // Overloads named load because the parent methods are s and v.
        return (AppRequestBuilder<Drawable>) super.s(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> t(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.t(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> u(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.u(resourceId);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.v(model);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> w(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.w(string);
    }
}
