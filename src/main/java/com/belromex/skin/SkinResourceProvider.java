package com.belromex.skin;

import android.graphics.drawable.Drawable;

/**
 * Contract for supplying skin colors and drawables by resource id, with an unskinned drawable
 * variant.
 */
public interface SkinResourceProvider {
    int getSkinColor(int resId);

    Drawable getSkinDrawable(int resId);

    Drawable getDefaultDrawable(int resId);
}
