/*
 * Adapter for recommended circles: setCircles replaces the list and rebinds all rows, and each
 * holder shows the circle's name, owner nickname and avatar. A throttled click opens
 * CircleDetailActivity and reports a click. Exposure uses the isTrackShown flag on each
 * TopicCircle: attaching reports a show event only while the flag is false and then sets it, and
 * detaching clears it, so a circle scrolled back into view is reported again. Both events send
 * groupid merged with trackParams.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.topic.TopicCircle
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.circle.CircleDetailActivity
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_template_circle_item.*

/**
 * 推荐圈子
 */
class CircleItemAdapter(
    private val pageName: String, private val trackParams: HashMap<String, Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var circles: List<TopicCircle> = listOf()

    fun setCircles(data: List<TopicCircle>) {
        // The given list is kept as is, and notifyDataSetChanged rebinds every row.
        circles = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return circles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CircleItemViewHolder)?.bindCircle(circles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_template_circle_item)
        return CircleItemViewHolder(view, pageName, trackParams)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? CircleItemViewHolder)?.let { iHolder ->
            iHolder.circle?.let {
                // The flag sits on the data object, so it is shared by every holder bound to the
                // same circle.
                if (!it.isTrackShown) {
                    it.isTrackShown = true
                    val subMap =
                        hashMapOf<String, Any?>("groupid" to it.contentId?.toString())
                    // putAll runs after groupid is set, so a groupid key in trackParams replaces
                    // it.
                    trackParams?.let {
                        subMap.putAll(it)
                    }
                    TrackHelper.trackAutoAppClick(pageName, "推荐圈子显示", subMap)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? CircleItemViewHolder)?.let { iHolder ->
            iHolder.circle?.isTrackShown = false
        }
    }

    class CircleItemViewHolder(
        override val containerView: View,
        val pageName: String,
        trackParams: HashMap<String, Any>?
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // Registered once per holder; circle is read at click time, so the click follows
            // rebinds, and a null contentId makes it do nothing.
            itemView.setThrottledClick {
                circle?.contentId?.toString()?.let {
                    val context = itemView.context
                    context.startActivity(CircleDetailActivity.newIntent(context, it))

                    // As with the show event, trackParams are merged after groupid and can
                    // override it.
                    val subMap = hashMapOf<String, Any?>("groupid" to it)
                    trackParams?.let {
                        subMap.putAll(it)
                    }
                    TrackHelper.trackNativeAppClick(pageName, "点击推荐圈子", subMap)
                }
            }
        }

        var circle: TopicCircle? = null

        fun bindCircle(data: TopicCircle) {
            this.circle = data
            tv_circle_name.text = data.title
            tv_circle_owner_name.text = data.ownerNickname
            // The default head image shows while the avatar loads.
            GlideUtils.with(iv_avatar)
                .load(data.avatar)
                .placeholder(R.mipmap.iv_default_head)
                .into(iv_avatar)
        }
    }
}
