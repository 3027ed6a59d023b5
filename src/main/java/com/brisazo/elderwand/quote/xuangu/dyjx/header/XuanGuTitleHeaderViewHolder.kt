/*
 * Renders the header card of a XuanGu home page: the title, cover image, up to four tag labels, an
 * update time and a subscribe toggle, plus a risk-tips toolbar whose tap target depends on the
 * home type. The Creator factory inflates the layout, runs the optional initializer and then calls
 * attachView. bind must run before any click or follow event, because both read the lateinit type.
 * The subscribed flag is set from the server in onBind and from follow events in onFollowChanged,
 * and refreshSubscribeButton copies it onto the button.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx.header

import com.brisazo.elderwand.quote.support.tracking.showFengxianTip
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguTitleHeaderDtoV2Binding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.visionapp.router.AppActionModule
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.domain.DomainManager
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import org.joda.time.DateTime

class XuanGuTitleHeaderViewHolder(view: View) : BaseViewHolder2<HeaderDto>(view), XuanGuFollowListener {
    /**
     * Set only in bind. Reading it earlier throws, so the click handlers and onFollowChanged
     * depend on bind having run.
     */
    private lateinit var type: XuanGuHomeType
    private var pageTitle: String = ""
    val title: String?
        get() = data?.name
    /**
     * Local copy of the follow state. The subscribe tap reads it but never changes it; only onBind
     * and onFollowChanged do.
     */
    private var subscribed = false
    private lateinit var binding: VhXuanguTitleHeaderDtoV2Binding

    companion object Creator : IViewHolder.Factory<XuanGuTitleHeaderViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((XuanGuTitleHeaderViewHolder) -> Unit)?): XuanGuTitleHeaderViewHolder {
            return parent
                    .inflateLayout(R.layout.vh_xuangu_title_header_dto_v2)
                    .let(::XuanGuTitleHeaderViewHolder)
                    .also {
                        // The initializer runs before attachView, so a caller can configure the
                        // holder first.
                        initializer?.invoke(it)
                        it.attachView(it.getView())
                    }
        }
    }

    /**
     * Stores the page context and registers this holder with the manager so that onFollowChanged
     * receives follow updates.
     */
    fun bind(type: XuanGuHomeType, pageTitle: String, simpleWrapSubscribe: EmptyListenerManager) {
        this.pageTitle = pageTitle
        this.type = type
        simpleWrapSubscribe.addListener(this)
    }


    override fun onFollowChanged(id: Int, subscribed: Boolean) {
        // Follow events for other home types are ignored. The id is compared with type.value, the
        // same value that the subscribe tap sends to launchPage.
        if (id == type.value) {
            this.subscribed = subscribed
            refreshSubscribeButton()
        }
    }

    override fun onInitView(view: View) {
        binding = VhXuanguTitleHeaderDtoV2Binding.bind(view)
        // The spacer is sized to the status bar height so the header content starts below the
        // status bar.
        val statusHeight = DensityUtils.statusBarHeight(getContext())
        binding.spaceStatusBar.layoutParams.height = statusHeight
        binding.toolBarRiskTips.setOnClick {
            // DYJX and ZLZJZZ open their own help page with an empty title. Every other type shows
            // the risk tip instead. All three paths cast the context, so the holder must live in a
            // FragmentActivity.
            if (type == XuanGuHomeType.DYJX) {
                AppNavigationModule
                        .getModule()
                        .navigateWithParams(getContext() as FragmentActivity, hashMapOf(
                                "url" to DomainManager.getPageDomain(DomainKey.DYJX_HELP),
                                "title" to ""))
            } else if (type == XuanGuHomeType.ZLZJZZ) {
                AppNavigationModule
                        .getModule()
                        .navigateWithParams(getContext() as FragmentActivity, hashMapOf(
                                "url" to DomainManager.getPageDomain(DomainKey.ZLZJZZ_HELP),
                                "title" to ""))
            } else {
                (getContext() as FragmentActivity).showFengxianTip()
            }

        }
        binding.tvSubscribe.setOnClick {
            // Records the action the tap requests. When already subscribed, the result is the
            // unsubscribe label. A missing user id or name is sent as an empty string.
            AnalyticsTracker.track(pageTitle, "点击订阅", hashMapOf(
                    "userId" to (UserModule.getModule().getUserId() ?: ""),
                    "nickname" to (UserModule.getModule().getUserName() ?: ""),
                    "result" to if (subscribed) "取消订阅" else "订阅"
            ))
            // Passes the negated flag as the requested state. The button changes only when a
            // follow event arrives or the data is bound again.
            AppActionModule.getModule().launchPage(getContext() as FragmentActivity, type.value, !subscribed)
        }
    }

    override fun onBind(data: HeaderDto?) {
        data!!
        // Each bind replaces any state received earlier through onFollowChanged with the server
        // value.
        subscribed = data.subscribe
        val labels = data.tag
        binding.tvTitle.text = data.name
        Glide.with(binding.ivCover).load(data.image).centerCrop().into(binding.ivCover)
        // Tags past the fourth are dropped. A missing index yields null, which hides that label.
        setLabelText(binding.tvLabel1, labels?.getOrNull(0))
        setLabelText(binding.tvLabel2, labels?.getOrNull(1))
        setLabelText(binding.tvLabel3, labels?.getOrNull(2))
        setLabelText(binding.tvLabel4, labels?.getOrNull(3))
        refreshSubscribeButton()
    }

    fun setUpdateTime(time: Long) {
        when {
            time > 0 -> {
                // The time is epoch milliseconds shown in the default time zone. A value landing
                // on 5 March at 14:07 shows as 03-05 14:07 plus the suffix. Zero or a negative
                // value shows "--".
                binding.tvUpdateTime.text = DateTime(time).toString("MM-dd HH:mm") + "更新"
            }
            else -> {
                binding.tvUpdateTime.text = "--"
            }
        }
    }

    private fun setLabelText(view: TextView, text: String?) {
        // Null, empty or whitespace-only text hides the view, but the text is still assigned.
        view.setVisible(!text.isNullOrBlank())
        view.text = text
    }

    private fun refreshSubscribeButton() {
        binding.tvSubscribe.isSelected = subscribed
        binding.tvSubscribe.text = if (subscribed) "已订阅" else "订阅"
    }

}
