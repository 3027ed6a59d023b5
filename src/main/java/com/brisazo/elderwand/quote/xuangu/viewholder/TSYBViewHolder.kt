/*
 * Shows one report note in a list: title, digest, the publish time, and an optional image. The
 * time is parsed with Joda-Time and converted to the Asia/Shanghai zone before TimeUtils formats
 * it. The image is loaded with Glide, center-cropped and given 3dp rounded corners. getReportNote
 * returns the last bound note, or null before the first bind.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.databinding.VhXuanguTsybItemBinding
import com.brisazo.elderwand.quote.support.tracking.TimeUtils
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TSYBViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var reportNote: XuanGuHomeData.ReportNote? = null
    private var binding = VhXuanguTsybItemBinding.bind(view)

    fun bindData(
        data: XuanGuHomeData.ReportNote
    ) {
        reportNote = data
        binding.tvYbTitle.text = data.title
        binding.tvYbDesc.text = data.digest
        // DateTime.parse throws on text it cannot parse, and that exception propagates out of
        // bindData. Null or blank input skips parsing.
        if (!data.publishedAt.isNullOrBlank()) {
            binding.tvYbTime.text = TimeUtils.formatQuoteTime(
                DateTime.parse(data.publishedAt).toDateTime(
                    DateTimeZone.forID("Asia/Shanghai")
                )
            )
        } else {
            // Cleared explicitly so a recycled row does not keep the previous note's time.
            binding.tvYbTime.text = ""
        }
        if (data.images.isNullOrBlank()) {
            // Hidden when there is no image URL so the previous row's image is not shown.
            binding.ivYbImage.setVisible(false)
        } else {
            binding.ivYbImage.setVisible(true)
            // Glide.with(view) ties the request to that view, and into() replaces any earlier
            // request on it. CenterCrop runs before RoundedCorners, so the corners are rounded on
            // the cropped bitmap, using 3dp converted to pixels.
            Glide.with(binding.ivYbImage)
                .load(data.images)
                .transform(
                    CenterCrop(),
                    RoundedCorners(DensityUtils.dp2px(binding.ivYbImage.context, 3.0f))
                )
                .into(binding.ivYbImage)
        }
    }

    fun getReportNote(): XuanGuHomeData.ReportNote? = reportNote
}
