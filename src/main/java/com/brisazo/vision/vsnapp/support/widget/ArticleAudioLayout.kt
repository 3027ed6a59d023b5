/*
 * Lays out audio for an article list item. It inflates a layout with two alternative groups, one
 * plain and one with a cover image. bindAudio picks the group by whether the first image has a
 * non-blank URL. It writes the duration into the text view of the visible group and, for the cover
 * case, loads the image with Glide, center-cropped with 3 dp rounded corners. setDuration only
 * updates the plain group's duration text.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.Image
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import kotlinx.android.synthetic.main.widget_article_item_audio.view.*

/**
* @Description:文章列表音频布局
*/
class ArticleAudioLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(
                R.layout.widget_article_item_audio,
                this,
                true
        )
    }

    fun setDuration(duration: String) {
        tv_duration.text = duration
    }

    fun bindAudio(duration: String, image: List<Image>?) {
        // Only the first image is considered. A null list, an empty list or a null or blank URL
        // all take the plain-audio branch.
        val coverUrl = image?.firstOrNull()?.url
        group_audio.setVisible(coverUrl.isNullOrBlank())
        group_audio_with_cover.setVisible(!coverUrl.isNullOrBlank())
        if (coverUrl.isNullOrBlank()) {
            tv_duration.text = duration
        } else {
            // The cover loads through GlideUtils with this view as the lifecycle owner, and the
            // image goes into iv_audio_cover.
            GlideUtils.with(this)
                    .load(coverUrl)
                    .apply(RequestOptions()
                            .centerCrop()
                            .transform(RoundCornerTransform(context.dp2px(3f)))
                    )
                    .into(iv_audio_cover)
            tv_duration2.text = duration
        }
    }
}
