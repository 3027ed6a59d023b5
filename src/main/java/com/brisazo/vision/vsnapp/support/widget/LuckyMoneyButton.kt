/*
 * A floating button for an HbTaskData lucky-money task. setData hides the button when there is no
 * data or no activity; otherwise it refreshes the count badge, the countdown text and the avatar,
 * and plays the entrance if the button was not visible. The entrance plays an enter set and then
 * an exit set on one reused AnimatorSet. When the set ends, the icon shakes and an Rx interval
 * starts. The interval's Disposable is shared state that every new entrance, every countdown start
 * and reset dispose of. Clicks pass the current data to clickListener.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.brisazo.data.live.HbTaskData
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.ErrorHandlingObserver
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.createShakeAnimation
import com.brisazo.vision.vsnapp.utils.TimeFormatter
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LuckyMoneyButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Holds the last value from setData or refreshCount, and setCount changes it in place; clicks
     * are ignored while it is null.
     */
    private var data: HbTaskData? = null
    var clickListener: ((HbTaskData) -> Unit)? = null
    /**
     * One set for the whole lifetime, so cancelAnimation and reset always target whichever
     * entrance is running.
     */
    private val animatorSet = AnimatorSet()
    /**
     * At most one interval is live at a time, because each start disposes the previous one first.
     */
    private var countdownDisposable: Disposable? = null

    init {
        init(context)
    }

    private fun hideCountdownText() {
        findViewById<StrokeTextView>(R.id.tv_lucky_money_text).run {
            setStvText("")
            hide()
        }
    }

    private fun playEntranceAnimation() {
        show()
        // Cancelling a running set triggers the listener, and Android also delivers onAnimationEnd
        // on cancel, which starts a countdown; the dispose on the next line stops that countdown
        // before the replay.
        cancelAnimation()
        disposeCountdown()
        // Enter and exit run back to back; the countdown starts only after both.
        // The set and its listener are built once and reused on each replay.
        if (animatorSet.childAnimations.isEmpty()) {
        animatorSet.playSequentially(createEnterAnimator(), createExitAnimator())
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationCancel(animator: Animator) {
                disposeCountdown()
            }

            override fun onAnimationEnd(animator: Animator) {
                startCountdown()
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        }
        // Total entrance time is 300 ms for the enter set plus 500 ms for the exit set, 800 ms in
        // all.
        animatorSet.start()
    }

    /**
     * The only caller passes the defaults. The icon shakes once, the interval's first tick arrives
     * at 0 s, and because cancelOnFinish is true that tick disposes the interval, so there is a
     * single shake. With false, the icon shakes at 0, 5, 10 s and so on, always with type 6.
     */
    private fun startCountdown(cancelOnFinish: Boolean = true, shakeType: Int = 6) {
        disposeCountdown()
        findViewById<ImageView>(R.id.iv_lucky_money_icon)?.run {
            startAnimation(createShakeAnimation(shakeType))
        }
        // ticks immediately and then every 5 seconds
        countdownDisposable = io.reactivex.Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ErrorHandlingObserver<Long>() {
                    // aLong is the tick index (0, 1, 2, …) and is not used.
                    override fun onData(aLong: Long?) {
                        if (cancelOnFinish) {
                            disposeCountdown()
                        } else {
                            findViewById<ImageView>(R.id.iv_lucky_money_icon)?.run {
                                startAnimation(createShakeAnimation(6))
                            }
                        }
                    }
                })
    }

    private fun cancelAnimation() {
        animatorSet.cancel()
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
    }

    private fun updateCount() {
        // Null data counts as 0.
        val c = data?.count ?: 0
        findViewById<ShapeTextView>(R.id.tv_lucky_money_count)?.run {
            // For example, 150 shows "99+" and 42 shows "42".
            text = if (c > 99) "99+" else c.toString()
        }
        findViewById<ShapeTextView>(R.id.tv_lucky_money_count)?.run {
            // The badge shows only for 2 or more; a count of 0 or 1 hides it.
            setVisible(c > 1)
        }
    }

    private fun loadAvatar(user: User?) {
        // The default head image is both the placeholder and the error image, so a failed or
        // missing avatar still shows a head.
        GlideUtils.with2(VisionApplication.getInstance())
                .load(user?.avatar)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(findViewById<CircleImageView>(R.id.civ_avatar))
    }

    private fun createEnterAnimator(): AnimatorSet {
        // Enter: slide from 72 dp left of the layout position to 16 dp right of it while held 77
        // dp lower at double scale; 2f to 2f keeps the scale constant. At density 2 that is X -144
        // to 32 px and Y 154 px.
        val fromX = -DensityUtils.dpToPx(context, 72f).toFloat()
        val toX = DensityUtils.dpToPx(context, 16f).toFloat()
        val fromY = DensityUtils.dpToPx(context, 77f).toFloat()
        val toY = DensityUtils.dpToPx(context, 77f).toFloat()

        val translationAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, fromX, toX).apply {
            duration = 300
        }
        val translationYAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, fromY, toY).apply {
            duration = 300
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 2f, 2f).apply {
            duration = 300
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 2f, 2f).apply {
            duration = 300
        }

        return AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, translationAnimator, translationYAnimator)
        }
    }

    /**
     * Exit: over 500 ms, move from where the enter set stopped back to the layout position, shrink
     * from 2 to 1, and dip the whole view's alpha to 0.2 and back.
     */
    private fun createExitAnimator(): AnimatorSet {
        val fromX = DensityUtils.dpToPx(context, 16f).toFloat()
        val fromY = DensityUtils.dpToPx(context, 77f).toFloat()

        val translationAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, fromX, 0f).apply {
            duration = 500
        }
        val translationYAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, fromY, 0f).apply {
            duration = 500
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 2f, 1f).apply {
            duration = 500
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 2f, 1f).apply {
            duration = 500
        }
        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.2f, 1f).apply {
            duration = 500
        }
        // The countdown text is looked up once, when the set is built, and fades in from fully
        // transparent.
        val alphaTextAnimator = ObjectAnimator.ofFloat(findViewById<StrokeTextView>(R.id.tv_lucky_money_text), View.ALPHA, 0f, 1f).apply {
            duration = 500
        }

        return AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, translationAnimator, translationYAnimator, alphaAnimator, alphaTextAnimator)
        }
    }

    private fun init(context: Context) {
        //see res/layout/widget_lucky_money_button.xml
        LayoutInflater.from(context).inflate(R.layout.widget_lucky_money_button, this, true)
        // The handler receives the data object current at click time, not the one present when the
        // listener was set.
        setOnDelayClickListenerLambda {
            data?.run {
                clickListener?.invoke(this)
            }
        }
        // Lets children draw outside this layout's bounds.
        clipChildren = false
    }

    fun setCountdown(countdown:Int) {
        when {
            // Zero or a negative value clears and hides the text; a positive value shows it
            // formatted by TimeFormatter.formatDuration.
            countdown <= 0 -> hideCountdownText()
            else -> {
                findViewById<StrokeTextView>(R.id.tv_lucky_money_text).run {
                    show()
                    setStvText(TimeFormatter.formatDuration(countdown))
                }
            }
        }
    }

    fun setData(data: HbTaskData?) {
        this.data = data
        // The field is overwritten before the check, so after a null the stored data is also null
        // and clicks do nothing.
        val hb = data ?: run {
            hide()
            return
        }

        if (!hb.hasActivity()) {
            hide()
            return
        }

        updateCount()
        setCountdown(hb.countdown ?: 0)
        loadAvatar(hb.user)
        // If the button is already visible, setData only refreshes the content and does not replay
        // the entrance.
        if (!isVisible()) playEntranceAnimation()
    }

    /**
     * The number of lucky bags now open (the room's count update); the badge follows it.
     */
    fun setCount(count: Int) {
        // With no stored data the new count is dropped and updateCount sees 0, which hides the
        // badge.
        data?.count = count
        updateCount()
    }

    fun refreshCount(data: HbTaskData?) {
        // Null input is ignored. Unlike setData, this never checks hasActivity and never touches
        // visibility, countdown or avatar.
        val hb = data ?: return
        this.data = hb
        updateCount()
    }

    fun reset() {
        // This stops motion and the timer but neither hides the view nor clears the data.
        cancelAnimation()
        disposeCountdown()
        findViewById<ImageView>(R.id.iv_lucky_money_icon)?.clearAnimation()
    }

}
