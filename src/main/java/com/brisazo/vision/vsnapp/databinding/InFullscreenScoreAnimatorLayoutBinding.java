/*
 * Exposes a FullscreenScoreAnimator as the root through ViewBinding, so callers get that view type
 * directly from getRoot; nothing else is bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FullscreenScoreAnimator;

public final class InFullscreenScoreAnimatorLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public FullscreenScoreAnimator getRoot() {
        return root;
    }

    @NonNull
    private FullscreenScoreAnimator root;
}
