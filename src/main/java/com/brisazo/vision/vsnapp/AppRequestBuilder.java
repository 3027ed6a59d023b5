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

/**
 * Request builder that narrows every chained return type to AppRequestBuilder; each override only
 * casts the parent result.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.h_2<TranscodeType> implements
        Cloneable {

    /**
     * Copies state from another builder; used to switch the transcode class while keeping its
     * settings.
     */
    AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
                      @NonNull com.bumptech.glide.h_2<?> other) {
        super(transcodeClass, other);
    }

    AppRequestBuilder(@NonNull Glide glide, @NonNull com.bumptech.glide.i_2 requestManager,
                      @NonNull Class<TranscodeType> transcodeClass,
                      @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> n0(boolean serviceLoaded) {
        return (AppRequestBuilder<TranscodeType>) super.n0(serviceLoaded);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> o0(@Nullable com.bumptech.glide.n.g_2<TranscodeType> requestListener) {
        // Returns this after the call, so the same builder instance continues the chain.
        super.o0(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.n.a<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @SuppressWarnings("CheckResult")
    // Public API.
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> cloneWithDefaults() {
        // Exposed under a readable name because the parent method is e().
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }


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
    public AppRequestBuilder<TranscodeType> h(
            @NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.h(resourceClass);
    }


    // Public API.
    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> i(@NonNull com.bumptech.glide.load.o.j_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @SuppressWarnings("CheckResult")
    // Public API.
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> j(
            @NonNull com.bumptech.glide.load.q.d.m transformation) {
        return (AppRequestBuilder<TranscodeType>) super.j(transformation);
    }


    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> k(
            @DrawableRes int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.k(placeholderId);
    }


    // Public API.
    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> l() {
        return (AppRequestBuilder<TranscodeType>) super.l();
    }


    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> format(
            @NonNull com.bumptech.glide.load.b DecodeFormat) {
        // Renamed wrapper so callers can write format(...) instead of m(...).
        return (AppRequestBuilder<TranscodeType>) super.m(DecodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    protected AppRequestBuilder<File> v0() {
        // Builds a File-typed builder from this one and applies the parent's shared option set.
        return new AppRequestBuilder<File>(File.class, this)
                .a(com.bumptech.glide.h_2.P);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> D0(@Nullable com.bumptech.glide.n.g_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.D0(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> E0(@Nullable Bitmap resource) {
        return (AppRequestBuilder<TranscodeType>) super.E0(resource);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> F0(@Nullable Uri uri) {
        // Model setters return this, keeping one builder for the whole chain.
        super.F0(uri);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> G0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.G0(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> H0(@Nullable Object model) {
        super.H0(model);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> I0(@Nullable String string) {
        super.I0(string);
        return this;
    }

    // Public API.
    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }


    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder<TranscodeType>) super.S();
    }


    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> override(int size) {
        // Single-size form of W(width, height), applied to both sides.
        return (AppRequestBuilder<TranscodeType>) super.V(size);
    }

    @Override
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> W(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.W(width, height);
    }


    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> X(
            @DrawableRes int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.X(placeholderId);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> Y(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.Y(drawable);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> Z(@NonNull com.bumptech.glide.f_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.Z(priority);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public <Y> AppRequestBuilder<TranscodeType> e0(@NonNull com.bumptech.glide.load.i_2<Y> option,
                                                   @NonNull Y value) {
        return (AppRequestBuilder<TranscodeType>) super.e0(option, value);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> f0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.f0(key);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> g0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.g0(sizeMultiplier);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> h0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.h0(skipMemoryCache);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> N0(float sizeMultiplier) {
        // Returns this after setting the multiplier.
        super.N0(sizeMultiplier);
        return this;
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> thumbnail(
            @Nullable com.bumptech.glide.h_2<TranscodeType> thumbnailRequest) {
        // Exposed as thumbnail because the parent name is O0.
        super.O0(thumbnailRequest);
        return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> i0(@NonNull com.bumptech.glide.load.n<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    @CheckResult
    public AppRequestBuilder<TranscodeType> m0(@NonNull com.bumptech.glide.load.n<Bitmap>... transformations) {
        return (AppRequestBuilder<TranscodeType>) super.m0(transformations);
    }

    @SuppressWarnings("CheckResult")
    // Public API.
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> transition(@NonNull com.bumptech.glide.j_2<?, ? super TranscodeType> transitionOptions) {
        // Exposed as transition because the parent name is P0.
        super.P0(transitionOptions);
        return this;
    }
}
