/*
 * Shows one wish gift: the gift image, with a default head image as the placeholder and on error,
 * and a progress label below it. The label reads "progress/limit" with only the progress number
 * colored. Once progress reaches a positive limit, it reads a completion text instead, and the
 * whole text is colored. A null binding or null data leaves the view unchanged.
 */
package com.brisazo.vision.vsnapp.live.room.widget.wish

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetLiveWishFlipperItemBinding

class LiveWishFlipperItemView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var viewBinding: WidgetLiveWishFlipperItemBinding? =
        WidgetLiveWishFlipperItemBinding.inflate(LayoutInflater.from(mContext), this, true)

    fun setData(data: AuthorWishGiftData?) {
        // The image view is checked first and the data second, so nothing is loaded or written
        // unless both are present.
        val binding = viewBinding?.giftImage ?: return
        data ?: return
        GlideUtils.with2(mContext).load(data.gift?.image).placeholder(R.mipmap.iv_default_head)
            .error(R.mipmap.iv_default_head).into(binding)

        setWishGiftProgress(data)
    }

    /**
     * 设置礼物许愿进度
     */
    private fun setWishGiftProgress(data: AuthorWishGiftData) {
        val stringBuilder = SpannableStringBuilder()
        val progress = data.progress ?: 0

        val topLimit = data.toplimit ?: 0
        // A limit below 1 means no goal, so the fraction is always shown. For example, progress 3
        // with limit 10 gives "3/10". Progress 5 with a null limit gives "5/0". Progress 10 with
        // limit 10 takes the completion branch.
        if (1 > topLimit || progress < topLimit) {
            val startPosition: Int = stringBuilder.length
            val progressStr = progress.toString()
            stringBuilder.append(progressStr)
            // The end is taken before "/limit" is appended, so the color span covers only the
            // progress digits.
            val endPosition: Int = stringBuilder.length
            val topLimitStr = "/$topLimit"
            stringBuilder.append(topLimitStr)

            stringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFD500")),
                startPosition,
                endPosition,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            stringBuilder.append("已达成")
            stringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFD500")),
                0,
                stringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        viewBinding?.progressText?.text = stringBuilder
    }
}
