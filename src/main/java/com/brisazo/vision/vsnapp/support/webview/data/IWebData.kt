package com.brisazo.vision.vsnapp.support.webview.data

import android.os.Parcelable

/**
 * Parcelable so page settings can travel in an Intent extra.
 */
interface IWebData : Parcelable {
    val url: String
    val title: String
    var isInterceptBack: Boolean
    val isNeedWithToken: Boolean
    val share: Share?
    val isPdf: Boolean
    fun useX5Core(): Boolean
    fun canUsePageHistory(): Boolean
    fun canReload(): Boolean
    fun shouldAddGlobalParams(): Boolean
    fun hasLongClickable(): Boolean
    val isShowTitleBar: Boolean
    val isShowH5Title: Boolean
    fun hiddenNavigation(): Boolean
    /**
     * Mutable, unlike most members, so the right action can change after creation.
     */
    var rightAction: RightAction?
    val isShowRightAction: Boolean
    val bannerId: String
    val isDisableHardwareLayer: Boolean
    val sensorData: Map<String, String>?
}
