/*
 * Shows a list of purchased items, with one of two row layouts chosen once from the purchase type
 * passed to the constructor. Data enters through addData or replaceData. Each change triggers a
 * full refresh, and every row is then bound from the shared items list. For the inflated layout,
 * the holder fills the row through a fixed series of bind steps, each of which sets visibility and
 * text for its own views. Row clicks go to onItemClickListener, and the property is read only at
 * click time.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.pay.ProductType
import com.brisazo.data.pay.PurchasedData
import com.brisazo.data.pay.PurchasedType
import com.brisazo.data.pay.SourceType
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatDoubleScaled
import com.brisazo.vision.vsnapp.ktx.formatDuration
import com.brisazo.vision.vsnapp.pay.adapter.purchased.PurchasedViewHolder
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.support.widget.StudyProgressBar
import com.belromex.viewholder.RViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_purchased.*
import kotlinx.android.synthetic.main.item_purchased.view.*

class PurchasedAdapter(purchasedType: PurchasedType?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Fixed at construction, this value alone picks the holder kind in onCreateViewHolder, so all
    // rows of one adapter use the same layout.
    private val purchasedType = purchasedType

    // The property is read when a click happens, not when a row is bound, so it can be set or
    // replaced after rows are already showing.
    var onItemClickListener: ((PurchasedData) -> Unit)? = null
    // Backing list for every row. getData returns this same list, not a copy, so callers see later
    // additions and clears.
    private val items = mutableListOf<PurchasedData>()

    // Appends without filtering duplicates. The full refresh rebinds every row, which also
    // restores the divider on the row that was last before the append.
    fun addData(list: List<PurchasedData>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    // Clears before adding, so passing an empty list empties the view.
    fun replaceData(list: List<PurchasedData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getData(): List<PurchasedData> {
        return items
    }

    override fun getItemCount(): Int = items.size

    // For the inflated layout, the click listener is set here on each bind so that the lambda
    // captures the current row's data. The other holder kind gets its click routing once, at
    // creation.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        if (holder is PurchasedHolder) {
            holder.itemView.setOnClickListener {
                // Clicks on unpublished column articles are swallowed, and the listener is never
                // called for them.
                if (data.productType == ProductType.COLUMN_ARTICLE && !data.isPublished()) {
                    return@setOnClickListener
                }
                onItemClickListener?.invoke(data)
            }
            // The total count is passed along so the holder can tell whether this position is the
            // last row.
            holder.bindData(data, position, items.size)
        } else if (holder is RViewHolder<*, *>) {
            (holder as RViewHolder<PurchasedData, PurchasedViewHolder>).bindData(data)
        }
    }

    // viewType is ignored. Only CSCOURSE uses the external holder type, and every other value,
    // including null, inflates item_purchased.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (purchasedType == PurchasedType.CSCOURSE) {
            RViewHolder<PurchasedData, PurchasedViewHolder>(PurchasedViewHolder.create(parent) {
                it.clickListener = { data -> onItemClickListener?.invoke(data) }
            })
        } else {
            PurchasedHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_purchased, parent, false))
        }
    }

    class PurchasedHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Rows are recycled, so each bind step sets visibility on every branch it takes. Otherwise
         * a view shown for one item would stay visible for the next.
         */
        fun bindData(data: PurchasedData, position: Int, count: Int) {
            bindCover(data)
            itemView.tv_title.text = data.showProductName
            bindLabel(data)
            bindTopTips(data)
            bindStudyProgress(data)
            bindPublishedStatus(data)
            bindBottomTips(data)
            // Hides the divider only on the last row. With count 5, position 4 hides it and
            // positions 0 to 3 show it.
            itemView.purchased_line.setVisible(position != count - 1)
        }

        private fun bindCover(data: PurchasedData) {
            // CAISHANG covers load as a center-cropped bitmap with no rounding and no placeholder.
            // A blurred copy is then applied as the view background.
            if (data.source == SourceType.CAISHANG) {
                GlideApp.with(iv_image)
                        .asBitmap()
                        .load(data.showProductCover)
                        .centerCrop()
                        .into(object : com.bumptech.glide.request.target.BitmapImageViewTarget(iv_image) {
                            override fun setResource(resource: Bitmap?) {
                                super.setResource(resource)
                                // A null resource means no image was set, so the blur step is
                                // skipped.
                                if (resource != null) {
                                    // A blurred copy of the cover becomes the image background
                                    val blurComposer = jp.wasabeef.blurry.Blurry.with(iv_image.context)
                                    blurComposer.radius(2)
                                    // The capture runs after super.setResource, so it reads the
                                    // view with the new bitmap already drawn. The blurred result
                                    // arrives asynchronously.
                                    blurComposer.capture(iv_image).getAsync { blurred ->
                                        iv_image.setBackground(BitmapDrawable(iv_image.resources, blurred))
                                    }
                                }
                            }
                        })
            } else {
                // All other sources are center-cropped first and then given 3dp rounded corners.
                // The placeholder shows while the image loads.
                GlideApp.with(iv_image)
                        .load(data.showProductCover)
                        .transform(CenterCrop(),
                                RoundCornerTransform(q.rorbin.badgeview.DisplayUtil.dp2px(containerView.context, 3F)))
                        .placeholder(R.drawable.global_place_video_vertical)
                        .into(iv_image)
            }
        }


        private fun bindLabel(data: PurchasedData) {
            // The label is made visible first because a recycled row may have had it hidden by the
            // else branch.
            itemView.tv_label.visible()
            when (data.getPurchasedType()) {
                // For both course kinds, buyType 2 switches the label text.
                PurchasedType.COURSE, PurchasedType.CSCOURSE -> itemView.tv_label.text = if (data.buyType == 2) "联通福利" else "课程"
                PurchasedType.LIVE -> itemView.tv_label.text = "直播"
                PurchasedType.CIRCLE -> itemView.tv_label.text = "学习班"
                PurchasedType.ARTICLE -> itemView.tv_label.text = "文章"
                PurchasedType.COLUMN -> itemView.tv_label.text = "专栏"
                else -> itemView.tv_label.gone()
            }
        }

        private fun bindTopTips(data: PurchasedData) {
            // These reset background, padding and text size to defaults, because only the living
            // branch changes them and a recycled view would otherwise keep the badge style.
            itemView.tv_top_tips.setBackgroundResource(0)
            itemView.tv_top_tips.setPadding(0, 0, 0, 0)
            itemView.tv_top_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F)
            when {
                // Both live kinds show liveStatus as text, with a style that depends on state.
                // Living gets a 10dp white badge with 5dp horizontal and 2dp vertical padding.
                // Playback and all other states get only their own text colour.
                data.productType == ProductType.PAID_LIVE || data.productType == ProductType.SERIES_LIVE -> {
                    itemView.tv_top_tips.visible()
                    itemView.tv_top_tips.typeface = FontFaces.getAlibabaPuhuitiTypeface(itemView.tv_top_tips.context)
                    itemView.tv_top_tips.text = data.liveStatus
                    when {
                        data.isLiving() -> {
                            itemView.tv_top_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                            itemView.tv_top_tips.setTextColor(Color.parseColor("#ffffff"))
                            itemView.tv_top_tips.setBackgroundResource(R.drawable.bg_live_text)
                            itemView.tv_top_tips.setPadding(
                                    dpToPx(itemView.tv_top_tips.context, 5F),
                                    dpToPx(itemView.tv_top_tips.context, 2F),
                                    dpToPx(itemView.tv_top_tips.context, 5F),
                                    dpToPx(itemView.tv_top_tips.context, 2F))
                        }
                        data.isPlayback() -> itemView.tv_top_tips.setTextColor(Color.parseColor("#DBA65C"))
                        else -> itemView.tv_top_tips.setTextColor(Color.parseColor("#FF3333"))
                    }
                }
                data.productType == ProductType.ALBUM -> {
                    itemView.tv_top_tips.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // Shown only when the lesson count is above zero, and a null product counts as
                    // zero. The text is still set while hidden.
                    itemView.tv_top_tips.setVisible((data.product?.number ?: 0) > 0)
                    itemView.tv_top_tips.text = " ${data.product?.number}节课"
                    itemView.tv_top_tips.setTextColor(Color.parseColor("#666666"))
                }
                data.productType == ProductType.ANCHOR_COLUMN
                        || data.productType == ProductType.JOIN_CIRCLE
                        || data.productType == ProductType.JOIN_CIRCLE_PERIOD -> {
                    itemView.tv_top_tips.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    when {
                        // Expired is tested before near-expired, so an item that is both shows the
                        // expired text.
                        data.isExpired() -> {
                            itemView.tv_top_tips.visible()
                            itemView.tv_top_tips.text = "已到期"
                            itemView.tv_top_tips.setTextColor(Color.parseColor("#FF3333"))
                        }
                        data.isNearExpired() -> {
                            itemView.tv_top_tips.visible()
                            itemView.tv_top_tips.text = "即将到期"
                            itemView.tv_top_tips.setTextColor(Color.parseColor("#FF3333"))
                        }
                        else -> {
                            itemView.tv_top_tips.gone()
                        }
                    }
                }
                else -> itemView.tv_top_tips.gone()
            }
        }

        private fun bindStudyProgress(data: PurchasedData) {
            // Progress appears only for VISION albums. Progress is a fraction, and a null product
            // counts as 0.0.
            if (data.source == SourceType.VISION && data.productType == ProductType.ALBUM) {
                val progress = data.product?.progress ?: 0.0
                itemView.tv_study_progress.visible()
                when {
                    // At 1.0 or more the bar and the action are hidden and the text is fixed at
                    // 100%. This means a value above 1.0 never shows above 100%.
                    progress >= 1.0 -> {
                        itemView.study_progress_bar.gone()
                        itemView.tv_study_action.gone()
                        itemView.tv_study_progress.text = "已学100%"
                    }
                    else -> {
                        itemView.study_progress_bar.visible()
                        // The fraction is scaled to a percentage before formatting. For example,
                        // 0.456 becomes 45.6, which is passed to formatDoubleScaled.
                        itemView.tv_study_progress.text = "已学${(progress * 100).formatDoubleScaled()}%"
                        itemView.study_progress_bar.setCurrentProgress(progress.toFloat())
                        val action = data.statusName
                        // The action shows only for published items with a non-empty statusName.
                        // The text is assigned even when hidden.
                        itemView.tv_study_action.setVisible(data.isPublished() && !action.isNullOrEmpty())
                        itemView.tv_study_action.text = action
                    }
                }
            } else if (data.source == SourceType.CAISHANG) {
                // CAISHANG rows show the action whenever statusName is non-empty, without the
                // published check, and never show progress.
                val action = data.statusName
                itemView.tv_study_action.setVisible(!action.isNullOrEmpty())
                itemView.tv_study_action.text = action
                itemView.tv_study_progress.gone()
                itemView.study_progress_bar.gone()
            } else {
                itemView.tv_study_action.gone()
                itemView.tv_study_progress.gone()
                itemView.study_progress_bar.gone()
            }
        }

        private fun bindPublishedStatus(data: PurchasedData) {
            // The unpublished badge covers albums and column articles. Of these, only column
            // articles also have their clicks blocked.
            if ((data.productType == ProductType.ALBUM || data.productType == ProductType.COLUMN_ARTICLE) && !data.isPublished()) {
                itemView.tv_published_status.visible()
            } else {
                itemView.tv_published_status.gone()
            }
        }

        private fun bindBottomTips(data: PurchasedData) {
            if (data.productType == ProductType.PAID_LIVE) {
                itemView.tv_bottom_tips.visible()
                if (data.isPlayback()) {
                    // Paid live playback shows the formatted duration, and a null product gives a
                    // duration of 0. Otherwise the start time is shown.
                    itemView.tv_bottom_tips.text = formatDuration(data.product?.duration ?: 0).toString()
                } else {
                    itemView.tv_bottom_tips.text = "${data.product?.liveTime} 开播"
                }
                itemView.tv_bottom_tips.setTextColor(Color.parseColor("#666666"))
            } else if (data.productType == ProductType.SERIES_LIVE) {
                itemView.tv_bottom_tips.visible()
                if (data.isPlayback()) {
                    // Series live playback shows the number of lives, and a null product gives 0.
                    itemView.tv_bottom_tips.text = "${data.product?.liveCount ?: 0}节直播"
                } else {
                    itemView.tv_bottom_tips.text = "${data.product?.liveTime} 开播"
                }
                itemView.tv_bottom_tips.setTextColor(Color.parseColor("#666666"))
            } else if (data.productType == ProductType.ANCHOR_COLUMN
                    || data.productType == ProductType.JOIN_CIRCLE
                    || data.productType == ProductType.JOIN_CIRCLE_PERIOD) {
                itemView.tv_bottom_tips.visible()
                // Expiring kinds always show the validity date, matching the kinds checked in
                // bindTopTips.
                itemView.tv_bottom_tips.text = "有效期 ${data.product?.validDate}"
                itemView.tv_bottom_tips.setTextColor(Color.parseColor("#666666"))
            } else {
                itemView.tv_bottom_tips.gone()
            }
        }
    }
}
