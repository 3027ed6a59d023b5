/*
 * Shows an incoming push message as a top sheet dialog across the top of the current activity; the
 * companion's instance slot blocks a second one while one is held. show creates the dialog, and
 * showWith checks that the anchor is attached and its activity alive before calling show. The
 * first run of show triggers onCreate and initViews. Only then does bindAndAutoDismiss fill the
 * views and arm two closers: a delayed dismiss and an anchor-detach listener. Tapping the message
 * routes its jump text through openJumpMessage, and dismiss undoes the timer and listener and
 * frees the slot.
 */
package com.brisazo.vision.vsnapp.support.popwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.brisazo.vision.coreui.topSheet.TopSheetBehavior
import com.brisazo.vision.coreui.topSheet.TopSheetDialog
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.notification.PushDialogData
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager

class PushMessagePopWindow private constructor(mContext: Context) : TopSheetDialog(mContext, R.style.PushMessagePopDialog) {

    companion object {
        /**
         * Non-null from creation until dismiss or a failed showWith. While it is set, show drops
         * new messages rather than queueing them.
         */
        private var instance: PushMessagePopWindow? = null

        /**
         * 展示弹窗
         *
         * @param view 传递的view指定弹窗显示锚点的view
         * @param dismissDelay 延时时间
         */
        fun show(view: View, message: PushDialogData, dismissDelay: Long = 5000): Unit {
            val pushMessagePopWindowIns = instance
            if (pushMessagePopWindowIns != null) {
                return
            }
            // Only an Activity context can host the dialog; any other context silently skips the
            // message.
            val context = view.context as? Activity ?: return
            val popWindow = PushMessagePopWindow(context)
            // Claimed before showWith; showWith releases it again if it cannot display.
            instance = popWindow
            popWindow.showWith(view, dismissDelay, message)

        }
    }


    private var contentHeight = 0
    private var container: ViewGroup? = null
    private var messageLayout: View? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null

    /**
     * Raw jump text from the message, opened on tap. When it is null, a tap only dismisses.
     */
    private var jumpTarget: String? = null

    /**
     * Bound to the main looper, so the auto-dismiss runs on the UI thread whichever thread called
     * show.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var anchorView: View? = null
    private var detachListener: View.OnAttachStateChangeListener? = null


    private fun initViews() {
        // Not touch-modal and not focusable: touches outside the sheet reach the activity behind,
        // and the dialog never takes key focus, so the screen stays usable under the banner.
        window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        setContentView(R.layout.pop_window_push_message)
        container = findViewById(R.id.pop_container)
        messageLayout = findViewById(R.id.layout_push_message)
        titleView = findViewById(R.id.tv_message_title)
        messageView = findViewById(com.brisazo.roboadvisor.R.id.tv_message)
        // Measured before the status-bar padding is added, so contentHeight excludes it. show adds
        // the status bar height back when sizing the window.
        container?.measure(0, 0)
        contentHeight = container?.measuredHeight ?: 0
        container?.setPadding(0, StatusBarHelper.getStatusBarHeight(context), 0, 0)
        messageLayout?.setOnClickListener {
            jumpTarget?.let { openJumpMessage(it) }
            dismiss()
        }
    }

    private fun openJumpMessage(message: String) {
        // An empty string does nothing, not even tracking. Any other text is tracked even when
        // UrlRouter returns no jump.
        if (message.isNotEmpty()) {
            val jump = UrlRouter.getJumpMessage(message)
            jump?.param?.let {
                // Marks the routed target as opened from a push while the app was in the
                // foreground.
                it["isPush"] = "true"
                it["isAppOnForeground"] = "true"
            }
            jump?.let {
                val appContext = VisionApplication.getInstance()
                if (it.type == PageType.UN_KNOW) {
                    // 未知跳转类型时注册应用更新监听
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                val intent = Intent().apply {
                    putExtra("JumpMessage", it)
                }
                // The jump travels as the JumpMessage extra of a template intent. VisionNavigator
                // expands that intent into an array, which is launched from the application
                // context.
                LaunchDispatcher.launchIntents(appContext, *VisionNavigator.createIntents(appContext, intent))
            }
            EventTracker.trackPushClick(jump)
        }
    }

    private fun bindAndAutoDismiss(data: PushDialogData, dismissDelay: Long, view: View) {
        // Runs after show, because the views are only found in onCreate during the first show.
        // Before that, titleView and messageView are null and the safe calls would skip the text.
        jumpTarget = data.jumpMessage?.originJumpText

        titleView?.text = data.title ?: ""
        messageView?.text = data.text

        // Auto-dismiss after dismissDelay, which the companion defaults to 5000 ms; cancelled in
        // dismiss.
        handler.postDelayed(object : Runnable {
            override fun run() {
                try {
                    dismiss()
                } catch (e: Throwable) {
                    throw e
                }
            }
        }, dismissDelay)

        // Closes the sheet when the anchor leaves its window, so the dialog does not stay up after
        // the screen it was anchored to goes away.
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                try {
                    this@PushMessagePopWindow.dismiss()
                } catch (e: Throwable) {
                    throw e
                }
            }

            override fun onViewAttachedToWindow(v: View?) {

            }
        }
        view.addOnAttachStateChangeListener(listener)
        // Kept so dismiss can unregister this listener from the same view.
        anchorView = view
        detachListener = listener
    }

    private fun showWith(view: View, dismissDelay: Long, data: PushDialogData) {
        if (isShowing) {
            dismiss()
        }
        // No window token means the anchor is not attached, so there is no window to show over.
        // Clearing instance lets the next message try again.
        if (view.windowToken == null) {
            instance = null
            return
        }
        val activity = view.context as? Activity
        activity?.let {
            if (it.isDestroyed) {
                instance = null
                return
            }
        }
        show()
        bindAndAutoDismiss(data, dismissDelay, view)
    }


    /**
     * Clears the timer and detach listener before closing. It frees the slot only if the slot
     * still points here, so a newer dialog's slot is left alone.
     */
    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        detachListener?.let { anchorView?.removeOnAttachStateChangeListener(it) }
        anchorView = null
        detachListener = null
        if (instance === this) instance = null
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        // Outside taps never cancel the sheet; with the not-touch-modal flag they pass through to
        // the activity.
        setCanceledOnTouchOutside(false)
    }

    /**
     * super.show runs onCreate on the first call, so contentHeight is known by the time the window
     * is sized. Example: contentHeight 200 and a 72px status bar give a full-width window at the
     * top, 272px tall, with a peek height of 272.
     */
    override fun show() {
        super.show()
        window?.apply {
            attributes?.apply {
                width = context.resources.displayMetrics.widthPixels
                height = contentHeight + StatusBarHelper.getStatusBarHeight(context)
                window!!.attributes = this
                window!!.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                val sheetBehavior: TopSheetBehavior<FrameLayout> = behavior
                sheetBehavior.peekHeight = contentHeight + StatusBarHelper.getStatusBarHeight(context)
                sheetBehavior.state = 4
            }
        }
    }
}
