/*
 * Starts MdidSdkHelper with this object as its listener and passes the ids it reports to the
 * callback that init stores. init sets the callback before it starts the SDK, so OnSupport can
 * find the callback in place. OnSupport always reports oaid, then vaid, then aaid. All three are
 * null when the device is unsupported or no supplier arrives. A throwable raised there is printed
 * and not rethrown.
 */
package com.brisazo.vision.vsnapp.support.deviceid

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.belromex.logutil.LogUtil

/**
 * 通过 MdidSdkHelper 获取 OAID、VAID、AAID
 */
class MiitIdHelper : IIdentifierListener {

    private var callback: IdCallback? = null

    private fun initSdk(context: Context) = MdidSdkHelper.InitSdk(context, true, this)

    override fun OnSupport(isSupported: Boolean, idSupplier: IdSupplier?) {
        try {
            if (isSupported && idSupplier != null) {
                val oaid = idSupplier.oaid
                val vaid = idSupplier.vaid
                val aaid = idSupplier.aaid

                callback?.onOaid(oaid)
                callback?.onVaid(vaid)
                callback?.onAaid(aaid)
            } else {
                callback?.onOaid(null)
                callback?.onVaid(null)
                callback?.onAaid(null)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Returns the SDK's init code, or -9999999 if the init call throws; the callback stays stored
     * either way.
     */
    fun init(cxt: Context, callback: IdCallback? = null): Int {
        this.callback = callback
        return try {
            val code = initSdk(cxt)
            LogUtil.d("MiitHelper", "initSdk: $code", true)
            code
        } catch (t: Throwable) {
            -9999999
        }
    }

}
