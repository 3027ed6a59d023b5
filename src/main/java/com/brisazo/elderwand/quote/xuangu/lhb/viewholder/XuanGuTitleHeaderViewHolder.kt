/*
 * Binds a header data object into a title header row showing the title, an icon-prefixed
 * description, a cover image, up to two tag labels and a subscribe button. `setup` must run before
 * any click or follow callback, because it fills the lateinit `homeType` and registers this holder
 * as a follow listener. The `subscribed` flag is seeded from the data on each bind, and after that
 * only `onFollowChanged` for the matching type changes it. Both paths end in
 * `updateSubscribeButton`, which keeps the button's selected state and text in step with the flag.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.viewholder

import com.brisazo.elderwand.quote.support.tracking.showFengxianTip
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguTitleHeaderDtoBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.visionapp.router.AppActionModule
import com.brisazo.visionapp.router.UserModule
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class XuanGuTitleHeaderViewHolder(view: View) : BaseViewHolder2<HeaderDto>(view), XuanGuFollowListener {

    private lateinit var binding: VhXuanguTitleHeaderDtoBinding
    private lateinit var homeType: XuanGuHomeType
    private var pageTitle = ""


    /**
     * Broadcasts for other home types are ignored; reading `homeType.value` means `setup` must
     * already have run, or the lateinit access throws.
     */
    override fun onFollowChanged(type: Int, hasSubscribe: Boolean) {
        if (type == homeType.value) {
            subscribed = hasSubscribe
            updateSubscribeButton()
        }
    }

    override fun onInitView(view: View) {
        binding = VhXuanguTitleHeaderDtoBinding.bind(view)
        val statusHeight = DensityUtils.getStatusBarHeight(getContext())
        // 设置 statusBar 高度
        binding.spaceStatusBar.layoutParams.also { param -> param.height = statusHeight }
        // Both click handlers cast the context to `FragmentActivity`, so the holder must be hosted
        // in one or the cast throws.
        binding.toolBarRiskTips.onClick {
            (getContext() as FragmentActivity).showFengxianTip()
        }
        // The tracked result names the action the tap asks for, and `launchPage` gets the negated
        // flag. `subscribed` itself is not changed here, so the button flips only when
        // `onFollowChanged` reports back.
        binding.tvSubscribe.onClick {
            // The map puts getUserId under "userId" and getUserName under "nickname", exactly as
            // written here.
            AnalyticsTracker.track(pageTitle, "点击订阅", mapOf(
                    "userId" to (UserModule.getModule().getUserId()?: ""),
                    "nickname" to (UserModule.getModule().getUserName()?: ""),
                    "result" to if (subscribed) "取消订阅" else "订阅"))
            AppActionModule.getModule().launchPage(getContext() as FragmentActivity, homeType.value, !subscribed)
        }
    }

    private var subscribed: Boolean = false
    fun getTitle(): String? {
        return data?.name
    }

    fun setup(type: XuanGuHomeType, pageTitle: String, simpleWrapSubscribe: EmptyListenerManager) {
        this.pageTitle = pageTitle
        homeType = type
        simpleWrapSubscribe.addListener(this)
    }

    override fun onBind(data: HeaderDto?) {
        // A null `data` throws a `NullPointerException` here, before any view is touched.
        data!!
        subscribed = data.subscribe
        binding.tvTitle.text = data.name
        // 设置描述文字
        val ssb = SpannableStringBuilder()
        // A single space carries the label icon as an `ImageSpan`, and three spaces then separate
        // it from the brief text.
        ssb.append(" ", ImageSpan(binding.tvDesc.context, R.drawable.ic_cdft_label_desc), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append("   " + data.brief)
        binding.tvDesc.text = ssb
        Glide.with(binding.ivCover).load(data.image).centerCrop().into(binding.ivCover)
        // Duplicates are dropped before picking, so tags [A, A, B] show A and B. A null tag list,
        // or a missing or blank entry, hides that label.
        val label = data.tag?.distinct()
        setLabelText(binding.tvLabel1, label?.getOrNull(0))
        setLabelText(binding.tvLabel2, label?.getOrNull(1))
        updateSubscribeButton()
    }

    private fun setLabelText(tv: TextView, labelStr: String?) {
        tv.setVisible(!labelStr.isNullOrBlank())
        tv.text = labelStr
    }

    private fun updateSubscribeButton() {
        binding.tvSubscribe.isSelected = subscribed
        binding.tvSubscribe.text = if (subscribed) "已订阅" else "订阅"
    }


    companion object Factory : IViewHolder.Factory<XuanGuTitleHeaderViewHolder> {
        override fun create(parent: ViewGroup, block: (XuanGuTitleHeaderViewHolder.() -> Unit)?): XuanGuTitleHeaderViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_title_header_dto)
            // The caller's block runs before `attachView`, so anything it configures, such as
            // `setup`, is already in place when the view is attached.
            return XuanGuTitleHeaderViewHolder(view).apply {
                block?.invoke(this)
                attachView(this.getView())
            }
        }

    }
}
