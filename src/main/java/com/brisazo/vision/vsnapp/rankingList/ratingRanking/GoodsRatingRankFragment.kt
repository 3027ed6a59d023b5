package com.brisazo.vision.vsnapp.rankingList.ratingRanking

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.PaidProductRankItemData
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.getDimenPixelSize
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentGoodsRatingRankBinding
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreListener

/**
 * 商品好评榜
 */
class GoodsRatingRankFragment : VisionBaseFragment<GoodRankingPresenter>(), GoodsRatingRankView, GoodsRatingRankAdapter.ItemClickListener {

    /**
     * Created in initRecyclerView, so presenter callbacks that arrive before then do nothing to
     * the list.
     */
    private var adapter: GoodsRatingRankAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_rating_rank
    }

    private lateinit var binding: FragmentGoodsRatingRankBinding

    /**
     * Shown in the title bar only while the bar is opaque; the transparent state clears it.
     */
    private var title: String? = "商品好评榜"

    /**
     * Holds the current bar state so that updateTopBar restyles only when the state changes, not
     * on every scroll event.
     */
    private var titleBarOpaque = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 空白填充状态栏
        activity?.let { StatusBarHelper.setStatusBarColor(it, Color.TRANSPARENT) }

        // When both status-bar flags are true, the binding is made from the root's first child
        // instead of the root. Both overrides below return true, so this branch is the one taken
        // here.
        binding = if (useStatusBar() && isDarkStatusBar()) {
            FragmentGoodsRatingRankBinding.bind((view as ViewGroup).getChildAt(0))
        } else {
            FragmentGoodsRatingRankBinding.bind(view)
        }

        // adjust the recycler height
        adjustRecyclerHeight()

        initRecyclerView()
        setListeners()

        trackPageExposure()
    }

    private fun setListeners() {
        binding.titleBar.setLeftTextAction(View.OnClickListener { activity?.finish() })

        // Reached from the error state that onPageHidden shows, and it reloads the first page.
        binding.content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // retry the failed request
                requestData()
            }
        })

        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
            updateTopBar(v.scrollY)
        })
    }

    private fun initRecyclerView() {
        adapter = GoodsRatingRankAdapter()
        adapter?.itemClickListener = this
        val recyclerView = binding.recyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        recyclerView.setAdapter(adapter)
        // The true argument asks the presenter for the following page; requestData calls
        // loadRankList with no argument.
        recyclerView.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // load the next page
                presenter.loadRankList(true)
            }
        })
    }

    /**
     * Sets the list height to screen height minus title bar height minus status bar height. For
     * example, 2340 - 144 - 72 = 2124 px. Only the layout params are changed, which takes effect
     * because this runs in onViewCreated before the first layout. If there is no context, the
     * height is left as it is.
     */
    private fun adjustRecyclerHeight() {
        val ctx = context ?: return
        val bannerHeight: Int
        // getRealMetrics (API 17+) measures the whole display, including system bars. The fallback
        // uses the app's display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val dm = DisplayMetrics()
            (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
            bannerHeight = dm.heightPixels
        } else {
            bannerHeight = ctx.resources.displayMetrics.heightPixels
        }

        val headerViewHeight = getDimenPixelSize(ctx, R.dimen.title_bar_height)

        val statusBarHeight = StatusBarHelper.getStatusBarHeight(ctx)
        val height = bannerHeight - headerViewHeight - statusBarHeight
        val layoutParams = binding.recyclerView.layoutParams
        layoutParams.height = height
    }

    /**
     * The switch point is the top image height minus the bar container height. With an image of
     * 600 px and a container of 200 px, the bar becomes opaque once scrollY is over 400 and
     * transparent again at 400 or below.
     */
    private fun updateTopBar(scrollY: Int) {
        // switch the title, text colors and top bar background once the top image scrolls under the top bar
        if (scrollY > binding.topImage.height - binding.container.height) {
            if (!titleBarOpaque) {
                titleBarOpaque = true
                binding.titleBar.setTitle(title)
                binding.titleBar.setLeftTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                binding.titleBar.setRightTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_333333))
                binding.container.setBackgroundResource(R.color.color_white)
            }
        } else {
            if (titleBarOpaque) {
                titleBarOpaque = false
                binding.titleBar.setTitle("")
                binding.titleBar.setLeftTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_white))
                binding.titleBar.setRightTextColor(ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_white))
                binding.container.setBackgroundResource(R.color.transparent)
            }
        }
    }

    override fun useStatusBar(): Boolean {
        return true
    }

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    /**
     * Runs on each show, so the first page is requested again every time the fragment becomes
     * visible.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        requestData()
    }

    override fun getPageTitle(): String {
        return "商品好评榜"
    }

    private fun requestData() {
        presenter.loadRankList()
    }

    override fun createPresenter(): GoodRankingPresenter {
        return GoodRankingPresenter(this)
    }

    /**
     * A later page is added after the current items. An empty page adds nothing but still counts
     * as short in updateLoadMoreState.
     */
    override fun appendRankList(list: List<PaidProductRankItemData>) {
        adapter?.appendItems(list)
        updateLoadMoreState(list)
    }

    /**
     * An empty first page shows the empty state and leaves the adapter and load-more state as they
     * were.
     */
    override fun showRankList(list: List<PaidProductRankItemData>) {
        if (list.isEmpty()) {
            showEmpty()
        } else {
            showContent()
            adapter?.setItems(list.toMutableList())
            updateLoadMoreState(list)
        }
    }

    /**
     * A page shorter than presenter.pageSize is taken as the last one and triggers reloadData. A
     * full page calls stopLoading instead. With a pageSize of 20, a page of 12 items takes the
     * first branch.
     */
    private fun updateLoadMoreState(list: List<PaidProductRankItemData>) {
        if (list.size < presenter.pageSize) {
            binding.recyclerView.reloadData()
        } else {
            binding.recyclerView.stopLoading()
        }
    }

    /**
     * A null detailLink skips navigation but the click is still tracked. Links with other schemes
     * are ignored.
     */
    override fun onItemClicked(data: PaidProductRankItemData) {
        data.detailLink?.let {
            requireActivity().let { ctx ->
                if (it.startsWith("brisazo://")) {
                    val message = BrisazoUrlRouter.getJumpMessage(it)
                    // A link the router cannot parse returns null and opens nothing.
                    if (message != null) {
                        // For an unknown page type, the app's update status is also queried, and
                        // the navigation below still goes ahead.
                        if (message.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent().apply {
                            putExtra("JumpMessage", message)
                        }
                        // The navigator's intent array is spread into the dispatcher's varargs.
                        LaunchDispatcher.launchIntents(ctx, *VisionNavigator.instance.createIntents(ctx, intent))
                    }
                } else if (it.startsWith("http://") || it.startsWith("https://")) {
                    val intent = Intent(ctx, WebViewActivity::class.java)
                    val webViewData = WebViewData.Builder(it).canShowH5Title(true).build()
                    intent.putExtra(WebViewActivity.webDataKey, webViewData)
                    ctx.startActivity(intent)
                }
            }
        }

        trackProductClick(data)
    }

    /**
     * Sends the product id, title and tag name under the page title with a fixed click event name.
     */
    private fun trackProductClick(data: PaidProductRankItemData) {
        val params = HashMap<String, Any?>().apply {
            put("appgoodsid", data.productId)
            put("goodsname", data.title)
            put("goodstype", data.tagName)
        }
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击商品", params)
    }

    private fun trackPageExposure() {
        TrackHelper.trackAppPageView(getPageTitle())
    }

    override fun showLoading() {
        binding.content.showLoading()
    }

    override fun showEmpty() {
        binding.content.showEmpty()
    }

    override fun showContent() {
        binding.content.showContent()
    }

    /**
     * Switches the content area to its error state, whose retry item calls requestData.
     */
    override fun onPageHidden() {
        binding.content.showError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the fragment with no arguments.
     */
    companion object Factory {
        fun create(): GoodsRatingRankFragment {
            return GoodsRatingRankFragment()
        }
    }
}
