/*
 * Shows the page after a purchase. It reads the bought product from saved state or arguments, asks
 * the presenter for recommendation data for that product, and renders the reply through the
 * PaySuccessView callbacks. showRecommend stores the reply in recommendData, which the two header
 * buttons and the click tracking read later, so those buttons only send tracking events until a
 * reply has arrived. The course, order and banner links all route the same way: app-scheme URLs go
 * through the router and navigator, web URLs open the WebView activity, and other schemes are
 * ignored. The progress container switches between loading, error, empty and content states, and
 * banner auto-scroll follows the fragment's visibility.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.PaySuccessRecommendData
import com.brisazo.data.pay.PaySuccessRecommendItemData
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentPaySuccessBinding
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.ktx.gotoAlbumDetail
import com.brisazo.vision.vsnapp.ktx.gotoPaidLiveDetail
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter
import com.brisazo.vision.vsnapp.pay.adapter.PaySuccessRecommendAdapter
import com.brisazo.vision.vsnapp.pay.presenter.PaySuccessPresenter
import com.brisazo.vision.vsnapp.pay.presenter.PaySuccessView
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.LazyFragment
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class PaySuccessFragment : VisionBaseFragment<PaySuccessPresenter>(), PaySuccessView {

    /**
     * Product the page was opened for; if neither saved state nor arguments hold one, it stays
     * null and the presenter receives a null id and type.
     */
    private var consumeProduct: ConsumeProduct? = null
    /**
     * Last non-null reply; it stays null until showRecommend gets data, and a later null reply
     * does not clear it.
     */
    private var recommendData: PaySuccessRecommendData? = null
    private var recommendAdapter: PaySuccessRecommendAdapter? = null
    /**
     * Only created when a reply carries a non-empty banner list, so the visibility hooks below do
     * nothing while it is null.
     */
    private var bannerAdapter: BannerViewAdapter? = null

    override fun getPageTitle(): String = "下单成功页"

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_success
    }

    override fun createPresenter(): PaySuccessPresenter {
        return PaySuccessPresenter(this)
    }

    /**
     * Assigned in onViewCreated; every method here reads it, so none may run before that point.
     */
    private lateinit var binding: FragmentPaySuccessBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before the setup calls below because each of them reads the binding.
        binding = FragmentPaySuccessBinding.bind(view)

        // Saved state takes priority over the arguments set by newInstance.
        consumeProduct =
                savedInstanceState?.getParcelable<ConsumeProduct>(KEY_PRODUCT) ?: arguments?.getParcelable<ConsumeProduct>(
                        KEY_PRODUCT
                )

        // The list adapter is created before the request, so updateRecommendList's safe call on
        // recommendAdapter finds it when data arrives.
        setupListeners()
        setupRecommendList()
        requestPaySuccessData()
        trackPageView()
    }

    private fun setupListeners() {
        //错误视图的点击事件处理
        binding.progressContent.setProgressItemClickListener {
            // Retry from the error view reruns the same request with the same product.
            requestPaySuccessData()
        }

        // 标题栏返回
        binding.titleBar.setLeftTextAction {
            activity?.finish()
        }

        // 查看课程按钮
        binding.goEnterButton.setDebouncedClick {
            trackProductDetailClick()
            // A detached fragment, a missing reply or a null URL leaves the click with only its
            // tracking event.
            activity?.let { context ->
                recommendData?.jumpDetailUrl?.let { url ->
                    when {
                        url.startsWith("brisazo://") -> {
                            // A null message from the router means nothing is opened.
                            BrisazoUrlRouter.getJumpMessage(url)?.let { message ->
                                if (message.type == PageType.UN_KNOW) {
                                    // 如果不识别的页面类型，则拦截升级
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                // The message travels in an otherwise empty intent, and the
                                // navigator expands it into the intents the dispatcher launches;
                                // this still happens after the update query for unknown page
                                // types.
                                val intent = Intent()
                                intent.putExtra("JumpMessage", message)
                                NotificationCenter.LaunchDispatcher.launchIntents(
                                    context,
                                    VisionNavigator.instance.buildIntents(context, intent)
                                )
                            }
                        }
                        // Web URLs open in the WebView activity with the page's own title allowed.
                        url.startsWith("http://") ||
                                url.startsWith("https://") -> {
                            // H5 页面，使用 WebView
                            val intent = Intent(context, WebViewActivity::class.java)
                            val webViewData = WebViewData.Builder(url)
                                .canShowH5Title(true)
                                .build()
                            intent.putExtra(WebViewActivity.webDataKey, webViewData)
                            context.startActivity(intent)
                        }
                        else -> Unit
                    }
                }
            }
        }

        // 查看订单按钮
        binding.goOrderButton.setDebouncedClick {
            // Same routing as the course button, driven by jumpOrderUrl instead of jumpDetailUrl.
            trackOrderDetailClick()
            activity?.let { context ->
                recommendData?.jumpOrderUrl?.let { url ->
                    when {
                        url.startsWith("brisazo://") -> {
                            BrisazoUrlRouter.getJumpMessage(url)?.let { message ->
                                if (message.type == PageType.UN_KNOW) {
                                    // 如果不识别的页面类型，则拦截升级
                                    UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                }
                                val intent = Intent()
                                intent.putExtra("JumpMessage", message)
                                NotificationCenter.LaunchDispatcher.launchIntents(
                                    context,
                                    VisionNavigator.instance.buildIntents(context, intent)
                                )
                            }
                        }
                        url.startsWith("http://") ||
                                url.startsWith("https://") -> {
                            // H5 页面，使用 WebView
                            val intent = Intent(context, WebViewActivity::class.java)
                            val webViewData = WebViewData.Builder(url)
                                .canShowH5Title(true)
                                .build()
                            intent.putExtra(WebViewActivity.webDataKey, webViewData)
                            context.startActivity(intent)
                        }
                        else -> Unit
                    }
                }
            }
        }

    }

    private fun setupRecommendList() {
        // Two recommendation cards per row.
        binding.recyclerView.layoutManager = GridLayoutManager(activity, 2)
        binding.recyclerView.addItemDecoration(RecommendItemDecoration())
        recommendAdapter = PaySuccessRecommendAdapter().apply {
            setItemClickListener {
                // Item clicks are tracked and then opened by product type.
                openRecommendItem(it)
            }
        }
        binding.recyclerView.adapter = recommendAdapter
    }

    private fun requestPaySuccessData() {
        /**
         * 显示加载中态
         */
        binding.progressContent.showProgress()
        // Shows the loading state first; the presenter answers through showRecommend, showError or
        // showMessage.
        presenter.loadRecommend(
            productId = consumeProduct?.productId,
            productType = consumeProduct?.productType?.value
        )
    }

    override fun showRecommend(data: PaySuccessRecommendData?) {
        //显示空信息
        if (data == null) {
            // A null reply shows the empty state and keeps any earlier recommendData and views.
            showEmpty()
            return
        }

        showContent()
        // Stored before binding so the buttons and tracking read the same reply the views show.
        recommendData = data

        bindPaySuccessInfo(data)
        setupBanner(data.adBannerInfoList)
        updateRecommendList(data.blendRankingList)
    }

    private fun bindPaySuccessInfo(data: PaySuccessRecommendData) {
        // 圈子有效期
        if (data.productType in setOf(
                ProductType.JOIN_CIRCLE,
                ProductType.JOIN_CIRCLE_PERIOD,
            )
        ) {
            // Only for the two circle types with a non-blank effectiveTime; the ISO date-time is
            // reformatted to year-month-day, dropping the time part.
            data.effectiveTime?.takeIf { it.isNotBlank() }?.let {
                val formatDate = DateTime.parse(it, ISODateTimeFormat.dateTimeParser())
                    .toString("yyyy-MM-dd")
                binding.expireTimeText.show()
                binding.expireTimeText.text = getString(R.string.circle_valid_time1, formatDate)
            }
        }
        // 下单成功  下方小标题
        binding.hotRecommendTitle.text =
            getString(R.string.pay_success_path_des, getCourseTypeName(data.productType))
        // 下单成功  进入按钮
        binding.goEnterButton.text = getEnterButtonText(data.productType)
    }

    private fun setupBanner(list: List<NLiveBanner>?) {
        // The banner area is visible only for a non-empty list; a null or empty list leaves
        // bannerAdapter unchanged.
        binding.bannerLayout.setVisible(null != list && list.isNotEmpty())
        if (null != list && list.isNotEmpty()) {
            // Each reply with banners builds a new adapter and replaces the previous reference.
            bannerAdapter = BannerViewAdapter(
                binding.vpInviter,
                BannerViewAdapter.typeHome
            ).apply {
                // Routing matches the header buttons: app-scheme and web URLs open pages, and
                // other schemes fall through with nothing opened.
                setOnBannerClickListener { liveBanner, _ ->
                    trackAdClick()
                    activity?.let { context ->
                        liveBanner.jumpUrl?.let { url ->
                            when {
                                url.startsWith("brisazo://") -> {
                                    BrisazoUrlRouter.getJumpMessage(url)?.let { message ->
                                        if (message.type == PageType.UN_KNOW) {
                                            // 如果不识别的页面类型，则拦截升级
                                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                        }
                                        val intent = Intent()
                                        intent.putExtra("JumpMessage", message)
                                        NotificationCenter.LaunchDispatcher.launchIntents(
                                            context,
                                            VisionNavigator.instance.buildIntents(
                                                context,
                                                intent
                                            )
                                        )
                                    }
                                }
                                url.startsWith("http://") ||
                                        url.startsWith("https://") -> {
                                    // H5 页面，使用 WebView
                                    val intent = Intent(context, WebViewActivity::class.java)
                                    val webViewData = WebViewData.Builder(url)
                                        .canShowH5Title(true)
                                        .build()
                                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }

            // The adapter is attached to the pager before the indicator is linked to it.
            binding.vpInviter.adapter = bannerAdapter

            binding.indicator.setViewPager(binding.vpInviter)
            // The indicator shows only for two or more banners; a single banner hides it.
            binding.indicator.setVisible(list.size > 1)

            // Data is supplied after the pager and indicator are wired.
            bannerAdapter?.setDataList(list)

            // Exposure is recorded once per reply that has banners, not per page swipe.
            trackBannerExposure()
        }
    }

    private fun updateRecommendList(list: List<PaySuccessRecommendItemData>?) {
        // Null or empty hides the whole group; the adapter keeps whatever items it had.
        if (list.isNullOrEmpty()) {
            binding.recommendListGroup.hide()
        } else {
            binding.recommendListGroup.show()
            recommendAdapter?.setItems(list)
        }
    }

    private fun getEnterButtonText(type: ProductType?): String {
        // Live types and albums get their own labels; null and every other type, including the
        // circle types, get the generic course label.
        return when (type) {
            ProductType.SERIES_LIVE, ProductType.PAID_LIVE -> "进入学习班"
            ProductType.ALBUM -> "进入专栏"
            else -> "进入课程"
        }
    }

    private fun getCourseTypeName(type: ProductType?): String {
        // Unlike the button text, the circle types get a distinct name here; null falls to the
        // generic label.
        return when (type) {
            ProductType.JOIN_CIRCLE, ProductType.JOIN_CIRCLE_PERIOD -> "学习班并续费"
            ProductType.SERIES_LIVE, ProductType.PAID_LIVE -> "直播课程"
            ProductType.ALBUM -> "专栏"
            else -> "课程"
        }
    }

    override fun showError() {
        // 错误信息
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        // 空
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    /**
     * The message text is ignored; any message shows the error state.
     */
    override fun showMessage(message: String?) {
        showError()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Pauses banner rotation while the page is hidden; a no-op when no banner was built.
        bannerAdapter?.stopAutoScroll()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Resumes rotation after the page becomes visible again.
        bannerAdapter?.startAutoScroll()
    }

    override fun onPageHidden() {
        // Leaves the container in loading state; showContent is only called again when
        // showRecommend receives non-null data.
        binding.progressContent.showLoading()
    }

    private fun openRecommendItem(curItemData: PaySuccessRecommendItemData) {
        // Tracked before navigating, including for types that open nothing.
        trackRecommendClick(curItemData)
        when (curItemData.productType) {
            // The numeric id becomes a string; a null id is passed on as null.
            ProductType.ALBUM -> gotoAlbumDetail(activity, curItemData.id?.toString(), null)
            // Both live types open the same detail page, with a flag telling whether it is a
            // series.
            ProductType.SERIES_LIVE, ProductType.PAID_LIVE ->
                gotoPaidLiveDetail(
                    activity,
                    curItemData.id?.toString(),
                    curItemData.productType == ProductType.SERIES_LIVE
                )
            else -> Unit // 不支持的商品类型
        }
    }

    private fun trackPageView() {
        TrackHelper.trackAppPageView(
            pageTitle,
            hashMapOf()
        )
    }

    private fun trackBannerExposure() {
        AnalyticsTracker.track(
            pageTitle,
            "广告显示在屏幕上",
            null
        )
    }

    private fun trackAdClick() {
        AnalyticsTracker.track(
            pageTitle,
            "点击广告",
            null
        )
    }

    private fun trackRecommendClick(itemData: PaySuccessRecommendItemData) {
        // Both live types share one event name.
        val eventName = when (itemData.productType) {
            ProductType.ALBUM -> "点击专辑"
            ProductType.PAID_LIVE -> "点击付费直播"
            ProductType.SERIES_LIVE -> "点击付费直播"
            else -> ""
        }
        AnalyticsTracker.track(
            pageTitle,
            eventName,
            null
        )
    }

    private fun trackProductDetailClick() {
        //获取商品类型
        val product = getProductTypeParam()
        TrackHelper.trackNativeAppClick(
            pageTitle,
            "进入商品详情", hashMapOf(
                "appproducttype" to product
            )
        )
    }

    /**
     * Maps the reply's product type to the tracking value; unmatched and null types give an empty
     * string.
     */
    private fun getProductTypeParam(): String {
        return kotlin.run {
            when(recommendData?.productType) {
                ProductType.ALBUM -> "album"
                ProductType.SERIES_LIVE, ProductType.PAID_LIVE -> "quanzi"
                ProductType.JOIN_CIRCLE -> "zhuanlan"
                else -> ""
            }
        }
    }

    private fun trackOrderDetailClick() {
        // Same product-type value as the course button event.
        val product = getProductTypeParam()
        TrackHelper.trackNativeAppClick(
            pageTitle,
            "进入订单详情",
            hashMapOf(
                "appproducttype" to product
            )
        )
    }

    companion object {
        /**
         * One key serves both the arguments and the saved-state lookup in onViewCreated.
         */
        private const val KEY_PRODUCT = "key_product"

        /**
         * A null product is still stored under the key, so onViewCreated reads null and the
         * request goes out without product id or type.
         */
        fun newInstance(product: ConsumeProduct?) = PaySuccessFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_PRODUCT, product)
            }
        }
    }
}
