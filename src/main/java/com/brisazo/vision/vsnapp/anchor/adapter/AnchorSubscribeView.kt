/*
 * Renders an author's column subscription panel and routes its clicks. bind hides the panel when
 * subscribing isn't possible; otherwise it stores the data and picks one of three layouts by
 * subscriptionType: a fixed prompt, a subscriber count with an avatar list, or an expiry line with
 * different button text. The description and arrow open the stored jumpUrl, either as an in-app
 * route or in a WebView, while the button hands the stored subscription to the SubscribeListener.
 * Because clicks read the stored field, a click before a successful bind does nothing.
 */
package com.brisazo.vision.vsnapp.anchor.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.AnchorColumnSubscription
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserItemDecoration
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_anchor_column_subscription.*

/*
 * Show current subscription status and handle related behaviour.
 */

class AnchorSubscribeView(override val containerView: ViewGroup) : LayoutContainer, View.OnClickListener {
    // Set only by bind after canSubscribe passes; jumpByUrl and notifySubscribe read it.
    private var subscription: AnchorColumnSubscription? = null
    private var userAdapter: AvatarUserAdapter? = null
    private var listener: SubscribeListener? = null

    // Sizes are in dip; the default pair styles the prompt and expiry states, and the subscribed
    // pair styles the subscriber-count state.
    private val defaultTitleSize = 14f
    private val defaultTitleColor = Color.parseColor("#333333")

    private val subscribedTitleSize = 12f
    private val subscribedTitleColor = Color.parseColor("#666666")

    // All three views go through onClick, which tells them apart by identity; each view is
    // throttled with 1000L.
    init {
        // add click event
        tv_subscribe_desc.throttleClick(1000L) { onClick(it) }
        tv_desc_right_arrow.throttleClick(1000L) { onClick(it) }
        btn_subscribe_column.throttleClick(1000L) { onClick(it) }
    }

    // The custom font span covers only the count because length is read before the suffix is
    // appended: a count of 25 gets a span over 0 to 2.
    private fun buildSubscriberText(subscription: AnchorColumnSubscription): CharSequence = with(containerView.context.resources) {
            SpannableStringBuilder()
                .apply {
                    append(subscription.subscribeCountOrZero().toString(), ForegroundColorSpan(getColor(R.color.anchor_home_subscribe_count)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    AppUtil.applyCustomFontSpan(this, 0, length)
                    append("人已订阅")
            }
    }

    private fun hideSubscriberUsers() {
        subscriber_user.hide()
    }

    private fun initSubscriberList() {
        // Returns early once the adapter exists, so repeated binds don't set up the layout manager
        // again or add another item decoration.
        if (userAdapter != null) return
        val context = containerView.context
        userAdapter = AvatarUserAdapter()
        subscriber_user.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(AvatarUserItemDecoration())
            adapter = userAdapter
        }
    }

    private fun jumpByUrl() {
        subscription?.jumpUrl?.also {
            val context = containerView.context
            if (it.startsWith("brisazo://")) {
                val jumpMessage = BrisazoUrlRouter.getJumpMessage(it)
                jumpMessage?.let {
                    // An unknown page type still launches, but only after the update status is
                    // queried.
                    if (it.type == PageType.UN_KNOW) {
                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                    }

                    val intent = Intent()
                    intent.putExtra("JumpMessage", it)
                    NotificationCenter.LaunchDispatcher.launchIntents(context, VisionNavigator.instance.buildIntents(
                        context, intent))
                }

            } else if (it.startsWith("http://") || it.startsWith("https://")) {
                val intent = Intent(context, WebViewActivity::class.java)
                val webViewData = WebViewData.Builder(it).canShowH5Title(true).build()
                intent.putExtra(WebViewActivity.webDataKey, webViewData)
                context.startActivity(intent)
            }
        }
    }

    private fun notifySubscribe() {
        subscription?.let { listener?.onSubscribe(it) }
    }

    private fun showSubscribePrompt(subscription: AnchorColumnSubscription) {
        hideSubscriberUsers()
        group_subscribe_desc.hide()
        tv_subscribe_title.text = "立即订阅，抢先掌握最新资讯"
        resetTitleStyle()
        btn_subscribe_column.text = "订阅专栏"
    }

    private fun showSubscriberList(subscription: AnchorColumnSubscription) {
        // A null user list is shown as empty.
        val users = subscription.users ?: emptyList()

        showSubscriberUsers()
        initSubscriberList()
        userAdapter?.setReset(true)
        userAdapter?.loadData(users)

        group_subscribe_desc.show()

        // already subscribed users
        tv_subscribe_title.text = buildSubscriberText(subscription)
        // These three overrides are undone by resetTitleStyle in the other states, because the
        // same TextView is reused across binds.
        tv_subscribe_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subscribedTitleSize)
        tv_subscribe_title.setTextColor(subscribedTitleColor)
        tv_subscribe_title.typeface = FontFaces.getAlibabaPuhuitiTypeface(containerView.context)

        btn_subscribe_column.text = "订阅专栏"
    }

    private fun showValidUntil(subscription: AnchorColumnSubscription) {
        hideSubscriberUsers()
        group_subscribe_desc.hide()
        val validUntilText = "有效期至" + subscription.expireDate
        tv_subscribe_title.text = validUntilText
        resetTitleStyle()
        btn_subscribe_column.text = "续订专栏"
    }

    // Without this, a move from the subscriber-count state to another state would keep the smaller
    // grey custom-font title.
    private fun resetTitleStyle() {
        tv_subscribe_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultTitleSize)
        tv_subscribe_title.setTextColor(defaultTitleColor)
        tv_subscribe_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    private fun showSubscriberUsers() {
        subscriber_user.show()
    }

    fun hide() {
        containerView.hide()
    }

    fun setListener(listener: SubscribeListener?) {
        this.listener = listener
    }

    fun bind(data: AnchorColumnSubscription) {
        // A non-subscribable item only hides the panel and leaves any earlier subscription stored.
        if (!data.canSubscribe()) {
            hide()
            return
        }

        subscription = data
        containerView.show()

        // Any other type leaves the panel shown with whatever the previous state drew.
        when(data.subscriptionType) {
            AnchorColumnSubscription.SubscriptionType.EMPTY_SUBSCRIBERS -> {
                showSubscribePrompt(data)
            }
            AnchorColumnSubscription.SubscriptionType.NONE_SUBSCRIBED -> {
                showSubscriberList(data)
            }
            AnchorColumnSubscription.SubscriptionType.SUBSCRIBED -> {
                showValidUntil(data)
            }
            else -> {}
        }
    }

    override fun onClick(v: View?) {
        // Views other than these three are ignored.
        if (v == tv_subscribe_desc || v == tv_desc_right_arrow) {
            jumpByUrl()
        } else if (v == btn_subscribe_column) {
            notifySubscribe()
        }
    }
}
