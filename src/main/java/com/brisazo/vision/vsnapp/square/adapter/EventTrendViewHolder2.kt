package com.brisazo.vision.vsnapp.square.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.square.EventTrendItem
import com.brisazo.vision.ktx.getContextOrNull
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemTopicDetailEventTrendViewBinding
import com.brisazo.vision.vsnapp.ktx.formatEventTrendTime
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class EventTrendViewHolder2(view: View) : BaseViewHolder2<EventTrendItem>(view) {

    private val binding: ItemTopicDetailEventTrendViewBinding = ItemTopicDetailEventTrendViewBinding.bind(view)

    private fun openLink() {
        val item = data ?: return
        val link = item.link
        if (link.isNullOrEmpty()) {
            return
        }
        val context = getView().getContextOrNull() ?: return
        if (link.startsWith("brisazo://")) {
            // A null jump message from the router means no navigation happens at all.
            BrisazoUrlRouter.getJumpMessage(link)?.let {
                // The installed version does not know the target page, so look for an update
                if (it.type == PageType.UN_KNOW) {
                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                }
                // The launch still runs for an unknown page type. The jump message travels as an
                // extra on a blank intent, which the navigator resolves into the intents that are
                // actually launched.
                val targetIntent = Intent()
                targetIntent.putExtra("JumpMessage", it)
                NotificationCenter.LaunchDispatcher.launch(
                        context,
                        VisionNavigator.instance.resolveIntents(context, targetIntent)
                )
            }
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            val intent = Intent(context, WebViewActivity::class.java)
            val data = WebViewData.Builder(link).canShowH5Title(true).build()
            intent.putExtra(WebViewActivity.webDataKey, data)
            context.startActivity(intent)
        }
    }

    override fun onInitView(view: View) {
        view.setThrottleClickListener {
            openLink()
        }
    }

    /**
     * The unlinked color marks rows whose tap does nothing, matching the empty-link check in
     * openLink.
     */
    override fun onBind(data: EventTrendItem?) {
        data ?: return
        binding.firstText.text = data.publishTime.formatEventTrendTime()
        binding.secondText.text = data.trend
        binding.secondText.setTextColor(getContext().resources.getColor(
                if ( data.link.isNullOrEmpty()) R.color.event_trend_text_unlinked else R.color.event_trend_text_linkable))
    }


    companion object Factory : IViewHolder.Factory<EventTrendViewHolder2> {
        /**
         * The optional callback l runs on the new holder before attachView is called.
         */
        override fun create(parent: ViewGroup, l: ((EventTrendViewHolder2) -> Unit)?): EventTrendViewHolder2 {
            return EventTrendViewHolder2(parent.inflateLayout(R.layout.item_topic_detail_event_trend_view)).apply {
                l?.invoke(this)
                attachView(getView())
            }
        }
    }
}
