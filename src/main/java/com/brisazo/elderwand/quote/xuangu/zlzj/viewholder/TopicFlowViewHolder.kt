/*
 * Shows a list of TopicFlow items in a ViewFlipper that rotates one two-line row per item, each
 * row a red time stamp followed by the title, and opens an item's jumpUrl when it is tapped.
 * setPageInfo stores the page title and home type, which choose the icon and the analytics event
 * name. onBind rebuilds or reuses the flipper's children and restarts rotation. Both the action
 * view and each row report the click through reportClickEvent before navigating. The companion
 * factory inflates the layout and builds the holder.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brisazo.elderwand.httpprovider.data.xuangu.TopicFlow
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemVhXuanguTopicFlowBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import org.joda.time.LocalDateTime
import java.util.HashMap

class TopicFlowViewHolder(view: View) : BaseViewHolder2<List<TopicFlow>>(view) {
    /**
     * Sent as the page name with every click event, and stays empty until setPageInfo is called.
     */
    private var pageTitle : String = "";
    /**
     * Null until setPageInfo runs; any value other than LHB, null included, takes the main fund
     * branch for both the icon and the event name.
     */
    private var homeType :XuanGuHomeType? = null;

    private lateinit var binding: ItemVhXuanguTopicFlowBinding

    /**
     * One row per item: it fills the flipper frame, wraps to at most two lines and ends longer
     * titles with an ellipsis.
     */
    private fun createTextView(): TextView {
        return TextView(getContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 2;
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    override fun onInitView(view: View) {
        binding = ItemVhXuanguTopicFlowBinding.bind(view)
        binding.viewFlipper.setInAnimation(
            getContext(),
            com.brisazo.elderwand.quote.R.anim.topic_flow_in
        )
        binding.viewFlipper.setOutAnimation(
            getContext(),
            com.brisazo.elderwand.quote.R.anim.topic_flow_out
        )
        // Opens the topic that the flipper is currently showing
        binding.ifvAction.setDebouncedClick {
            // The displayed child's index doubles as the list position, because onBind keeps the
            // children in the same order as the data.
            val position = binding.viewFlipper.indexOfChild(binding.viewFlipper.currentView)
            (getContext() as? FragmentActivity)?.let { activity ->
                reportClickEvent()
                // getOrNull covers a position of -1 or one past the list, and then nothing opens;
                // the click event has already been reported by this point, also when jumpUrl is
                // blank.
                data?.getOrNull(position)?.let {
                    if (!it.jumpUrl.isNullOrBlank()) {
                        AppNavigationModule.getModule().openUrl(activity, it.jumpUrl)
                    }
                }
            }
        }
        // homeType is read for the icon only here, so setPageInfo has to run before the view is
        // initialised for the LHB icon to show; later calls change only the event name.
        if(homeType == XuanGuHomeType.LHB){
            binding.ivImage.setImageResource(
                com.brisazo.elderwand.quote.R.drawable.ic_lhb_topic_flow
            )
        }else{
            binding.ivImage.setImageResource(
                com.brisazo.elderwand.quote.R.drawable.ic_zlzj_topic_flow
            )
        }
    }

    private fun reportClickEvent() {
        if(homeType == XuanGuHomeType.LHB){
            AnalyticsTracker.track(pageTitle, "点击龙虎榜复盘", HashMap())
        }else{
            AnalyticsTracker.track(pageTitle, "点击主力资金复盘", HashMap())
        }
    }

    fun setPageInfo(pageTitle: String, xuanGuHomeType : XuanGuHomeType) {
        this.pageTitle = pageTitle;
        this.homeType = xuanGuHomeType;
    }

    override fun onBind(data: List<TopicFlow>?) {
        // A null list throws here, while an empty list leaves the flipper with no children and no
        // rotation.
        data!!
        val textViewCount = data.size;
        // Rotation is paused while the children change and is restarted at the end only when there
        // is something to flip to.
        binding.viewFlipper.stopFlipping();
        // Children are reused when the count matches, so only their text and click handlers are
        // replaced; a different count rebuilds them all, one TextView per item.
        if (binding.viewFlipper.childCount != textViewCount) {
            binding.viewFlipper.removeAllViews();
            data.forEach {
                binding.viewFlipper.addView(createTextView())
            }
        }

        data.forEachIndexed { index, topicFlow ->
            val textView = binding.viewFlipper.getChildAt(index) as TextView

            // createdAt is in seconds
            textView.text = SpannableStringBuilder().apply {
                // Multiplying by 1000 gives the milliseconds LocalDateTime takes, read in the
                // default time zone; EXCLUSIVE_EXCLUSIVE keeps the red colour from spreading to
                // the text appended after the time.
                append(
                    LocalDateTime(
                        topicFlow.createdAt * 1000
                    )
                        .toString("MM-dd HH:mm"), ForegroundColorSpan(Color.parseColor("#DF001E")),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Two spaces separate the time from the title, which keeps the default text
                // colour.
                append(
                    "  " + topicFlow.title
                )
            }

            // Each bind replaces the row's handler, so a reused row opens its current item's
            // jumpUrl and not the one it showed before.
            textView.setDebouncedClick{
                (getContext() as? FragmentActivity)?.let { activity ->
                    reportClickEvent()
                    if (!topicFlow.jumpUrl.isNullOrBlank()) {
                        AppNavigationModule.getModule().openUrl(activity, topicFlow.jumpUrl)
                    }
                }
            }
        }
        // A single item stays fixed, since there is no other child to flip to.
        if (data.size > 1) {
            binding.viewFlipper.startFlipping();
        }
    }

    companion object : IViewHolder.Factory<TopicFlowViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((TopicFlowViewHolder) -> Unit)?
        ): TopicFlowViewHolder {
            // The setup callback runs before attachView, so whatever it sets on the holder, such
            // as page info, is already in place at that point.
            val view = parent.inflateLayout(R.layout.item_vh_xuangu_topic_flow)
            val vh = TopicFlowViewHolder(view)
            l?.invoke(vh)
            vh.attachView(vh.getView())
            return vh
        }
    }
}
