/*
 * Binds a layout whose root is itself an ImageView, so root and imageView are the same view and no
 * child lookup is needed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FreeTemplateItemBinding implements ViewBinding {
    @NonNull
    private final ImageView root;

    @NonNull
    public final ImageView imageView;

    private FreeTemplateItemBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
        this.root = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return root;
    }

    @NonNull
    public static FreeTemplateItemBinding bind(@NonNull View rootView) {
        // Explicit null guard despite the annotation; a non-null root that is not an ImageView
        // instead fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ImageView imageView = (ImageView) rootView;

        return new FreeTemplateItemBinding((ImageView) rootView, imageView);
    }
}
