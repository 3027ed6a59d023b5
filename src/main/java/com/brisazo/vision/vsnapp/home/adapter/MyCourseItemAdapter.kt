/*
 * Adapter for the my-course list. It inflates item_my_course rows, binds each MyCourseItem from
 * data, and hides the divider only on the final row. It calls onPageHidden when a row is attached
 * and onPageShown when it is detached. In MyCourseItemViewHolder these pass the holder to
 * register5 and unregister5 of EventSubscriberHelper.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

class MyCourseItemAdapter(
    private val pageName: String,
    private val homeTrackParams: HomeTrackParams
) : NBaseRecyclerViewAdapter<MyCourseItem, MyCourseItemViewHolder>() {

    override fun onBindViewHolder(holder: MyCourseItemViewHolder, position: Int) {
        holder.bind(data[position])

        //除最后一个item，其它item都显示底部的分割线
        holder.setBottomLineVisible(position != itemCount - 1)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCourseItemViewHolder {
        return MyCourseItemViewHolder(
            view = parent.inflateLayout(R.layout.item_my_course, parent, false),
            pageName = pageName,
            homeTrackParams = homeTrackParams
        )
    }

    override fun onViewAttachedToWindow(holder: MyCourseItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The check always passes, because MyCourseItemViewHolder implements EventSubscriber.
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: MyCourseItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
    }

}
