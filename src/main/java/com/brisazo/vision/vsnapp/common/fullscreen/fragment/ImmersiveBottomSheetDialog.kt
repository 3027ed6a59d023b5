/*
 * A bottom sheet dialog that makes its window's status bar transparent through StatusBarHelper
 * once it is created.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.fragment

import android.content.Context
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brisazo.vision.ktx.StatusBarHelper

class ImmersiveBottomSheetDialog(context: Context, themeResId: Int) : BottomSheetDialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window may be null, so the helper runs only when a window exists.
        window?.let { window ->
            StatusBarHelper.makeWindowStatusBarTransparent(window)
        }
    }
}
