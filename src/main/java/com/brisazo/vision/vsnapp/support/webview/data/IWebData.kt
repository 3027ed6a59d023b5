/*
 * Describes a web page to open as a Parcelable: its URL, title, token and global parameter use,
 * back, reload and history handling, title bar and navigation display, right-hand action, banner
 * id and sensor data.
 */
package com.brisazo.vision.vsnapp.support.webview.data

import android.os.Parcelable

interface IWebData : Parcelable {
    fun getUrl(): String
    fun getTitle(): String
    fun isInterceptBack(): Boolean
    /**
     * Intercept-back and the right action are the only settable entries.
     */
    fun setInterceptBack(isInterceptBack: Boolean)
    fun isNeedWithToken(): Boolean
    fun getShare(): Share?
    fun isPdf(): Boolean
    fun useX5Core(): Boolean
    fun canUsePageHistory(): Boolean
    fun canReload(): Boolean
    fun shouldAddGlobalParams(): Boolean
    fun hasLongClickable(): Boolean
    fun isShowTitleBar(): Boolean
    fun isShowH5Title(): Boolean
    fun hiddenNavigation(): Boolean
    fun getRightAction(): RightAction?
    fun setRightAction(rightAction: RightAction?)
    fun isShowRightAction(): Boolean
    fun getBannerId(): String
    fun isDisableHardwareLayer(): Boolean
    fun getSensorData(): Map<String, String>?
}
