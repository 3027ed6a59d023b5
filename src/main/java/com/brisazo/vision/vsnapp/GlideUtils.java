/*
 * Static entry points mirroring Glide.with for a Context, Activity, View, Fragment or
 * FragmentActivity. Each casts the returned request manager to AppRequestManager. That cast
 * succeeds only if Glide is set up to create AppRequestManager instances; otherwise it throws
 * ClassCastException.
 */
package com.brisazo.vision.vsnapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideUtils {

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    // Public API.
    @SuppressWarnings("deprecation")
    @NonNull
    public static AppRequestManager with2(@NonNull Context context) {
        // The same call as with(Context), under a second name.
        return (AppRequestManager) Glide.with(context);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.with(view);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(
            @NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
