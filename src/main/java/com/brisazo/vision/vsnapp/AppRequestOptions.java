package com.brisazo.vision.vsnapp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Overrides each chainable option to return AppRequestOptions so call chains keep the app type.
 */
public final class AppRequestOptions extends com.bumptech.glide.n.h_2 implements Cloneable {

    /**
     * Needed by AppRequestManager to wrap foreign options.
     */
    public AppRequestOptions() {
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions j(@NonNull com.bumptech.glide.load.q.d.m strategy) {
        return (AppRequestOptions) super.j(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions k(@DrawableRes int placeholderId) {
        return (AppRequestOptions) super.k(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions m(@NonNull com.bumptech.glide.load.b format) {
        return (AppRequestOptions) super.m(format);
    }

    @Override
    @NonNull
    public AppRequestOptions P() {
        super.P();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions W(int width, int height) {
        return (AppRequestOptions) super.W(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions X(@DrawableRes int placeholderId) {
        return (AppRequestOptions) super.X(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Y(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.Y(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Z(@NonNull com.bumptech.glide.f_2 priority) {
        return (AppRequestOptions) super.Z(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions e0(@NonNull com.bumptech.glide.load.i_2<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.e0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.f0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions g0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.g0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.h0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i0(@NonNull com.bumptech.glide.load.n<Bitmap> transformation) {
        return (AppRequestOptions) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions n0(boolean flag) {
        return (AppRequestOptions) super.n0(flag);
    }

    /**
     * Merges the given options into these; AppRequestManager relies on this to convert plain
     * options into this type.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions a(@NonNull com.bumptech.glide.n.a<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    /**
     * Keeps the subclass type on copies so later chained calls still return AppRequestOptions.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.h(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions i(@NonNull com.bumptech.glide.load.o.j_2 strategy) {
        return (AppRequestOptions) super.i(strategy);
    }
}
