package com.brisazo.vision.vsnapp.common.fullscreen.params

import android.os.Parcelable

/**
 * 全屏传参封装
 */
abstract class FullScreenParams(
        open var startVideoId: Long,
        open val fullscreenType: String,
        open val primaryFlag: Boolean =true,
        open var secondaryFlag: Boolean = true,
        open val showInMainTab: Boolean = false
) : Parcelable
