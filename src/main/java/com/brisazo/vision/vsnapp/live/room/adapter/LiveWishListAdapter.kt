/*
 * Shows an author's wish gifts as a list, each with a gift image, a name and a progress count and
 * bar, and sends support taps to an optional listener. setWishes copies the items and redraws all
 * rows. Each holder keeps its item so the support tap can pass it on. bindProgress turns the
 * progress and target values into highlighted text and a bar fraction.
 */
package com.brisazo.vision.vsnapp.live.room.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.vision.ktx.setSafeClick
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemLiveWishBinding
import kotlinx.android.extensions.LayoutContainer

/**
 * An itemWidth of 0 keeps the width from the item layout; any other value is applied to each row
 * when it is created.
 */
class LiveWishListAdapter(val itemWidth: Int = 0) : RecyclerView.Adapter<LiveWishListAdapter.LiveWishViewHolder>() {

    interface OnWishSupportListener {
        fun onSupportClick(data: AuthorWishGiftData?)
    }

    /**
     * When null, support taps are dropped.
     */
    var listener: OnWishSupportListener? = null

    private val wishes = arrayListOf<AuthorWishGiftData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveWishViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.item_live_wish, parent, false)
        return LiveWishViewHolder(root)
    }

    fun setWishes(data: List<AuthorWishGiftData>) {
        this.wishes.clear()
        this.wishes.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = wishes.size

    override fun onBindViewHolder(holder: LiveWishViewHolder, pos: Int) {
        holder.bind(wishes[pos])
    }

    inner class LiveWishViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val binding = ItemLiveWishBinding.bind(containerView)

        private var wish: AuthorWishGiftData? = null

        init {
            binding.tvWishSupport.setSafeClick {
                // Passes the item the holder keeps, which is still null if the tap comes before
                // the first bind.
                listener?.onSupportClick(wish)
            }

            if (itemWidth != 0) {
                // Set once per holder in init because every row gets the same width; the layout
                // params exist because the view is inflated with its parent.
                containerView.layoutParams.width = itemWidth
            }
        }

        private fun bindProgress(data: AuthorWishGiftData) {
            val progress = SpannableStringBuilder()

            // A null progress or a null target is shown and computed as 0.
            val wishValue = data.progress ?: 0
            val targetValue = data.toplimit ?: 0

            val wishValueStart = progress.length
            progress.append(wishValue.toString())
            val wishValueEnd = progress.length
            progress.append("/$targetValue")
            // Only the progress digits are colored; for example, progress 30 and target 120 give
            // "30/120" with "30" highlighted.
            progress.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFD500")),
                wishValueStart,
                wishValueEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvWishProgress.text = progress

            // A target of 0 gives 0 instead of dividing by zero; otherwise 30/120 gives 0.25, and
            // progress above the target gives a value above 1, passed on unchanged.
            val progressValue = if (targetValue == 0) 0f else wishValue / targetValue.toFloat()
            binding.progressBar.setCurrentProgress(progressValue)
        }

        fun bind(data: AuthorWishGiftData) {
            this.wish = data

            GlideApp.with(containerView.context)
                    .load(data.gift?.image)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .error(R.drawable.global_place_video_vertical)
                    .into(binding.ivGiftImage)

            binding.tvGiftName.text = data.gift?.name

            bindProgress(data)
        }

    }

}
