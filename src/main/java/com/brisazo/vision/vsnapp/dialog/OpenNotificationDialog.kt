/*
 * Prompts the user to turn on notifications and reports this to analytics, choosing the title and
 * body text by page type. Callers set the data and page type through configure and a listener
 * through setListener, then call show. The first show runs onCreate, which binds the views; show
 * then fills in the text and logs an automatic-display event. The shouldTrackClose flag is shared
 * between the buttons and dismiss, so a close event is logged only when the dialog goes away
 * without the open button being pressed.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brisazo.data.NoticePopup
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.notification.NotificationPageType

class OpenNotificationDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId), DialogInterface.OnDismissListener {

    private var closeButton: IconFontView? = null
    private var openButton: TextView? = null
    /**
     * Reset to true on every show and cleared only by the open button, so dismissals from the
     * close button or the back key log a close event.
     */
    private var shouldTrackClose = true

    /**
     * Defaults to HOME when configure is never called; any type other than HOME or LIVE_HALL
     * leaves both texts empty in show.
     */
    private var type: NotificationPageType = NotificationPageType.HOME
    private var popup: NoticePopup? = null
    private var listener: NotificationDialogListener? = null

    interface NotificationDialogListener {
        fun onOpenClicked()
        fun onDismissed()
    }

    private fun bindClickListeners() {
        closeButton?.setOnClickListener(View.OnClickListener { view ->
            shouldTrackClose = true
            dismiss()
        })

        openButton?.setOnClickListener(View.OnClickListener { view ->
            shouldTrackClose = false
            trackOpenClick()
            listener?.onOpenClicked()
            dismiss()
        })
    }

    private fun bindViews() {
        closeButton = findViewById<IconFontView>(R.id.iv_close)
        openButton = findViewById<TextView>(R.id.tv_open_notification)
    }

    /**
     * Analytics page title: LIVE_HALL gets its own name, and every other type reports the home
     * page name.
     */
    private fun getPageName(): String {
        return if (type == NotificationPageType.LIVE_HALL) "直播大厅" else "首页"
    }

    private fun trackAutoPopupShown() {
        val eventBuilder = SensorsDataHelper.EventBuilder("AutoAppClick")
        eventBuilder.setTitle(getPageName())
        eventBuilder.setEventName("打开通知弹窗")
        eventBuilder.put("type", "引导开启通知")
        eventBuilder.track()
    }

    private fun trackCloseClick() {
        val eventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        eventBuilder.setTitle(getPageName())
        eventBuilder.setEventName("关闭弹窗")
        eventBuilder.put("type", "引导开启通知")
        eventBuilder.track()
    }

    private fun trackOpenClick() {
        val eventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        eventBuilder.setTitle(getPageName())
        eventBuilder.setEventName("打开通知")
        eventBuilder.put("type", "引导开启通知")
        eventBuilder.track()
    }

    /**
     * The listener hears onDismissed after the window closes, including after onOpenClicked when
     * the open button was used.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.onDismissed()
        if (shouldTrackClose) {
            trackCloseClick()
        }
    }

    fun configure(data: NoticePopup?, pageType: NotificationPageType) {
        popup = data
        type = pageType
    }

    fun setListener(listener: NotificationDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_notification)
        bindViews()
        bindClickListeners()
        setCanceledOnTouchOutside(false)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        listener = null
    }

    override fun show() {
        shouldTrackClose = true
        // super.show runs onCreate on the first display, so the views looked up below exist only
        // after this call.
        super.show()

        var title = ""
        var content = ""
        when (type) {
            NotificationPageType.HOME -> {
                // A null popup or a null field falls back to the built-in string resource for that
                // page.
                title = popup?.title ?: VisionApplication.getInstance().getString(R.string.home_push_not_open_title)
                content = popup?.content ?: VisionApplication.getInstance().getString(R.string.home_push_not_open_des)
            }
            NotificationPageType.LIVE_HALL -> {
                title = popup?.liveTitle ?: VisionApplication.getInstance().getString(R.string.live_hall_push_not_open_title)
                content = popup?.liveContent ?: VisionApplication.getInstance().getString(R.string.live_hall_push_not_open_des)
            }
            else -> {
                // Do nothing
            }
        }

        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView?.setText(title)

        val contentView = findViewById<TextView>(R.id.tv_content)
        contentView?.setText(content)

        trackAutoPopupShown()
    }
}
