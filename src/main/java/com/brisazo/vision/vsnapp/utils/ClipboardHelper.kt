package com.brisazo.vision.vsnapp.utils

import android.content.Context
import com.brisazo.vision.vsnapp.support.ActivityChannelHelper

/**
 * Gate for reading the clipboard: the app reads it (for the channel link copied before install)
 * only after the user agreed to the privacy policy.
 */
object ClipboardHelper {
    @Volatile
    private var privacyAgreed = false

    fun updatePrivacyAgreed(agreed: Boolean) {
        privacyAgreed = agreed
    }

    fun canReadClipboard(): Boolean = privacyAgreed || AppUtil.isPrivacyAgreed()

    /** On return to the foreground: a channel not yet sent is looked up again. */
    fun check(context: Context) {
        if (canReadClipboard()) {
            ActivityChannelHelper.init(context.applicationContext)
            ActivityChannelHelper.checkInstallChannel()
        }
    }
}
