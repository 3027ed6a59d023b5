/*
 * Inflates a row of share icons into itself and passes each icon click to an optional
 * OnShareClickListener, handing over this layout. Each click is wrapped in analytics
 * instrumentation calls. The layout also creates one SharePopupWindow on first use and shows a
 * left bubble from it for a given number of milliseconds. The bubble is anchored to the share
 * icon, or to the WeChat icon when the share icon is GONE. The long and short variants only fix
 * that duration. The popup is dismissed when this view leaves the window.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import kotlinx.android.synthetic.main.widget_share_expand.view.*

class ShareExpandLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    // Callback for the three icons; each method receives the layout that raised it.
    interface OnShareClickListener {
        //分享
        fun onShareClick(layout: ShareExpandLayout)

        //微信
        fun onWechatClick(layout: ShareExpandLayout)

        //微信朋友圈
        fun onWechatFriendClick(layout: ShareExpandLayout)
    }

    private var popWindow: SharePopupWindow? = null

    // Nullable; with no listener set, clicks are still tracked but go nowhere else.
    var onClickListener: OnShareClickListener? = null

    init {
        width
        initViews(context)
        layoutParams
    }

    private fun initViews(context: Context) {
        // Attaching to this layout makes the icons its children, so the synthetic icon_share,
        // icon_share_wechat and icon_share_wechat_friend references resolve.
        LayoutInflater.from(context).inflate(R.layout.widget_share_expand, this, true)
        icon_share.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The enter and exit calls bracket both the callback and the tracking call, so new
                // click logic belongs between them.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onClickListener?.onShareClick(this@ShareExpandLayout)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        icon_share_wechat.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onClickListener?.onWechatClick(this@ShareExpandLayout)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        icon_share_wechat_friend.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onClickListener?.onWechatFriendClick(this@ShareExpandLayout)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    fun dismissPopWindow() {
        popWindow?.dismiss()
    }


    fun showPopWindow(duration: Long) {
        // Created on the first show and reused by later calls.
        if (popWindow == null) {
            popWindow = SharePopupWindow(context)
        }
        // Anchor choice: a GONE share icon moves the bubble onto icon_share_wechat, so it never
        // points at a hidden view.
        if (icon_share.visibility == View.GONE) {
            popWindow?.showLeftBubble(icon_share_wechat, duration)
        } else {
            popWindow?.showLeftBubble(icon_share, duration)
        }
    }


    fun showLongPopWindow() {

        // 20000 ms, that is 20 s on screen.
        showPopWindow(20000L)
    }

    fun showShortPopWindow() {
        // 6000 ms, that is 6 s on screen.
        showPopWindow(6000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A popup that is still showing is closed when this view leaves the window.
        dismissPopWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
