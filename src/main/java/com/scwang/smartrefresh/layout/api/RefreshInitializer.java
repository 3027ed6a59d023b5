/*
 * Callback that configures a RefreshLayout using the given Context.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshInitializer {
    void initLayout(@NonNull Context contexts, @NonNull RefreshLayout layout);
}
