package com.brisazo.vision.vsnapp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Static entry points that cast Glide's request managers to the app subclass; this only holds if
 * the app's Glide setup creates AppRequestManager instances.
 */
public final class GlideUtils {

    // Public API.
    @NonNull
    public static Glide with(@NonNull Context context) {
        // Returns the Glide singleton itself, not a request manager, unlike the other overloads.
        return Glide.c(context);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull Activity activity) {
        return (AppRequestManager) Glide.t(activity);
    }

    // Public API.
    @SuppressWarnings("deprecation")
    @NonNull
    public static AppRequestManager with2(@NonNull Context context) {
        // Named with2 because a with(Context) overload already returns Glide.
        return (AppRequestManager) Glide.u(context);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        return (AppRequestManager) Glide.v(view);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        return (AppRequestManager) Glide.w(fragment);
    }

    // Public API.
    @NonNull
    public static AppRequestManager with(
            @NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.x(activity);
    }
}
