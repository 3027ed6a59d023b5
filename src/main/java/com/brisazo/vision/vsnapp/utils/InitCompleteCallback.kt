package com.brisazo.vision.vsnapp.utils

import androidx.fragment.app.FragmentActivity
import com.brisazo.vision.vsnapp.InitHelper

class InitCompleteCallback(
    private val activity: FragmentActivity
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            InitHelper.initNativeShare()
            InitHelper.initWxApi(activity)
        }
    }
}
