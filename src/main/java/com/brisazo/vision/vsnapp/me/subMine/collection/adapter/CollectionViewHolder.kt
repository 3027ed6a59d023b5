/*
 * Fills one collection row and forwards its taps and long presses to CollectionAdapter. bind
 * stores the item, then draws the cover with duration, the label-prefixed title, the author and
 * the sold-out marker, and sets both listeners. Every helper reads the stored item, so bind must
 * run first. An unpublished item shows the sold-out marker and ignores taps, but a long press
 * still reaches the adapter.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.Collection
import com.brisazo.data.CollectionType
import com.brisazo.data.video.ArticleType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setDelayedClickListener
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.support.widget.RoundedLabelSpan
import kotlinx.android.extensions.LayoutContainer

class CollectionViewHolder(
    override val containerView: View,
    private val adapter: CollectionAdapter
) : RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener, View.OnLongClickListener {

    /**
     * Set by bind. It is null only before the first bind, and then every helper returns early.
     */
    private var item: Collection? = null

    fun bind(item: Collection) {
        this.item = item
        bindCover()
        bindTitle()
        bindAuthor()
        bindSoldOut()
        itemView.setDelayedClickListener(delayMillis = 500L, listener = this)
        // setOnLongClickListener replaces any earlier listener, so rebinding a recycled view does
        // not stack handlers.
        itemView.setOnLongClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == itemView) {
            onContentClick()
        }
    }

    /**
     * Returns true only when a bound item exists, which consumes the press so no click follows.
     * adapterPosition can be RecyclerView.NO_POSITION while the row is being removed, and that
     * value is passed on unchanged.
     */
    override fun onLongClick(v: View?): Boolean {
        return if (v == itemView) {
            item?.let {
                adapter.dispatchLongClick(it, adapterPosition)
                true
            } ?: false
        } else {
            false
        }
    }

    /**
     * isPublished == false blocks the tap, while null or true lets it through. This matches
     * bindSoldOut, which shows the marker only for false.
     */
    private fun onContentClick() {
        val item = item ?: return
        if (item.isPublished == false) {
            return
        }
        adapter.handleItemClick(item)
    }

    private fun bindAuthor() {
        val item = item ?: return
        containerView.findViewById<TextView>(R.id.tv_anchor_name).text = item.author?.nickname
    }

    private fun bindCover() {
        // One CenterCrop instance is shared by the placeholder request and the main request, so
        // both are cropped the same way.
        val symbols = CenterCrop()
        val request =
            GlideApp.with(containerView.findViewById<ImageView>(R.id.iv_cover)).load(R.drawable.global_place_video_horizontal).transform(symbols)
        // The placeholder request is passed as the thumbnail and shown while the cover loads or when the
        // source is null.
        GlideApp.with(containerView.findViewById<ImageView>(R.id.iv_cover)).load(getCoverSource())
            .thumbnail(request)
            .transform(symbols)
            .into(containerView.findViewById<ImageView>(R.id.iv_cover))

        bindDuration()
    }

    /**
     * Only VIDEO rows show the duration, and a null duration is formatted as 0. Every other type
     * hides the view, which a recycled row needs after a video bind left it visible.
     */
    private fun bindDuration() {
        item?.let {
            if (it.targetType == CollectionType.VIDEO) {
                containerView.findViewById<TextView>(R.id.tv_duration).show()
                containerView.findViewById<TextView>(R.id.tv_duration).text =
                    TimeFormatter.formatMinutesSeconds(it.duration ?: 0)
            } else {
                containerView.findViewById<TextView>(R.id.tv_duration).setGone(true)
            }
        }
    }

    private fun bindSoldOut() {
        val item = item ?: return
        // setGone(true) hides the marker, so it shows only when isPublished is exactly false; null
        // counts as published.
        containerView.findViewById<TextView>(R.id.tv_sold_out).setGone(item.isPublished != false)
    }

    /**
     * Articles use image, videos use cover and PDFs a bundled drawable. Any other or null type
     * returns null.
     */
    private fun getCoverSource(): Any? {
        val item = item ?: return null
        return when (item.targetType) {
            CollectionType.ARTICLE -> item.image
            CollectionType.VIDEO -> item.cover
            CollectionType.PDF -> R.drawable.icon_circle_pdf
            else -> null
        }
    }

    /**
     * Builds the title in a fixed order: the course label for circle articles or videos, then the
     * unlock label, then the column label, then the trimmed fixedTitle. Each label is appended as
     * its own text with a RoundedLabelSpan over it, so a circle video needing unlock gets two
     * chips before its title. A null fixedTitle leaves only the labels.
     */
    private fun bindTitle() {
        val item = item ?: return
        val context = itemView.context
        val displayTitle = SpannableStringBuilder().also {
            if (shouldShowCourseLabel(item)) {
                val label =
                    if (item.targetType == CollectionType.VIDEO) "学习班视频" else "学习班文章"
                val labelDrawable = context.createLabelDrawable(label)
                it.append(label, labelDrawable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (item.needUnlock()) {
                it.append(
                    "待解锁",
                    context.createLabelDrawable("待解锁"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (item.getType() == ArticleType.COLUMN) {
                it.append(
                    "专栏文章",
                    context.createLabelDrawable("专栏文章"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            item.fixedTitle?.trim()?.let { title -> it.append(title) }
        }
        containerView.findViewById<TextView>(R.id.tv_title).text = displayTitle
    }

    // Course label only for circle items that are articles or videos
    private fun shouldShowCourseLabel(item: Collection): Boolean {
        return item.isQuanzi == true && (item.targetType == CollectionType.ARTICLE || item.targetType == CollectionType.VIDEO)
    }

    /**
     * Builds one label chip with 10sp text, 4dp by 2dp padding, 4dp corners, a white fill and a
     * 0.5dp border, using colors read from resources. A new span is made for each label on every
     * bind.
     */
    private fun Context.createLabelDrawable(labelText: String): RoundedLabelSpan {
        val textColor = resources.getColor(R.color.collection_label_text)
        val borderColor = resources.getColor(R.color.collection_label_border)
        val horizontalPadding = DensityUtils.dpToPx(this, 4f)
        val verticalPadding = DensityUtils.dpToPx(this, 2f)
        return RoundedLabelSpan(
            context = this,
            labelText = labelText,
            textSize = DensityUtils.spToPx(this, 10f).toFloat(),
            horizontalPadding = horizontalPadding.toFloat(),
            verticalPadding = verticalPadding.toFloat()
        ).apply {
            // Inside apply the plain this is the span, so the Context receiver has to be named
            // with this@createLabelDrawable.
            cornerRadius = DensityUtils.dpToPx(this@createLabelDrawable, 4f).toFloat()
            backgroundColor = Color.WHITE
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // The local color values shadow the span properties of the same names. this. selects
            // the span's field, and the right side is the resource color.
            this.textColor = textColor
            showBorder = true
            borderWidth = DensityUtils.dpToPx(this@createLabelDrawable, 0.5f).toFloat()
            this.borderColor = borderColor
        }
    }
}
