/*
 * Shows a full-screen popup with a transparent background for a random gift from a gift box, then
 * shrinks it toward a point on the screen before closing. The owner sets the box data, side, count
 * and callback, then calls show, which fills in the gift number, name, image and description. The
 * close icon and the opened-chest layout both pass through a shared 600 ms throttle into
 * dismissAnimated. That method fades and scales the content to zero while moving it to a point
 * chosen by isLeftSide. When the animation ends the dialog is dismissed, onChestOpened fires for a
 * chest tap, and the content is reset for the next show.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.live.UserGiftBoxNum
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.tencent.liteav.demo.play.utils.DensityUtil
import kotlin.math.abs

class LiveGiftBoxDialog(private val activityHolder: FragmentActivity) : Dialog(activityHolder) {

    /**
     * Must be set through setLeftSide before any dismiss animation runs, because both translation
     * methods read it with !!.
     */
    private var isLeftSide : Boolean? = null
    private var giftBoxNum : UserGiftBoxNum? = null
    /**
     * When this is null, the description falls back to 6.
     */
    private var showGiftCount: Int? = 0

    /**
     * Zero means no throttled action has run yet, so the first tap always passes.
     */
    private var lastClickTime: Long = 0
    private var callback: GiftBoxCallback? = null

    interface GiftBoxCallback {
        fun onChestOpened()
        fun onDismissed()
    }

    fun getActivityHolder() : FragmentActivity {
        return activityHolder
    }

    fun getCallback() : GiftBoxCallback? {
        return callback
    }

    fun setGiftBoxNum(num : UserGiftBoxNum?) {
        giftBoxNum = num
    }

    fun setLeftSide(isSide : Boolean) {
        isLeftSide = isSide
    }

    fun setCallback(callback: GiftBoxCallback?) {
        this.callback = callback
    }

    fun setShowGiftCount(showGiftCount: Int?) {
        this.showGiftCount = showGiftCount
    }

    /**
     * Converts the screen width to dp, takes half of it minus a fixed offset for each side, and
     * converts the result back to px. For a screen 360 dp wide, the left side gives 180 - 117 - 18
     * = 45 dp and the right side gives 180 - 11 - 18 = 151 dp.
     */
    private fun computeTranslationX() : Float {
        val displayMetrics = this.context.resources.displayMetrics
        val screenWidthPixel = displayMetrics.widthPixels.toFloat()
        val targetLocation: Float
        if (isLeftSide!!) {
            targetLocation =  DensityUtil.dip2px(this.context, (DensityUtil.px2dip(this.context, screenWidthPixel) / 2
                    - 39 * 3 - 18).toFloat()).toFloat()
        } else {
            targetLocation = DensityUtil.dip2px(
                this.context,
                (DensityUtil.px2dip(
                    this.context,
                    screenWidthPixel
                ) / 2 - 11 - 18).toFloat()
            ).toFloat()
        }
        return targetLocation
    }

    /**
     * Takes the screen height in dp, subtracts the StatusBarHelper height and halves the result.
     * It then adds 50 - 15 - 18 = +17 on the left side, or 50 - 16 - 50 - 18 = -34 on the right
     * side, before converting back to px.
     */
    private fun computeTranslationY() : Float {
        val displayMetrics = this.context.resources.displayMetrics
        val screenHeightPixel = displayMetrics.heightPixels.toFloat()
        val targetLocation: Float
        if (isLeftSide!!) {
            targetLocation = DensityUtil.dip2px(this.context, ((DensityUtil.px2dip(this.context, screenHeightPixel)
                    - StatusBarHelper.getStatusBarHeight(this.context)) / 2 + 50 - 15 - 18).toFloat()).toFloat()
        } else {
            targetLocation = DensityUtil.dip2px(this.context, ((DensityUtil.px2dip(this.context, screenHeightPixel)
                    - StatusBarHelper.getStatusBarHeight(this.context)) / 2 + 50 - 16 - 50 - 18).toFloat()).toFloat()
        }
        return targetLocation
    }


    private fun bindClickListeners() {
        findViewById<IconFontView>(R.id.ifv_close).onSingleClick(2000) {
            runThrottled {
                dismissAnimated()
            }
        }

        findViewById<ConstraintLayout>(R.id.layout_chest_box_opened).onSingleClick(2000) {
            runThrottled {
                dismissAnimated(true)
            }
        }
    }

    /**
     * The null-safe lookup leaves the text alone if the layout lacks this view.
     */
    private fun updateGiftBoxDesc() {
        findViewById<TextView>(R.id.tv_live_gift_box_des)?.let {
            it.text = String.format(
                VisionApplication.getInstance().getString(R.string.live_gift_box_des, showGiftCount ?: 6))
        }
    }

    private fun loadGiftImage(url: String?) {
        GlideUtils.with(findViewById<ImageView>(R.id.iv_gift)).load(url)
            .placeholder(R.drawable.ic_default_gift_big)
            .into(findViewById<ImageView>(R.id.iv_gift))
    }

    private fun setGiftName(name: String) {
        findViewById<TextView>(R.id.tv_gift_name).text = name
    }

    @SuppressLint("SetTextI18n")
    private fun setGiftNum(num: Int) {
        findViewById<TextView>(R.id.gift_num).text = num.toString()
    }

    /**
     * isChestOpen is true only for the opened-chest tap, and it decides whether onChestOpened is
     * called after the dismiss.
     */
    private fun dismissAnimated(isChestOpen: Boolean = false) {
        findViewById<ConstraintLayout>(R.id.layout_view).animate()
                .setDuration(500)
                .alpha(0F)
                .scaleX(0F)
                .scaleY(0F)
                .translationX(computeTranslationX())
                .translationY(computeTranslationY())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // The dismiss is skipped while the activity is finishing, but the callback
                        // and the reset below still run.
                        if (!activityHolder.isFinishing) {
                            dismiss()
                        }
                        if (isChestOpen) {
                            callback?.onChestOpened()
                        }
                        // Restores alpha, scale and translation so the content reappears at full
                        // size and in place if the same dialog is shown again.
                        findViewById<ConstraintLayout>(R.id.layout_view).alpha = 1F
                        findViewById<ConstraintLayout>(R.id.layout_view).scaleX = 1F
                        findViewById<ConstraintLayout>(R.id.layout_view).scaleY = 1F
                        findViewById<ConstraintLayout>(R.id.layout_view).translationX =0F
                        findViewById<ConstraintLayout>(R.id.layout_view).translationY =0F
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                }).start()
    }

    private fun runThrottled(action: () -> Unit) {
        val now = System.currentTimeMillis()
        // A tap within 600 ms of the last accepted one is dropped. abs makes a backward jump of
        // the clock count like a forward one.
        if (lastClickTime == 0L || abs(now - lastClickTime) > 600) {
            lastClickTime = now
            action()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_gift_box)
        window?.let { win ->
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        bindClickListeners()
        // Fires on every dismiss, including the one at the end of dismissAnimated.
        setOnDismissListener {
            callback?.onDismissed()
        }
    }

    override fun show() {
        // super.show() comes first so that onCreate has inflated the layout before the views are
        // filled. Missing box data shows 0 and an empty name.
        super.show()
        setGiftNum(giftBoxNum?.randomGiftNums ?: 0)
        setGiftName(giftBoxNum?.randomGift?.name ?: "")
        loadGiftImage(giftBoxNum?.randomGift?.image)
        updateGiftBoxDesc()
    }
}
