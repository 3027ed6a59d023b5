/*
 * Holds the argument keys for PointBillShareFragment and opens that fragment with them. The key
 * getters let code outside this file read the same Bundle entries. Opening is skipped for a null
 * manager or share, or while a PointBillShareFragment is already attached under its simple class
 * name.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.brisazo.data.user.NewComment
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.belromex.logutil.LogUtil

private const val SHARE_ARG_KEY = "share"

/**
 * This is the same string ShareDialog writes literally, so both show functions store the tip flag
 * under one key.
 */
private const val SHOW_SHARE_TIP_KEY = "share_is_show_share_tip"

private const val COMMENT_KEY = "key_comment"

//当前页面名称
private const val PAGE_NAME_KEY = "key_page_name"

//神策参数
private const val SENSOR_PARAM_KEY = "key_sensor_param"

fun showPointBillShare(
    manager: FragmentManager?,
    share: Share?,
    shareCallback: ShareCallback? = null,
    showShareTip: Boolean = false,
    comment: NewComment? = null,
    pageName: String? = null,
    sensorParams: HashMap<String, Any>? = null,
) {
    if (manager == null || share == null) {
        return
    }

    val currentDialog = manager.findFragmentByTag(PointBillShareFragment::class.java.simpleName)
    if (currentDialog is PointBillShareFragment) {
        return
    }
    val dialog = PointBillShareFragment()
    dialog.setShareCallback(shareCallback)
    // A null comment, pageName or sensorParams is still put, as a null entry.
    val bundle = Bundle().apply {
        putParcelable(SHARE_ARG_KEY, share)
        putBoolean(SHOW_SHARE_TIP_KEY, showShareTip)
        putParcelable(COMMENT_KEY, comment)
        putString(PAGE_NAME_KEY, pageName)
        // The map goes in as Serializable, so its values must also be Serializable when the Bundle
        // is written out.
        putSerializable(SENSOR_PARAM_KEY, sensorParams)
    }
    dialog.arguments = bundle

    try {
        dialog.show(manager, PointBillShareFragment::class.java.simpleName)
    } catch (e: Exception) {
        LogUtil.logException(e.message, e)
    }
}

fun getShowShareTipKey(): String {
    return SHOW_SHARE_TIP_KEY
}

fun getCommentKey(): String {
    return COMMENT_KEY
}

fun getPageNameKey(): String {
    return PAGE_NAME_KEY
}

fun getSensorParamKey(): String {
    return SENSOR_PARAM_KEY
}
