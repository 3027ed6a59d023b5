/*
 * Provides standalone view helpers. A text wrapper estimates characters per line from textSize and
 * then refines each line with Paint measurement. Size calculators fit images and cards within dp
 * bounds converted through the application context. Factories build alpha pulse, scale bounce and
 * rotation shake animations. Setters pick like, collect and stock-selection glyphs and colors from
 * a boolean state. The functions keep no state, and the like-count updaters route their text
 * through setNumText so that a zero count shows the placeholder. Animation factories only build
 * their animations, so callers must start them.
 */
package com.brisazo.vision.vsnapp.ktx

import com.brisazo.vision.ktx.DensityUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.R
import org.jetbrains.anko.textColor
import kotlin.math.min

/**
 * Wraps a string into lines that fit the given width.
 *
 * @param originText1 text to wrap
 * @param textSize text size in pixels
 * @param width available line width in pixels
 * @param maxLines maximum number of lines; 0 leaves the text unwrapped
 * @param indent space reserved at the end of the last line
 * @return the text with line breaks inserted
 */
fun wrapText(originText1: String, textSize: Float, width: Int, maxLines: Int = 1, indent: Int = 0,
             typeface: Typeface? = null): String {
    var originText = originText1
    // This is a rough estimate that treats every character as textSize pixels wide; for example,
    // 20 characters at 30px plus indent 0 give 600.
    val textLength = originText.length * textSize + indent
    val textHeight = textSize
    // Text is returned untouched when it is estimated to fit and is either single-line or has no
    // newline. With maxLines 0 this check fails, but the loop below never runs, so the text still
    // comes back unchanged.
    if (textLength < width * maxLines) {
        if (maxLines <= 1 || originText.indexOf("\n") < 0) {
            return originText
        }
    }
    // Measurement uses the given typeface when one is supplied, otherwise the Paint default.
    val textPaint = Paint()
    textPaint.textSize = textSize
    if (typeface != null) {
        textPaint.typeface = typeface
    }
    // This list collects the line segments. A segment carries its own trailing "\n" where it has
    // one, so the segments are joined with no separator.
    val lines: MutableList<String?> = ArrayList<String?>()
    // Any exception while slicing stops wrapping but keeps the segments gathered so far, and those
    // segments are still joined below.
    runCatching {
        var index = 0
        var lineIndex = 0
        while (lineIndex < maxLines) {
            // Only the last allowed line loses indent pixels, which reserves the space at its end.
            val lineWidth = if (lineIndex == maxLines - 1) (width - indent).toFloat() else width.toFloat()
            // This is the first guess of characters per line; for example, width 300 at textSize
            // 30 gives 10.
            val charCapacity = (lineWidth / textHeight).toInt()
            // A line narrower than one textSize cannot hold the estimate, so wrapping stops. If
            // nothing was collected by then, the input is returned as it is.
            if (charCapacity == 0) {
                break
            }
            var newIndex = min(index + charCapacity, originText.length)
            var line = ""
            var measureCompat = true
            // The candidate grows one character at a time until its measured width reaches
            // lineWidth minus one textSize or the text ends. It never shrinks, so a first guess
            // that is already too wide is kept.
            while (true) {
                line = originText.substring(index, newIndex)
                val enterIndex = line.indexOf("\n")
                // A newline inside the candidate ends the segment just after it. The "\n" stays in
                // the segment and measureCompat stays true.
                if (enterIndex >= 0) {
                    newIndex = index + enterIndex + 1
                    break
                }
                val rect = Rect()
                textPaint.getTextBounds(line, 0, line.length, rect)
                // Stopping one textSize short of lineWidth leaves room for about one more
                // estimated character.
                if (newIndex < originText.length && rect.width() < lineWidth - textPaint.getTextSize()) {
                    newIndex++
                    measureCompat = true
                } else {
                    measureCompat = false
                    break
                }
            }
            // Reaching the end of the text, whether by measuring or through a newline, makes this
            // segment the last one.
            if (newIndex == originText.length) {
                lines.add(line)
                break
            } else {
                // For a segment limited by width, delta is how far it ran past 1.9 times the
                // estimate. For example, capacity 10 and a 22-character segment give delta 22 - 19
                // = 3.
                val delta = if (measureCompat) 0 else newIndex - index - (charCapacity * 1.9).toInt()
                // Only an over-long segment is cut back to 1.9 times the estimate and given a line
                // break; other segments are added exactly as measured.
                if (delta > 0) {
                    newIndex -= delta
                    lines.add(originText.substring(index, newIndex) + "\n")
                } else {
                    lines.add(originText.substring(index, newIndex))
                }
                // The next segment starts where this one ended, so no characters are skipped or
                // repeated.
                index = newIndex
            }
            lineIndex++
        }
    }
    // When segments were produced, any text after the last allowed line is dropped, because only
    // the collected segments form the result.
    if (lines.isNotEmpty()) {
        originText = lines.joinToString("")
        // A trailing break left by the last segment is removed, so the result does not end in an
        // empty line.
        if (originText.endsWith("\n")) {
            originText = originText.substring(0, originText.length - 1)
        }
    }
    return originText
}

/**
 * Returns [width, height] for a source shown at the given width. Invalid sizes and portrait or
 * square sources get a square box.
 */
fun calcScaledSize(width: Int, srcWidth: Int, srcHeight: Int): IntArray {
    var width = width
    var height = width
    if (srcWidth <= 0 || srcHeight <= 0) {
        return intArrayOf(width, height)
    }
    // For example, width 1080 with a 1920x1080 source gives a scale of about 1.78 and a height of
    // 607, which is raised to 120dp in pixels if it comes out smaller.
    val scale = srcWidth * 1.0f / srcHeight
    if (scale > 1) {
        val min = DensityUtils.dp2px(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, 120f)
        val scaleHeight = (width / scale).toInt()
        height = if (scaleHeight < min) min else scaleHeight
    }
    return intArrayOf(width, height)
}

/**
 * 卡片宽高，宽高最大120dp，宽高比超出[3:4, 4:3]时短边为90dp
 */
fun calcCardSize(srcWidth: Int, srcHeight: Int): IntArray {
    var width = DensityUtils.dp2px(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, 120f)
    var height = DensityUtils.dp2px(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, 120f)
    if (srcWidth <= 0 || srcHeight <= 0) {
        return intArrayOf(width, height)
    }
    // For example, 1600x1000 gives 1.6, so the height drops to 90dp; 1200x1000 gives 1.2, so the
    // height becomes 120dp / 1.2, which is 100dp in pixels.
    val scale = srcWidth * 1.0f / srcHeight
    if (scale >= 4f / 3f) {
        height = DensityUtils.dp2px(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, 90f)
    } else if (scale >= 1) {
        height = (width / scale).toInt()
    } else if (scale >= 0.75f) {
        // A portrait source within 3:4 shrinks the width instead; for example, 900x1000 gives 0.9
        // x 120dp = 108dp.
        width = (height * scale).toInt()
    } else {
        width = DensityUtils.dp2px(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, 90f)
    }
    return intArrayOf(width, height)
}

/**
 * Fades the view in over 200ms, holds it opaque for 4600ms and fades it out over 200ms, 5s in
 * total, which leaves alpha at 0.
 */
fun createAlphaPulseSet(targetView: View): AnimatorSet {
    val fadeIn = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f)
    fadeIn.setDuration(200)
    val show = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 1f)
    show.setDuration(4600)
    val fadeOut = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f)
    fadeOut.setDuration(200)
    val animatorSet = AnimatorSet()
    // The chain orders the three as fadeIn, then show, then fadeOut; the constant 1f-to-1f
    // animator only fills the hold time.
    animatorSet.play(show).before(fadeOut).after(fadeIn)
    return animatorSet
}

/**
 * This is the same sequence with 500ms fades and a 2000ms hold, 3s in total, ending at alpha 0.
 */
fun createSlowAlphaPulseSet(targetView: View): AnimatorSet {
    val fadeIn = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f)
    fadeIn.setDuration(500)
    val show = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 1f)
    show.setDuration(2000)
    val fadeOut = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f)
    fadeOut.setDuration(500)
    val animatorSet = AnimatorSet()
    animatorSet.play(show).before(fadeOut).after(fadeIn)
    return animatorSet
}

/**
 * Shrinks both axes together from 1.5x to normal size over 300ms, scaling about the view's current
 * pivot.
 */
fun createScaleBounceSet(target: View): AnimatorSet {
    val animatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.5f, 1f)
    animatorX.setDuration(300)
    val animatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.5f, 1f)
    animatorY.setDuration(300)
    val set = AnimatorSet()
    set.playTogether(animatorX, animatorY)
    return set
}

/**
 * The liked and unliked states swap both the icon-font glyph and its color, taken from the
 * application context.
 */
fun setLikeIconState(isLiked: Boolean, likeIcon: IconFontView) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        likeIcon.text = appContext.getString(R.string.icon_liked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_selected)
    } else {
        likeIcon.text = appContext.getString(R.string.icon_unliked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_unselected)
    }
}

//isMiniVideo 为true时未点赞图标使用小视频的颜色
fun setLikeIconStateMini(isLiked: Boolean, likeIcon: IconFontView, isMiniVideo: Boolean = false) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        likeIcon.text = appContext.getString(R.string.icon_liked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_selected)
    } else {
        likeIcon.text = appContext.getString(R.string.icon_unliked)
        // This is the only difference from setLikeIconState: when isMiniVideo is true, the unliked
        // color switches.
        if (isMiniVideo) {
            likeIcon.textColor = ContextCompat.getColor(appContext, R.color.mini_video_like_icon_unselected)
        } else {
            likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_unselected)
        }
    }
}

/**
 * The liked look is the same as in setLikeIconState; only the unliked color uses the light
 * variant.
 */
fun setLikeIconStateLight(isLiked: Boolean, likeIcon: IconFontView) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        likeIcon.text = appContext.getString(R.string.icon_liked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_selected)
    } else {
        likeIcon.text = appContext.getString(R.string.icon_unliked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_unselected_light)
    }
}

/**
 * Swaps between the collected and uncollected glyphs and their colors.
 */
fun setCollectIconState(isCollected: Boolean, collectIcon: IconFontView) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isCollected) {
        collectIcon.text = appContext.getString(R.string.icon_collected_20)
        collectIcon.setTextColor(ContextCompat.getColor(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, R.color.app_collection_icon_selected))
    } else {
        collectIcon.text = appContext.getString(R.string.icon_collect_20)
        collectIcon.setTextColor(ContextCompat.getColor(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, R.color.app_collection_icon_unselected))
    }
}

/**
 * Colors a like-count label with the same selected and unselected colors that setLikeIconState
 * uses.
 */
fun setLikeCountTextColor(isLiked: Boolean, likeCountTv: TextView) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        likeCountTv.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_selected)
    } else {
        likeCountTv.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_unselected)
    }
}
/**
 * The unliked color matches the one used by setLikeIconStateLight.
 */
fun setLikeCountLightTextColor(isLiked: Boolean, likeCountTv: TextView) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        likeCountTv.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_selected)
    } else {
        likeCountTv.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_unselected_light)
    }
}

/**
 * isLiked is the state after the change: liking adds one, and unliking subtracts one but never
 * goes below 0. For example, unliking at 0 stays 0 and shows placeHolder. The caller keeps the
 * returned count.
 */
fun updateLikeCount(isLiked: Boolean, numView: TextView, likeCount: Int, placeHolder: String = "0"): Int {
    val currentLiked = if (isLiked) likeCount + 1 else (likeCount - 1).coerceAtLeast(0)
    setNumText(numView, currentLiked, placeHolder)

    return currentLiked
}

/**
 * Shows likeCount exactly as given, without adjusting it, and colors the label by state, using the
 * light color when not liked.
 */
fun updateLikeNumAndColor(isLiked: Boolean, numView: TextView, likeCount: Int, placeHolder: String) {
    val shareCurrentLiked = likeCount

    setNumText(numView, shareCurrentLiked, placeHolder)

    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        numView.setTextColor(ContextCompat.getColor(appContext, R.color.app_like_icon_selected))
    } else {
        numView.setTextColor(ContextCompat.getColor(appContext, R.color.app_like_icon_unselected_light))
    }
}

/**
 * Exactly zero shows placeHolder; any other value, negatives included, goes through
 * formatCountCapped.
 */
fun setNumText(numView: TextView, likeCount: Int, placeHolder: String = "0") {
    if (likeCount == 0) {
        numView.text = placeHolder
    } else {
        numView.text = likeCount.formatCountCapped()
    }
}

/**
 * The unliked state uses color_666666 instead of app_like_icon_unselected.
 */
fun setLikeIconStateGrey(isLiked: Boolean, likeIcon: IconFontView) {
    val appContext = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.applicationContext
    if (isLiked) {
        likeIcon.text = appContext.getString(R.string.icon_liked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.app_like_icon_selected)
    } else {
        likeIcon.text = appContext.getString(R.string.icon_unliked)
        likeIcon.textColor = ContextCompat.getColor(appContext, R.color.color_666666)
    }
}

/**
 * This is the same glyph-and-color swap for the stock selection icon, but here the view comes
 * first in the parameters.
 */
fun setStockChoseIcon(iconFontView: IconFontView, isSelected: Boolean) {
    if (isSelected) {
        iconFontView.text = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.getString(R.string.icon_stockchosed)
        iconFontView.textColor = ContextCompat.getColor(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, R.color.icon_stockchosed_color)
    } else {
        iconFontView.text = com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext.getString(R.string.icon_stockchose)
        iconFontView.textColor = ContextCompat.getColor(com.brisazo.vision.vsnapp.VisionApplication.Companion.appContext, R.color.icon_stockchose_color)
    }
}

/**
 * 摇动动画
 */
fun createShakeAnimation(counts: Int): Animation {
    //前两个参数分别为旋转起始角度和结束角度
    val rotateAnimation = RotateAnimation(0f, 20f, Animation.RELATIVE_TO_SELF,
        0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    //参数是摇晃次数
    val interpolator = CycleInterpolator(counts.toFloat())
    // CycleInterpolator maps progress onto a sine wave from -1 to 1. With the 20° end angle, the
    // view swings to +20° and -20° about its center, counts times within 1000ms, and ends at 0°.
    rotateAnimation.interpolator = interpolator
    // repeatCount 0 plays the cycles once; the number of shakes is set by counts, not by repeats.
    rotateAnimation.repeatCount = 0
    rotateAnimation.duration = 1000
    return rotateAnimation
}
