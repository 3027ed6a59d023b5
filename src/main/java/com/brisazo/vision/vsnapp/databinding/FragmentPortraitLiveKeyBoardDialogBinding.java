/*
 * Wraps a layout whose root is itself a LiveKeyboardView: bind casts the given root and stores it
 * both as the root and as keyboardView, so getRoot and keyboardView return the same object.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.live.room.widget.LiveKeyboardView;

public final class FragmentPortraitLiveKeyBoardDialogBinding implements ViewBinding {
    @NonNull
    public final LiveKeyboardView keyboardView;
    @NonNull
    private final LiveKeyboardView rootView;

    private FragmentPortraitLiveKeyBoardDialogBinding(LiveKeyboardView rootView, LiveKeyboardView keyboardView) {
        this.rootView = rootView;
        this.keyboardView = keyboardView;
    }

    @Override
    @NonNull
    public LiveKeyboardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPortraitLiveKeyBoardDialogBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView; a non-null root of
        // another type fails the cast with ClassCastException.
        if (rootView != null) {
            LiveKeyboardView liveKeyboardView = (LiveKeyboardView) rootView;
            return new FragmentPortraitLiveKeyBoardDialogBinding(liveKeyboardView, liveKeyboardView);
        }
        throw new NullPointerException("rootView");
    }
}
