package com.brisazo.elderwand.quote.xuangu.lhb.hot

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.inflateLayout

class LHBContentHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): LHBContentHeaderViewHolder {
            val view = parent.inflateLayout(R.layout.item_xuangu_lhb_hot_plate_list_title)
            return LHBContentHeaderViewHolder(view)
        }
    }
}
