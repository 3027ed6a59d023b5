package com.belromex.pipwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

/**
 * A small window floating above the app's screens (picture in picture), added to the
 * WindowManager as an application overlay. Subclasses give its view ([createView]) and may set
 * [layoutParams] in [onInit]; [PipLauncher] makes the window and [PipWindowManager] keeps it by
 * its tag.
 */
abstract class BasePipWindow {

    lateinit var context: Context
        internal set

    var tag: String = javaClass.name
        internal set

    val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()

    var rootView: View? = null
        private set

    private var attached = false

    private val windowManager: WindowManager
        get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /** Called once after the window is made: the default parameters (an overlay that takes no focus). */
    open fun onInit() {
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        layoutParams.format = PixelFormat.TRANSLUCENT
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    abstract fun createView(inflater: LayoutInflater): View

    open fun onViewCreated(view: View?) {}

    /** Called before the window leaves the screen for good. */
    open fun onDismissing() {}

    /** Makes the window's view and shows it. */
    fun create() {
        val view = createView(LayoutInflater.from(context))
        rootView = view
        onViewCreated(view)
        show()
    }

    fun show() {
        val view = rootView ?: return
        view.visibility = View.VISIBLE
        if (!attached) {
            windowManager.addView(view, layoutParams)
            attached = true
        }
    }

    /** Hides the window; it stays made and shows again with [show]. */
    fun hide() {
        rootView?.visibility = View.GONE
    }

    /** Applies changed [layoutParams] (its place while dragged, its size). */
    fun updateLayout() {
        val view = rootView ?: return
        if (attached) windowManager.updateViewLayout(view, layoutParams)
    }

    /** Removes the window; with [animate] it fades out first. */
    fun dismissWindow(animate: Boolean) {
        val view = rootView
        if (animate && view != null && attached) {
            view.animate().alpha(0f).setDuration(200L).withEndAction { removeNow() }.start()
        } else {
            removeNow()
        }
    }

    internal fun removeNow() {
        val view = rootView
        onDismissing()
        if (view != null && attached) {
            windowManager.removeViewImmediate(view)
        }
        attached = false
        rootView = null
        PipWindowManager.getInstance().forget(tag)
    }
}
