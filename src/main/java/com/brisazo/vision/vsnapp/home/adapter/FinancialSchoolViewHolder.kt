/*
 * Binds one FinancialSchool item into a list row. It loads the item's image with a center-crop and
 * 3dp rounded corners, and shows a local drawable with the same shape while the image loads. It
 * shows or hides the lock icon from the power flag and picks the avatar and live indicator from
 * the type string. bind stores the item in financialSchool so callers can read which item the row
 * shows.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.topic.FinancialSchool
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemFinancialSchoolBinding
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class FinancialSchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemFinancialSchoolBinding.bind(itemView)

    /**
     * Null until the first bind; only bind assigns it, and outside code can only read it.
     */
    var financialSchool: FinancialSchool? = null
        private set

    fun bind(financialSchool: FinancialSchool) {
        this.financialSchool = financialSchool
        val context = itemView.context

        val centerCrop = CenterCrop()
        val roundedCornersTransformation = RoundedCornersTransformation(
            DensityUtils.dp2px(context, 3f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
        // Center-crop runs before rounding, so the corners are cut on the already-cropped bitmap;
        // the 3dp radius is converted to pixels for the current screen.
        val multi = MultiTransformation<Bitmap>(
            centerCrop,
            roundedCornersTransformation
        )
        // This request is the thumbnail for the main load, so the local drawable appears with the
        // same crop and corners until the remote image arrives.
        val transitionOptions = GlideUtils.with(context).load(R.drawable.global_place_video_horizontal).transform(multi)

        GlideUtils.with(binding.ivImg).load(financialSchool.imageUrl).transform(multi).thumbnail(transitionOptions).into(binding.ivImg)

        // power is nullable, so both null and false show the lock.
        if (financialSchool.power == true) {
            binding.ivIconLock.hide()
        }else {
            binding.ivIconLock.show()
            binding.ivIconLock.setImageResource(R.drawable.icon_financial_lock)
        }

        // Both live indicators are hidden first so a recycled row drops the previous item's state;
        // only the second type branch shows one again.
        binding.ivAnimView.hide()
        binding.ivNoneLiveImage.hide()
        // Any other type string leaves ivAvatar with whatever image it last held.
        when(financialSchool.type){
            "真芝灼见" -> {
                binding.ivAvatar.setImageResource(R.drawable.icon_financial_zhen_zhi_zhuo_jian)
            }
            "芝无不言" -> {
                binding.ivAvatar.setImageResource(R.drawable.icon_financial_zhi_wu_bu_yan)
                // A null isLive counts as not live.
                if (financialSchool.isLive == true) {
                    binding.ivAnimView.show()
                    binding.ivAnimView.setAnimationRes(R.drawable.anim_financial_living)
                }else {
                    binding.ivNoneLiveImage.show()
                    binding.ivNoneLiveImage.setImageResource(R.drawable.icon_financial_non_living)
                }
            }
        }
    }
}
