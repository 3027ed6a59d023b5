/*
 * Shows a rating summary: stars, the average score and the number of raters. setData hides the
 * whole view when there is no info or fewer than 10 ratings. Otherwise it shows the view, rounds
 * the average for the star bar and prints the raw average and the count as text.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.AppraiseInfo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.databinding.WidgetAppraiseInfoBinding
import com.brisazo.vision.vsnapp.ktx.roundToHalf

class AppraiseInfoView : ConstraintLayout {

    private val mContext: Context = context
    private var binding: WidgetAppraiseInfoBinding

    /**
     * Only the constructors that take attributes exist, so the view is meant to be inflated from
     * XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = WidgetAppraiseInfoBinding.inflate(LayoutInflater.from(mContext), this, true)
    }

    fun setData(appraiseInfo: AppraiseInfo?) {
        // A missing count counts as 0, so it hides the view. For example, 9 ratings hide the view
        // and 10 show it.
        if (appraiseInfo == null || (appraiseInfo.count ?: 0) < 10) {
            hide()
            return
        }
        show()
        val average = appraiseInfo.average ?: 0f
        // Only the star bar uses the rounded value. The score text shows the average unrounded.
        binding.rbAppraise.rating = average.roundToHalf()

        binding.tvAppraiseScore.text = "${average}分"
        binding.tvAppraise.text = "${appraiseInfo.count ?: 0}人评分"
    }

    fun getMContext(): Context {
        return mContext
    }
}
