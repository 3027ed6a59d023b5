/*
 * Wraps one ad row in a BaseVideoAdapter list. The row view is bound once through
 * ItemAdKaiJiaBinding when the holder is built. The owning adapter is held through a
 * WeakReference, so the holder does not keep it alive.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.KjAd
import com.brisazo.vision.vsnapp.databinding.ItemAdKaiJiaBinding
import java.lang.ref.WeakReference

class KaiJiaAdViewHolder(private val containerView: View, adapter: BaseVideoAdapter) : RecyclerView.ViewHolder(containerView) {

    private val adAdapter = WeakReference(adapter)

    val binding = ItemAdKaiJiaBinding.bind(containerView)

    fun recycle() {

    }

    fun bindAd(data: KjAd) {
    }


}
