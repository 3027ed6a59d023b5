/*
 * Shows learning courses in a RecyclerView whose cover size depends on how many courses are
 * listed: two or fewer get a wider cover, more get a narrower one. Both widths are computed once
 * in the constructor from the screen width. The inner view holder reads the adapter's items,
 * widths and click callback directly. setItems replaces the list and rebinds every row, which
 * reapplies the size choice. Covers load through Glide, center-cropped with rounded top corners.
 */
package com.brisazo.vision.vsnapp.me.course

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnClickListenerWithDelay
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemLearningCourseBinding
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class LearningCourseAdapter(context: Context) :
    RecyclerView.Adapter<LearningCourseAdapter.LearningCourseViewHolder>() {

    // screen width: real metrics on API 17+, display metrics otherwise
    private val itemWidth: Int =
        ((if (Build.VERSION.SDK_INT >= 17) {
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            context.resources.displayMetrics.widthPixels
        }) - DensityUtils.dp(context, 56f)) / 2
    private val wideItemWidth: Int =
        ((if (Build.VERSION.SDK_INT >= 17) {
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                .getRealMetrics(metrics)
            metrics.widthPixels
        } else {
            context.resources.displayMetrics.widthPixels
        }) - DensityUtils.dp(context, 62f)) * 3 / 7

    private var items: List<MyCourseItem> = emptyList()
    var onItemClickListener: ((MyCourseItem) -> Unit)? = null

    /**
     * Used as the radius of the cover's rounded top corners.
     */
    private val spacing = DensityUtils.dp(context, 3f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearningCourseViewHolder {
        return LearningCourseViewHolder(parent.inflateLayout(R.layout.item_learning_course))
    }

    override fun onBindViewHolder(holder: LearningCourseViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: List<MyCourseItem>) {
        this.items = list
        notifyDataSetChanged()
    }

    inner class LearningCourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var item: MyCourseItem? = null
        private val binding = ItemLearningCourseBinding.bind(view)

        init {
            // Registered once per holder; it reads item at tap time, so a recycled holder reports
            // the course it currently shows, and a holder never bound does nothing.
            itemView.setOnClickListenerWithDelay {
                item?.let { onItemClickListener?.invoke(it) }
            }
        }

        fun bind(data: MyCourseItem, position: Int) {
            this.item = data
            binding.apply {
                textView.text = data.name
                // Status icon appears on the first row only; both cases are set because holders
                // are recycled.
                ivStatus.setVisible(position == 0)
                // The rule uses the whole list's size, not the position, so all rows share one
                // size. Example on a 1080px screen where 56dp and 62dp come to 168 and 186px: two
                // items give width (1080-168)/2 = 456 and height 456*90/159 = 258; three give
                // (1080-186)*3/7 = 383 and 383*79/140 = 216.
                if (items.size <= 2) {
                    imageView.layoutParams.width = itemWidth
                    imageView.layoutParams.height = itemWidth * 90 / 159
                } else {
                    imageView.layoutParams.width = wideItemWidth
                    imageView.layoutParams.height = wideItemWidth * 79 / 140
                }
                // Crops to the view's box, then rounds only the top corners with radius spacing
                // and no margin.
                val transform = MultiTransformation<Bitmap>(
                    CenterCrop(),
                    RoundedCornersTransformation(spacing, 0, RoundedCornersTransformation.CornerType.TOP)
                )
                GlideUtils.with(binding.imageView).load(data.cover)
                    .placeholder(R.drawable.global_place_video_vertical).centerCrop()
                    .transform(transform).into(binding.imageView)
            }
        }
    }
}
