/*
 * Shows one or more images in a full-screen dialog with a transparent background, a swipeable
 * pager and an "n/total" page counter. onCreate inflates the layout and builds the
 * ImagePageAdapter once. The public show methods turn their input into ImagePayload items and pass
 * them to showImages, which shows the dialog, attaches the listeners and loads the adapter. The
 * adapter calls back through onAction to rebind the current page and through onChange to close.
 * Blank or empty input closes the dialog instead of showing it, and dismissCallback runs on every
 * dismissal.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil
import kotlinx.android.synthetic.main.multi_picture_dialog.*

/**
 * 多图预览Dialog
 */
class MultiPictureDialog(activity: Context, private val saveEnabled: Boolean = true) :
        Dialog(activity, android.R.style.Theme_Light),
        ActionListener, DialogInterface.OnDismissListener {

    private val logTag = "MultiPictureDialog"
    private var imageAdapter: ImagePageAdapter? = null
    // On each selection it writes the counter as position + 1 over the adapter count, so page 2 of
    // 5 reads "3/5", and binds that page's holder.
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageSelected(position: Int) {
            // The enter and exit calls bracket the handler for the instrumentation agent.
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            LogUtil.log(logTag, "===onPageSelected, position: $position")
            imageAdapter?.let {
                val totalSize = it.count
                tv_page_index?.text = "${position + 1}/$totalSize"
                imageAdapter?.bindHolder(position)
            }
            NBSActionInstrumentation.onPageSelectedExit()
        }
    }

    // Runs once from onCreate. It keeps up to three pages on each side of the current one, sets a
    // 15dp gap converted to pixels, and hides the counter until showImages decides whether it is
    // needed.
    private fun initViewPager() {
        imageAdapter = ImagePageAdapter(this.context, saveEnabled)
        imageAdapter?.setListener(this)
        view_pager.adapter = imageAdapter
        view_pager.setOffscreenPageLimit(3)
        view_pager.addOnPageChangeListener(pageChangeListener)
        view_pager.setPageMargin(DensityUtils.dpToPx(context, 15f))
        tv_page_index.hide()
    }

    // Invoked from onDismiss each time the dialog closes.
    var dismissCallback: (() -> Unit)? = null

    fun showBigImage(bigImageData: ImagePayload) {
        showImages(listOf(bigImageData), 0)
    }

    // A blank URL closes the dialog if it is open. Any exception from dismiss is swallowed.
    fun showImageUrl(imageUrl: String) {
        if (imageUrl.isBlank()) {
            try {
                if (isShowing) {
                    dismiss()
                }
            } catch (e: Exception) {
            }
            return
        }
        showImages(listOf(ImagePayload(imageUrl)), 0)
    }

    private fun showImages(list: List<ImagePayload>, index: Int) {
        // Dialog.show creates the dialog on first use, so this call must come before view_pager is
        // touched.
        super.show()
        // Removing the listener before adding it keeps exactly one copy attached across repeated
        // shows.
        view_pager.removeOnPageChangeListener(pageChangeListener)
        view_pager.addOnPageChangeListener(pageChangeListener)
        // This is re-registered because onDismiss clears it.
        setOnDismissListener(this)
        if (list.isEmpty()) {
            return
        }
        // Clamps the index into range. With three images, 7 becomes 2 and -1 becomes 0.
        val startIndex = index.coerceAtLeast(0).coerceAtMost(list.size - 1)
        if (list.size == 1) {
            tv_page_index.hide()
        } else {
            tv_page_index.show()
            // The counter is set here because a non-animated jump to the current page may not fire
            // onPageSelected.
            tv_page_index.text = "${(startIndex + 1)}/${list.size}"
        }
        imageAdapter?.setImages(list)
        view_pager.setCurrentItem(startIndex, false)
    }

    // A null or empty list closes the dialog. A null index starts at the first image.
    fun showImageUrls(list: List<String>?, integer: Int?) {
        if (list.isNullOrEmpty()) {
            try {
                if (isShowing) {
                    dismiss()
                }
            } catch (e: Exception) {
            }
            return
        }
        showImages(list.map { ImagePayload(it) }, integer ?: 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.multi_picture_dialog)
        initViewPager()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener(this)
    }

    override fun onAction() {
        // Rebinds the page that is on screen.
        imageAdapter?.bindHolder(view_pager.currentItem)
    }

    override fun onChange(payload: ImagePayload?) {
        try {
            // The payload is ignored; any change just closes the dialog.
            dismiss()
        } catch (e: Exception) {
        }
    }

    // Drops the page listener and this listener so the callback runs once per dismissal; showImages
    // sets them up again.
    override fun onDismiss(dialog: DialogInterface?) {
        view_pager.removeOnPageChangeListener(pageChangeListener)
        dismissCallback?.invoke()
        setOnDismissListener(null)
    }
}
