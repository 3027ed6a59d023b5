/*
 * Shows the detail page of a paid live or a paid series of lives. It reads an id and a series
 * flag, asks PaidLiveDetailPresenter to load them, and when the presenter calls showPaidLiveDetail
 * it rebinds every section from the one PaidLiveDetailData it keeps in detailData: header, author,
 * status badge, bottom purchase or permission bar, replay or series list, and ratings. Click
 * handlers read that same detailData to buy, watch, chat, share or follow a guide link, and ask
 * for login first where an account is needed. A purchase opens the order screen for a result; its
 * return reloads the detail and may open a pay-success guide. A promotion CountDownTimer and a
 * scroll-driven top bar switch hold the rest of the page state.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.PaySuccessGuideData
import com.brisazo.data.chat.ChatUser
import com.brisazo.data.live.LiveType
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.live.PaidLiveStatus
import com.brisazo.data.live.TapeList
import com.brisazo.data.pay.ProductType
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.dp2pxFloat
import com.brisazo.vision.ktx.getStatusBarHeight
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.appraise.AppraiseFragment
import com.brisazo.vision.vsnapp.appraise.reddot.AppraiseRedDotStore
import com.brisazo.vision.vsnapp.chat.ChatActivity
import com.brisazo.vision.vsnapp.dialog.PaySuccessGuideDialog
import com.brisazo.vision.vsnapp.ktx.formatPaidLiveTime
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.ktx.createPaidLiveShare
import com.brisazo.vision.vsnapp.ktx.formatTwoDigits
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.live.widget.PaidLiveTapeItemDecoration
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity
import com.brisazo.vision.vsnapp.support.dialog.showPaidRiskTips
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.tagspan.TagSpan
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_paid_live_detail.*
import org.jetbrains.anko.dip
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class PaidLiveDetailFragment : VisionBaseFragment<PaidLiveDetailPresenter>(), PaidLiveDetailView {

    /**
     * Id sent to the presenter on every load and saved under the "id" key; it starts empty until
     * onViewCreated reads the saved state or arguments.
     */
    private var roomId: String = ""
    /**
     * Latest payload from the presenter; null until the first showPaidLiveDetail, so every click
     * handler reads it through safe calls and falls back to empty strings or does nothing.
     */
    private var detailData: PaidLiveDetailData? = null
    /**
     * Chooses the series variant: page title, product type, list shown, share button visibility
     * and several purchase rules all branch on it through isSeriesLive().
     */
    private var isSeriesLive: Boolean = false
    /**
     * Timer for the promotion countdown; it is cancelled on each rebind, before a new one starts,
     * and in onDestroyView, so a stale timer never writes into views that were replaced or
     * destroyed.
     */
    private var countDownTimer: CountDownTimer? = null
    private var isTopBarShown = false // 标记转场时机的状态，初始不显示

    override fun getLayoutId(): Int = R.layout.fragment_paid_live_detail

    /**
     * This title is also sent with every tracking event from createTracker and passed to the
     * pay-success guide dialog.
     */
    override fun getPageTitle(): String =
        if (isSeriesLive) {
            "付费系列直播详情页"
        } else {
            "付费直播详情页"
        }

    override fun createPresenter(): PaidLiveDetailPresenter = PaidLiveDetailPresenter(this)

    override fun showError() {
        this.progress_content?.showError()
    }

    override fun showEmpty() {
        this.progress_content?.showEmpty()
    }

    /**
     * Every call ends the hosting activity, even when the message is empty and no toast is shown.
     */
    override fun showMessage(error: String) {
        if (error.isNotEmpty()) {
            AppToast.showToast(error)
        }

        activity?.finish()
    }

    override fun showContent() {
        this.progress_content?.showContent()
    }

    override fun showLoading() {
        this.progress_content?.showLoading()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        this.loadData()
    }

    /**
     * Called on first load and again after each reload, so each bind step must set visibility both
     * ways or undo what a previous payload showed.
     */
    override fun showPaidLiveDetail(data: PaidLiveDetailData) {
        this.progress_content?.showContent()
        this.detailData = data

        this.bindHeader(data)
        this.bindAuthor(data)
        this.bindLiveStatus(data)
        this.showHighlightImage(data)

        // Stops the previous promotion timer before the bottom bar is rebound; a paid or
        // permission payload never restarts it, so without this an old countdown would keep
        // ticking.
        this.countDownTimer?.cancel()

        // Permission-type lives get their own bottom bar and never show the price and buy
        // controls.
        if (this.isPermissionLive()) {
            this.bindNoPermissionView(data)
        } else {
            this.bindBottomByStatus(data)
        }

        if (this.isSeriesLive()) {
            this.bindSeriesList(data)
        } else {
            this.bindPlaybackList(data)
        }

        this.bindAppraise(data)

        // The page-view event is passed to runOnce under a fixed key, separate from the reloads
        // that repeat this whole method.
        this.runOnce("trackPaidDetail", this::trackPager)
    }

    override fun showPaySuccessGuide(data: PaySuccessGuideData?) {
        // The dialog opens only when a guide is returned and it has a non-blank image.
        if ((data != null) && !data.image.isNullOrBlank()) {
            activity?.let {
                PaySuccessGuideDialog.open(it, data, this.pageTitle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returning activity result refreshes the page, whatever the request code or result.
        loadData() // 刷新数据

        // 8888 is the request code used by purchase(); only a successful return from that flow,
        // for a paid live or any series, asks the presenter for the pay-success guide.
        if (resultCode == Activity.RESULT_OK && requestCode == 8888 && (detailData?.type == LiveType.PAID_LIVE || this.isSeriesLive())) {
            presenter.loadPayGuide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.progress_content?.showProgress()

        val statusBarHeight = this.requireActivity().getStatusBarHeight()
        this.fl_top_bar.setPadding(0, statusBarHeight, 0, 0)
        // Saved instance state takes precedence over the arguments from newInstance; a missing
        // value on both sides ends as an empty id.
        this.roomId = savedInstanceState?.getString("id") ?: (arguments?.getString("id", "") ?: "")
        // containsKey is checked first because getBoolean would return false for a missing key and
        // would hide the flag from the arguments.
        this.isSeriesLive = savedInstanceState?.takeIf { it.containsKey("is_series_live") }?.getBoolean("is_series_live") ?: (arguments?.getBoolean("is_series_live", false) ?: false)
        this.loadData()
        // Tapping the progress view after an error or empty state shows loading and retries with
        // the same id.
        this.progress_content?.setProgressItemClickListener {
            this.showLoading()
            this.loadData()
        }
        // Series pages have no share action in the title bar.
        if (this.isSeriesLive()) {
            this.title_bar.hideRightText()
        }

        this.bindListeners()
    }

    private fun loadData() {
        this.presenter?.loadDetail(this.roomId, this.isSeriesLive())
    }

    companion object {

        /**
         * Packs the id and series flag under the same keys that onViewCreated reads back.
         */
        fun newInstance(roomId: String, isSeriesLive: Boolean): PaidLiveDetailFragment {
            return PaidLiveDetailFragment().apply {
                arguments = Bundle().apply {
                    this.putString("id", roomId)
                    this.putBoolean("is_series_live", isSeriesLive)
                }
            }
        }
    }

    private fun bindListeners() {
        this.title_bar.setLeftTextAction {
            this.activity?.finish()
        }
        this.title_bar.setRightTextAction {
            /*
             * 埋点
             */
            this.trackForwardClick()
            this.share()
        }
        // Opens the author's home page; with no payload yet the user id passed is empty.
        this.group_user_info.setOnDelayClickListener {
            this.activity?.let { act ->
                val uId = this.detailData?.author?.userId ?: ""
                this.startActivity(AnchorHomeActivity.buildIntent(act, uId))
            }
        }
        // A null tape id sends the user to the live room rather than a replay segment.
        this.tv_enter_live_room.setOnDelayClickListener {
            this.jumpToPlayback(this.detailData, null)
        }
        this.tv_buy.setOnDelayClickListener {
            /*
             * 埋点
             */
            this.trackBuyClick()
            this.purchase()
        }
        // Every scroll change feeds the vertical offset to the top bar switch; the horizontal and
        // old values are ignored.
        this.nested_scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedScrollView: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            updateTopBarOnScroll(nestedScrollView.scrollY)
        })
        // Viewing a permission live goes through the paid-risk tips dialog, and jumpToPlayback
        // runs only from its callback.
        this.tv_enter_permission_live_room.setOnDelayClickListener {
            /*
            * 埋点
            * */
            this.trackWatchClick()
            //显示付费风险提示弹窗
            this.requireActivity().showPaidRiskTips(this.isSeriesLive()) {
                this.jumpToPlayback(this.detailData, null)
            }
        }
        this.tv_goto_chat.setOnDelayClickListener {
            // A non-blank guide link replaces the private-message action; the button's label is
            // set from the same guideButton in bindNoPermissionView.
            val jumpUrl = this.detailData?.guideButton?.jumpUrl

            if (jumpUrl.isNullOrBlank()) {
                /*
                * 埋点
                * */
                this.trackPrivateMessageClick()
                this.openChat()
            } else {
                /*
                * 埋点
                * */
                this.trackGuideClick()
                // Guide links require login; a guest gets the login flow and the link is not
                // followed.
                if (this.isLoggedIn()) {
                    val context: Context = this.requireActivity()
                    when {
                        // App-scheme links are turned into a JumpMessage and dispatched through
                        // VisionNavigator intents; a link the router cannot parse returns null and
                        // nothing happens.
                        jumpUrl.startsWith("brisazo://") -> {
                            val jumpMessage = BrisazoUrlRouter.getJumpMessage(jumpUrl)
                            jumpMessage?.let {
                                // An unknown page type triggers an app update check, but the
                                // intents are still launched afterwards.
                                if (it.type == PageType.UN_KNOW) {
                                    //检测更新
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                val data = Intent()
                                data.putExtra("JumpMessage", it)
                                LaunchDispatcher.launchIntents(
                                        context,
                                        VisionNavigator.createIntents(context, data)
                                )
                            }
                        }

                        // Web links open in the in-app web view with the page title shown; links
                        // with any other scheme fall through both branches and do nothing.
                        jumpUrl.startsWith("http://") || jumpUrl.startsWith("https://") -> {
                            val intent = Intent(context, WebViewActivity::class.java)
                            val webViewData = WebViewData.Builder(jumpUrl).canShowH5Title(true).build()
                            intent.putExtra(WebViewActivity.webDataKey, webViewData)
                            context.startActivity(intent)
                        }
                    }
                } else {
                    this.requireLogin()
                }
            }

        }
        this.tv_appraise_num.setOnDelayClickListener {
            // The target is the ratings section top minus the top bar height, so the section stops
            // just below the bar, which overlays the content.
            this.nested_scroll_view.smoothScrollTo(0, this.cl_appraise_container.top - this.fl_top_bar.height)

            //如果有红点
            if (this.detailData?.ratingInfo?.ratingRemind == true) {
                this.view_appraise_red_dot.hide()
                AppraiseRedDotStore.setPaidLiveRedDotShown(this.detailData?.ratingInfo?.targetId, false)
            }

            /*
             * 埋点
             */
            this.trackAppraiseClick()
        }
    }

    private fun share() {
        // Without an attached activity, or before the detail has loaded, no share dialog opens.
        val supportFragmentManager = this.activity?.supportFragmentManager ?: return
        this.detailData?.let { data ->
            supportFragmentManager.showShareDialog(createPaidLiveShare(data), object : ShareCallback {
                override fun onItemClick(itemName: String) {
                    // Only the moments channel label maps to "朋友圈"; every other item name,
                    // including ones that are neither channel, is tracked as "微信聊天".
                    val channel = if (itemName != ShareChannel.Wechat.getLabel()
                            && itemName == ShareChannel.WechatMoments.getLabel()) {
                        "朋友圈"
                    } else {
                        "微信聊天"
                    }
                    this@PaidLiveDetailFragment.trackShare(channel)
                }

                override fun onSuccess(result: HashMap<String, Any>?) {
                }

                override fun onResult(result: HashMap<String, out Any>) {
                }
            })
        }
    }

    private fun bindHeader(data: PaidLiveDetailData) {
        // The same placeholder is used while loading and when the cover fails to load.
        GlideUtils.with(this).load(data.headCover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .error(R.drawable.global_place_video_horizontal)
                .into(this.iv_cover)
        this.tv_theme.text = data.title
        this.tv_live_time.text = data.startTime?.formatPaidLiveTime()

        //如果系列课程中不存在课程
        if (this.isSeriesWithoutLives(data)) {
            this.group_time_and_status.hide()
        }
    }

    private fun bindAuthor(data: PaidLiveDetailData) {
        this.bva_avatar.bind(data.author?.avatar, data.author?.vipType, false)
        this.tv_nick_name.text = data.author?.nickname
        this.tv_brief.text = data.author?.brief
    }

    private fun bindPlaybackList(data: PaidLiveDetailData) {
        // Replay segments appear only for a finished live with at least one tape; otherwise the
        // list container keeps its previous visibility.
        if (data.status != PaidLiveStatus.FINISHED || (data.tapeList?.size ?: 0) <= 0) {
            return
        }
        this.cl_list.show()
        this.tv_list_title.text = "回放片段"
        this.setupTapeAdapter(data)
    }

    private fun setupTapeAdapter(data: PaidLiveDetailData) {
        val tapeListAdapter = PaidLiveTapeListAdapter()
        // Permission lives use the confirming path with the risk tips dialog; other lives play
        // directly when paid or start the purchase flow when not.
        tapeListAdapter.onTapeClick = { tape ->
            if (this.isPermissionLive()) {
                this.confirmTapeBuy(data, tape)
            } else {
                this.handleTapeClick(data, tape)
            }
        }
        this.rv_list.layoutManager = LinearLayoutManager(activity)
        this.rv_list.adapter = tapeListAdapter
        // This method runs again on every reload against the same RecyclerView, so the decoration
        // is added only once to keep spacing from stacking.
        if (this.rv_list.itemDecorationCount == 0) {
            this.rv_list.addItemDecoration(PaidLiveTapeItemDecoration())
        }
        tapeListAdapter.liveDetail = data
        tapeListAdapter.setTapeList(data.tapeList ?: emptyList())
    }

    private fun handleTapeClick(data: PaidLiveDetailData, tape: TapeList) {
        // The tape id is passed as a string, so the non-blank branch of jumpToPlayback opens the
        // replay screen for that segment.
        if (data.userHasPaid) {
            this.jumpToPlayback(data, tape.id.toString())
        } else {
            this.purchase()
        }
    }

    private fun confirmTapeBuy(data: PaidLiveDetailData, tape: TapeList) {
        // An unpaid tap on a permission live does nothing at all, with no toast and no purchase.
        if (data.userHasPaid) {
            this.trackReplayClick()
            //显示付费风险提示弹窗
            this.requireActivity().showPaidRiskTips(this.isSeriesLive()) {
                this.jumpToPlayback(data, tape.id.toString())
            }
        }
    }

    private fun bindBottomByStatus(data: PaidLiveDetailData) {
        // Unpaid users see price, origin price and promotion; paid users get one of three layouts
        // chosen in the when below.
        if (!data.userHasPaid) {
            this.group_buy.show()
            this.tv_has_paid_des.hide()
            this.tv_enter_live_room.hide()

            // The price text ends with the two-character unit "谷粒", so the span range is the last
            // two characters; for example "99谷粒" has length 4 and the size and color spans cover
            // indices 2 to 4.
            val priceText = SpannableString("${data.price.formatNum()}谷粒")
            SpanUtils.setSizeSpan(priceText, priceText.length - 2, priceText.length,
                    VisionApplication.getInstance().dp2px(12f))
            SpanUtils.setColorSpan(priceText, priceText.length - 2, priceText.length,
                    Color.parseColor("#333330"))
            this.tv_price.text = priceText
            this.bindOriginPrice(data)

            // promotionStatus is nullable, so only an explicit true shows the promotion strip; in
            // that case promotionEndTime must be non-null or the !! below throws.
            if (data.promotionStatus == true) {
                this.csl_promotion_count_down_container.show() // 推广活动显示
                //推广特价类型,底部流出空间
                this.nested_scroll_view.setPadding(0, 0, 0, this.requireActivity().dp2px(44f))

                //如果有推广数量,则显示
                data.remainStock?.let { remainStock ->
                    val surplusText = SpannableString(this.getString(R.string.circle_promotion_surplus_num, remainStock.toString()))
                    // The red color covers from index 2 up to, but not including, the last
                    // character of the formatted string.
                    SpanUtils.setColorSpan(surplusText, 2, surplusText.length - 1, Color.parseColor("#FF3333"))

                    this.tv_promotion_num.text = surplusText
                    this.tv_promotion_num.show()
                } ?: run {
                    this.tv_promotion_num.hide()
                }
                this.startPromotionCountdown(data.promotionEndTime!!)
            } else {
                this.csl_promotion_count_down_container.hide()
            }
        } else {
            when {
                // A paid series hides the whole bottom bar; the scroll padding is left untouched.
                this.isSeriesLive() -> {
                    this.cl_paid_live_bottom.hide()
                    this.csl_promotion_count_down_container.hide()
                }

                // Paid but not yet started: only the paid notice shows and the scroll padding is
                // reset to zero.
                data.status == PaidLiveStatus.UNLIVING -> {
                    this.group_buy.hide()
                    this.tv_promotion_name.hide()

                    this.tv_has_paid_des.show()
                    this.tv_enter_live_room.hide()

                    //未开播,底部按钮,预留空间为0
                    this.nested_scroll_view.setPadding(0, 0, 0, 0)
                    this.csl_promotion_count_down_container.hide()
                }

                else -> {
                    this.group_buy.hide()
                    this.tv_promotion_name.hide()

                    this.tv_has_paid_des.hide()
                    this.tv_enter_live_room.setVisible(data.status != PaidLiveStatus.FINISHED)
                    this.cl_paid_live_bottom.setVisible(data.status != PaidLiveStatus.FINISHED)

                    this.nested_scroll_view.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    private fun startPromotionCountdown(promotionEndTime: String) {
        this.countDownTimer?.cancel()
        // The end time is parsed as ISO 8601 with the Joda parser, which throws on a malformed
        // value; the difference from the current time is in milliseconds.
        val endDate: DateTime = DateTime.parse(promotionEndTime, ISODateTimeFormat.dateTimeParser())
        val remainTime: Long = endDate.millis - DateTime.now().millis

        // A remaining time of 100 ms or less counts as already ended, so no timer starts and the
        // ended style is shown at once.
        if (remainTime > 100) {
            this.showPromotionActive() // 活动开始时处理UI更新
            // One tick per second; each tick redraws the whole countdown text and onFinish
            // switches the strip to the ended style.
            this.countDownTimer = object : CountDownTimer(remainTime, 1000) {
                override fun onFinish() {
                    this@PaidLiveDetailFragment.showPromotionEnded()
                }

                override fun onTick(millisUntilFinished: Long) {
                    this@PaidLiveDetailFragment.updatePromotionCountdown(millisUntilFinished)
                }
            }
            this.countDownTimer?.start()
        } else {
            this.showPromotionEnded()
        }
    }

    private fun updatePromotionCountdown(millisUntilFinished: Long) {
        // Splits the remaining milliseconds into days and the remainder into hours, minutes and
        // seconds; for example 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, with the
        // last three passed through formatTwoDigits.
        val days = millisUntilFinished / (1000 * 60 * 60 * 24)
        val hours = (millisUntilFinished / (1000 * 60 * 60) % 24).formatTwoDigits()
        val minutes = (millisUntilFinished / (1000 * 60) % 60).formatTwoDigits()
        val seconds = (millisUntilFinished / 1000 % 60).formatTwoDigits()

        val borderWidth = this.requireActivity().dp2px(2f)
        val paddingH = this.requireActivity().dp2px(4f)
        val textColor = Color.parseColor("#FFFFFF")
        val backgroundColor = Color.parseColor("#FF3333")
        val cornerRadius = dp2pxFloat(this.requireActivity(), 3f) // 圆角半径
        val builder = SpannableStringBuilder()
        builder.append("距离活动结束")
        // Each number is wrapped in its own TagSpan so it renders as a rounded red badge with
        // white text between the plain unit characters.
        builder.append(" $days ", TagSpan(backgroundColor, textColor, horizontalPadding = paddingH, cornerRadius = cornerRadius, typeface = FontFaces.getAlibabaPuhuitiTypeface(this.requireActivity())), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("天")
        builder.append("$hours", TagSpan(backgroundColor, textColor, horizontalPadding = paddingH, cornerRadius = cornerRadius, typeface = FontFaces.getAlibabaPuhuitiTypeface(this.requireActivity())), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("小时")
        builder.append("$minutes", TagSpan(backgroundColor, textColor, horizontalPadding = paddingH, cornerRadius = cornerRadius,
                typeface = FontFaces.getAlibabaPuhuitiTypeface(this.requireActivity())), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("分")
        builder.append("$seconds", TagSpan(backgroundColor, textColor, horizontalPadding = paddingH, cornerRadius = cornerRadius,
                typeface = FontFaces.getAlibabaPuhuitiTypeface(this.requireActivity())), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("秒")
        this.tv_promotion_count_down_hint.text = builder
    }

    /**
     * Restores the active look, since a reload can come after the ended style was applied to the
     * same views.
     */
    private fun showPromotionActive() {
        this.tv_promotion_end.hide()
        this.tv_promotion_count_down_hint.show()
        this.csl_promotion_count_down_container.setBackgroundResource(R.drawable.bg_circle_promotion)
        // The stock line is shown only when the payload has a remaining stock value.
        this.tv_promotion_num.setVisible(this.detailData?.remainStock != null)
    }

    private fun showPromotionEnded() {
        this.tv_promotion_end.show()
        this.tv_promotion_count_down_hint.hide()
        this.tv_promotion_num.hide()
        this.csl_promotion_count_down_container.setBackgroundResource(R.drawable.bg_circle_promotion_end)
    }

    private fun bindOriginPrice(data: PaidLiveDetailData) {
        // A missing original price counts as zero, and only a positive one is shown, struck
        // through, next to the current price.
        if ((data.originPrice?.toDouble() ?: 0.0) > 0) {
            this.tv_origin_price.show()
            this.tv_origin_price.text = "${data.originPrice!!.formatNum()}谷粒"
            this.tv_origin_price.paintFlags = this.tv_origin_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            this.tv_origin_price.hide()
        }
        // The promotion name follows its own value and is shown whenever it is non-blank, whether
        // or not an original price exists.
        this.tv_promotion_name.setVisible(!data.promotionName.isNullOrBlank())
        this.tv_promotion_name.text = data.promotionName
    }

    /**
     * Statuses other than the three listed leave the badge exactly as the previous bind set it.
     */
    private fun bindLiveStatus(data: PaidLiveDetailData) {
        when (data.status) {
            PaidLiveStatus.ISLIVING -> {
                this.tv_live_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.white))
                this.tv_live_status.setBackgroundResource(R.drawable.shape_bg_paid_live_living)
                this.tv_live_status.text = "进行中"
            }

            PaidLiveStatus.UNLIVING -> {
                this.tv_live_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_ff3333))
                this.tv_live_status.text = "即将开始"
                this.tv_live_status.setBackgroundResource(R.drawable.shape_bg_paid_live_unliving)
            }

            PaidLiveStatus.FINISHED -> {
                this.tv_live_status.setTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_DBA65C))
                this.tv_live_status.setBackgroundResource(R.drawable.shape_bg_paid_live_finished)
                this.tv_live_status.text = "回放"
            }

            else -> {
            }
        }
    }

    private fun bindSeriesList(data: PaidLiveDetailData) {
        // The series list appears only when the series has at least one live.
        if ((data.paidLives?.size ?: 0) <= 0) {
            return
        }

        this.cl_list.show()
        this.tv_list_title.text = "系列课程"
        this.setupSeriesAdapter(data)
    }

    private fun setupSeriesAdapter(data: PaidLiveDetailData) {
        val seriesAdapter = SeriesLiveListAdapter()
        seriesAdapter.listener = (object : SeriesLiveListAdapter.OnSeriesLiveActionListener {
            // Paid users can open finished lives; upcoming lives only get a toast, live ones do
            // nothing, and unpaid users are told to buy first.
            override fun onSeriesClick(data: PaidLiveDetailData) {
                // Permission is the series payload's userHasPaid, not that of the tapped item, so
                // buying the series unlocks every item in it.
                if (this@PaidLiveDetailFragment.hasPermission()) {
                    when (data.status) {
                        PaidLiveStatus.UNLIVING -> AppToast.showToast("即将开始，敬请期待")

                        PaidLiveStatus.FINISHED -> {
                            this@PaidLiveDetailFragment.trackSeriesEnter(data)
                            this@PaidLiveDetailFragment.jumpToPlayback(data, null)
                        }

                        else -> {

                        }
                    }
                } else {
                    AppToast.showToast("购买后观看")
                }
            }

            // Tapping a segment inside a series item plays that tape from the tapped item's room,
            // under the same series-level payment check.
            override fun onTapeClick(data: PaidLiveDetailData, tape: TapeList) {
                if (this@PaidLiveDetailFragment.hasPermission()) {
                    this@PaidLiveDetailFragment.trackSeriesEnter(data)
                    this@PaidLiveDetailFragment.jumpToPlayback(data, tape.id.toString())
                } else {
                    AppToast.showToast("购买后观看")
                }
            }
        })
        this.rv_list.layoutManager = LinearLayoutManager(activity)
        this.rv_list.adapter = seriesAdapter
        seriesAdapter.setSeriesList(data.paidLives ?: emptyList())
    }

    private fun purchase() {
        // Buying needs a logged-in user with an original phone bound; otherwise the login and
        // bind-phone flow starts.
        if (UserHelper.isLoggedIn() && UserHelper.hasOriginalPhone()) {
            // Single lives must be already paid or marked purchasable; series skip this check.
            if (this.isSeriesLive() || (this.detailData?.userHasPaid == true || this.detailData?.purchasable == true)) {
                // A finished single live with no tapes has nothing left to buy, so it is refused
                // with a toast.
                if (this.isSeriesLive() || detailData?.status != PaidLiveStatus.FINISHED
                        || !this.detailData?.tapeList.isNullOrEmpty()) {
                    // Only an explicit onOff of true allows buying a series; null counts as
                    // off-shelf.
                    if (this.isSeriesLive() && this.detailData?.onOff != true) {
                        AppToast.showToast("该系列直播已下架～")
                        return
                    } else {
                        //显示付费风险提示弹窗
                        this.requireActivity().showPaidRiskTips(this.isSeriesLive()) {
                            // The order screen opens only from the risk tips callback and only if
                            // the detail is still loaded; its result returns to onActivityResult
                            // under request code 8888.
                            detailData?.let { data ->

                                val productType = when {
                                    this.isSeriesLive() -> ProductType.SERIES_LIVE
                                    else -> ProductType.PAID_LIVE
                                }.value

                                startActivityForResult(OrderEnsureActivity.buildIntent(
                                        this.requireActivity(),
                                        data.id,
                                        productType,
                                        "type_normal"),
                                        8888)
                            }
                        }
                    }
                } else {
                    AppToast.showToast("本场内容不支持购买")
                }
            } else {
                AppToast.showToast("暂不支持购买")
            }
        } else {
            this.requireLogin()
        }
    }

    /**
     * Decides whether the ratings section appears: paid lives, permission lives and every series
     * count as paid types.
     */
    private fun isPaidType(data: PaidLiveDetailData): Boolean {
        return data.type == LiveType.PAID_LIVE || data.type == LiveType.PERMISSION_LIVE || this.isSeriesLive()
    }

    private fun openChat() {
        if (!this.isLoggedIn()) {
            //查看游客是否登录
            this.requireLogin()
            return
        }

        activity?.let {
            // The chat is addressed to the author; a missing author gives an empty user id and a
            // null nickname.
            val user = ChatUser(this.detailData?.author?.userId
                    ?: "", this.detailData?.author?.nickname)
            this.startActivity(ChatActivity.createIntent(it, user))
        }
    }

    private fun jumpToPlayback(data: PaidLiveDetailData?, tapeId: String?) {
        this.activity?.let {
            // A null or blank tape id enters the live room for the room id; any other id opens the
            // replay screen for that tape.
            if (tapeId.isNullOrBlank()) {
                gotoLiveRoom(it, liveId = (data?.roomId
                        ?: ""), tapeId = tapeId)
            } else {
                this.startActivity(LivePlayBackActivity.createIntent(it, null, data?.roomId
                        ?: "", tapeId))
            }
        }
    }

    private fun requireLogin() {
        activity?.let {
            // The login flow starts only when the host is a BaseActivity; any other host ignores
            // the request.
            if (it is BaseActivity<*>) {
                //登录和绑定手机
                BindPhoneLoginUtil.setLoadingActivity(it)
                BindPhoneLoginUtil.showLogin(it)
            }
        }
    }

    private fun isSeriesWithoutLives(data: PaidLiveDetailData): Boolean {
        return this.isSeriesLive() && data.paidLives.isNullOrEmpty()
    }

    private fun isPermissionLive(): Boolean {
        return this.detailData?.type == LiveType.PERMISSION_LIVE
    }

    /**
     * Hides the paid bottom bar and promotion strip, then fills the permission bar with server
     * text or built-in fallbacks for the description and button label.
     */
    private fun bindNoPermissionView(data: PaidLiveDetailData) {
        this.cl_paid_live_bottom.hide()
        this.csl_promotion_count_down_container.hide()
        this.cl_permission_live_bottom.show()
        this.tv_no_permission_des.text = data.rightsDesc ?: "您无权限查看该内容"
        this.tv_goto_chat.text = data.guideButton?.name ?: "私信播主"

        // Without payment the no-permission group shows; with it, the status decides: a notice
        // before start, the enter button while live, and no bar at all once finished.
        if (!this.hasPermission()) {
            this.group_no_permission.show()
        } else {

            when {
                data.status == PaidLiveStatus.UNLIVING -> {
                    this.tv_has_permission_live_des.show()
                }

                data.status == PaidLiveStatus.ISLIVING -> {
                    this.tv_enter_permission_live_room.show()
                }

                data.status == PaidLiveStatus.FINISHED -> {
                    this.cl_permission_live_bottom.hide()
                }
            }
        }
    }

    /**
     * Series pages send the series entry event; single lives send a page-view event with the
     * live's fields.
     */
    private fun trackPager() {
        if (this.isSeriesLive()) {
            this.trackSeriesEnterClick()
        } else {
            val paidTracker = this.createTracker("AppPageView")
            paidTracker.setEventName("点击进入付费直播")
            paidTracker.track()
        }
    }

    private fun trackSeriesEnterClick() {
        val seriesTracker = this.createTracker("AutoAppClick")
        seriesTracker.setEventName("点击进入付费系列直播")
        seriesTracker.track()
    }

    /*
    * 购买付费直播/付费系列直播
    * */
    private fun trackBuyClick() {
        val seriesOrPaid = if (this.isSeriesLive()) {
            "点击购买付费系列直播"
        } else {
            "点击购买付费直播"
        }
        val paidTracker = this.createTracker()
        paidTracker.setEventName(seriesOrPaid)
        paidTracker.track()
    }

    private fun trackPrivateMessageClick() {
        val privateTracker = this.createTracker()
        privateTracker.setEventName("点击私信按钮")
        privateTracker.track()
    }

    private fun trackGuideClick() {
        val guideTracker = this.createTracker()
        guideTracker.setEventName("点击引导按钮")
        guideTracker.put("buttontype", this.detailData?.guideButton?.name
                ?: "")
        guideTracker.track()
    }

    private fun trackSeriesEnter(data: PaidLiveDetailData) {
        // Passing the tapped series item makes the event carry that item's title, author and id
        // instead of the page's own detail.
        val seriesTracker = this.createTracker(data = data)
        seriesTracker.setEventName("点击进入付费系列直播")
        seriesTracker.track()
    }

    private fun trackReplayClick() {
        val replayTracker = this.createTracker()
        replayTracker.setEventName("点击回看按钮")
        replayTracker.track()
    }

    /*
    *  转发按钮点击埋点
    * */
    private fun trackForwardClick() {
        val forwardTracker = this.createTracker()
        forwardTracker.setEventName("点击转发按钮")
        forwardTracker.track()
    }

    private fun trackShare(type: String) {
        val paidTracker = this.createTracker()
        paidTracker.setEventName("分享")
        paidTracker.put("sharechannel", type)
        paidTracker.put("sharetype", "分享弹窗")
        paidTracker.track()
    }

    private fun trackWatchClick() {
        val replayTracker = this.createTracker()
        replayTracker.setEventName("点击观看按钮")
        replayTracker.track()
    }

    private fun trackAppraiseClick() {
        val appraiseTracker = this.createTracker()
        appraiseTracker.setEventName("点击评价")
        appraiseTracker.track()
    }

    /**
     * Every event carries the page title plus title, author id and id from the given live, or from
     * detailData when none is given; with nothing loaded those values are null.
     */
    private fun createTracker(eventName: String = "NativeAppClick", data: PaidLiveDetailData? = null): EventBuilder {
        val liveInfo = data ?: this.detailData
        val tracker = EventBuilder(eventName)
        tracker.setTitle(this.pageTitle)
        tracker.put("viptitle", liveInfo?.title)
        tracker.put("authorUserId", liveInfo?.author?.userId)
        tracker.put("vipid", liveInfo?.id)
        return tracker
    }

    private fun hasPermission(): Boolean {
        return this.detailData?.userHasPaid == true
    }

    private fun isSeriesLive(): Boolean {
        return this.isSeriesLive
    }

    /**
     * Height given to an empty ratings list: full screen height minus the top bar and a further
     * 56dp, for example 2000 px minus 150 px minus 168 px at density 3 gives 1682 px.
     */
    private fun computeContentHeight(): Int {
        return this.activity?.let {
            val screenHeight: Int

            // On API 17 and above the real display metrics include system bars; older versions
            // fall back to the resource display metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val dm = DisplayMetrics()
                val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealMetrics(dm)
                screenHeight = dm.heightPixels
            } else {
                screenHeight = it.resources.displayMetrics.heightPixels
            }

            screenHeight - this.fl_top_bar.height - VisionApplication.getInstance().dp2px(56f)
        } ?: VisionApplication.getInstance().dp2px(1000f)
    }

    private fun updateTopBarOnScroll(scrollY: Int) {
        // The switch happens once the cover has scrolled under the top bar; for a 600 px cover and
        // a 150 px bar the bar turns white at a scroll offset above 450.
        val threshold = this.iv_cover.height - this.fl_top_bar.height
        //切换主题
        if (scrollY > threshold) {
            // The flag makes the style change happen once per crossing instead of on every scroll
            // event.
            if (!this.isTopBarShown) {
                this.isTopBarShown = true
                this.title_bar.setTitle(this.detailData?.title)
                this.title_bar.setLeftTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                this.title_bar.setRightTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                this.fl_top_bar.setBackgroundResource(R.color.color_white)
                (this.activity as? PaidLiveDetailActivity)?.setLightStatusBar()
            }
        } else {
            if (this.isTopBarShown) {
                this.isTopBarShown = false
                this.title_bar.setTitle("")
                this.title_bar.setLeftTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_white))
                this.title_bar.setRightTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_white))
                this.fl_top_bar.setBackgroundResource(R.color.transparent)
                (this.activity as? PaidLiveDetailActivity)?.setLayoutFullscreen()
            }
        }
    }

    private fun bindAppraise(data: PaidLiveDetailData) {
        // Non-paid types hide the ratings entry, red dot, summary and list container altogether.
        if (this.isPaidType(data)) {
            this.tv_appraise_num.show()
            this.appraise_info_view.show()
            this.cl_appraise_container.show()
            // The red dot shows only when the server asks for a reminder and the store still marks
            // it as shown for this target.
            this.view_appraise_red_dot.setVisible(data.ratingInfo?.ratingRemind == true && AppraiseRedDotStore.isPaidLiveRedDotShown(data.ratingInfo?.targetId))

            val appraiseText = SpannableStringBuilder()
            appraiseText.append("评价")
            val start = appraiseText.length
            //数量默认0
            val count = data.ratingInfo?.count ?: 0

            // With a count of 5 the entry reads "评价(5)" with the bracketed part at 11dp; a zero or
            // missing count leaves plain "评价".
            if (count > 0) {
                appraiseText.append("($count)")
                appraiseText.setSpan(AbsoluteSizeSpan(VisionApplication.getInstance().dip(11f)), start,
                        appraiseText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            this.tv_appraise_num.text = appraiseText

            // A series with no lives still shows the ratings section but hides the entry button
            // and its red dot.
            if (this.isSeriesWithoutLives(data)) {
                this.tv_appraise_num.hide()
                this.view_appraise_red_dot.hide()
            }

            this.appraise_info_view.setData(data.ratingInfo)
            this.tv_appraise_title.text = if (count > 0) "全部评价($count)" else "全部评价"
            // The list fragment is replaced on every bind; a missing target type or id is passed
            // as -1.
            FragmentHelper.replaceFragmentAt(this.childFragmentManager, R.id.fl_appraise_list_container,
                    AppraiseFragment.newInstance(data.ratingInfo?.targetType?.value
                            ?: -1, data.ratingInfo?.targetId ?: -1) { hasData ->
                        if (hasData) {
                            // With ratings the container wraps its content; the new LayoutParams
                            // carry no constraints, which the ConstraintSet below puts back.
                            this.fl_appraise_list_container.layoutParams =
                                    ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        } else {
                            // With no ratings the container is given a fixed height from
                            // computeContentHeight.
                            this.fl_appraise_list_container.layoutParams.height = this.computeContentHeight()
                        }

                        // Reattaches the container below the ratings title and to the parent's
                        // left edge, after the layout params were replaced or changed.
                        val set = ConstraintSet()
                        set.clone(this.cl_appraise_container)
                        set.connect(R.id.fl_appraise_list_container, ConstraintSet.TOP, R.id.tv_appraise_title, ConstraintSet.BOTTOM)
                        set.connect(R.id.fl_appraise_list_container, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                        set.applyTo(this.cl_appraise_container)
                    })
        } else {
            this.tv_appraise_num.hide()
            this.view_appraise_red_dot.hide()
            this.appraise_info_view.hide()
            this.cl_appraise_container.hide()
        }
    }

    private fun showHighlightImage(data: PaidLiveDetailData) {
        // The highlight image shows only when the payload has a URL; without one the view keeps
        // its earlier visibility.
        data.highLightImg?.url?.let {
            this.iv_bright.show()
            GlideUtils.with(this).load(it).into(this.iv_bright)
        }
    }
}
