/*
 * Shows a ranking of paid products for one rank type, with a header image, title and rule text
 * picked by that type above a scrolling list. onViewCreated resolves the type from saved state or
 * arguments into mRankType, and only then runs initTopImage, initRecyclerView and initListeners,
 * which all read it. Loading starts in onBeforeShow and on retry through the presenter, which
 * reports back through showLoading, showError, showEmpty and showRankList. Scrolling past the
 * header switches the title bar to a white bar with a dark title. Item clicks open the matching
 * detail screen and send a tracking event.
 */
package com.brisazo.vision.vsnapp.rankingList.paid_ranking

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.allen.library.shape.ShapeTextView
import com.fc.nestedscrollview.FCNestedScrollView
import com.fc.nestedscrollview.FCRecyclerView
import com.brisazo.data.PaidProductRankItemData
import com.brisazo.data.RankType
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dimenToPixel
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.gotoAlbumDetail
import com.brisazo.vision.vsnapp.ktx.gotoCircleDetail
import com.brisazo.vision.vsnapp.ktx.gotoPaidLiveDetail
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar

class PaidProductRankingFragment : VisionBaseFragment<PaidProductRankingPresenter>(),
    PaidProductRankingView, PaidProductRankingAdapter.OnItemClickListener {

    override fun getPageTitle(): String = ""
    /**
     * Resolved by RankType.fromValue; while null, initTopImage and initRecyclerView skip their
     * type-specific work and no adapter is created.
     */
    private var mRankType: RankType? = null
    /**
     * The raw string is kept so that onSaveInstanceState writes back exactly what was read, even
     * when it did not resolve to a type.
     */
    private var mRankTypeString: String? = null
    /**
     * Set only by the live, quanzi and album branches of initTopImage; it becomes the title bar
     * text once the header has scrolled away.
     */
    private var mTitle: String? = null
    /**
     * Null when no rank type was resolved, and then showRankList switches to the content state
     * without showing any items.
     */
    private var mAdapter: PaidProductRankingAdapter? = null

    companion object {
        /**
         * Stores the enum name, or a null string when rankType is null; onViewCreated reads it
         * back under the same key.
         */
        fun newInstance(rankType: RankType?): PaidProductRankingFragment {
            val fragment = PaidProductRankingFragment()
            val arg = Bundle()
            arg.putString("key_rank_type", rankType?.name)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Uses requireView, so it must run after the view exists, as it does from onViewCreated. The
     * progress view's retry click reloads, and every scroll change re-evaluates the title bar
     * style.
     */
    private fun initListeners() {
        requireView().findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(View.OnClickListener {
            activity?.finish()
        })
        requireView().findViewById<ProgressContent>(R.id.progress_content).apply {
            setProgressItemClickListener {
                loadData()
            }
        }
        requireView().findViewById<FCNestedScrollView>(R.id.nested_scroll_view).apply {
            addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, _, _, _ ->
                updateTitleBarStyle(v.scrollY)
            })
        }
    }

    /**
     * The adapter gets the rank type so its clicks can report it to onItemClick, with this
     * fragment as the listener.
     */
    private fun initRecyclerView() {
        mRankType?.let {
            mAdapter = PaidProductRankingAdapter(it)
            mAdapter?.let {
                it.listener = this
                requireView().findViewById<FCRecyclerView>(R.id.recycler_view)
                    .layoutManager = LinearLayoutManager(requireActivity())
                requireView().findViewById<FCRecyclerView>(R.id.recycler_view).adapter = it
            }
        }
    }

    /**
     * Types other than live, quanzi and album leave the header as the layout defines it and mTitle
     * null. The second half sizes the list to fill the screen below the status bar and the title
     * bar.
     */
    private fun initTopImage() {
        mRankType?.let { rt ->
            when (rt) {
                RankType.live -> {
                    requireView().findViewById<ImageView>(R.id.iv_top_image)
                        .setImageResource(R.drawable.place_holder_ranking_list_live)
                    mTitle = getString(R.string.paid_product_ranking_live_title)
                    requireView().findViewById<TextView>(R.id.tv_img_center_title).text = mTitle
                    requireView().findViewById<ShapeTextView>(R.id.tv_rank_rule).text =
                        getString(R.string.paid_product_ranking_live_rule)
                }

                RankType.quanzi -> {
                    requireView().findViewById<ImageView>(R.id.iv_top_image)
                        .setImageResource(R.drawable.place_holder_ranking_list_quanzi)
                    mTitle = getString(R.string.paid_product_ranking_quanzi_title)
                    requireView().findViewById<TextView>(R.id.tv_img_center_title).text = mTitle
                    requireView().findViewById<ShapeTextView>(R.id.tv_rank_rule).text =
                        getString(R.string.paid_product_ranking_quanzi_rule)
                }

                RankType.album -> {
                    requireView().findViewById<ImageView>(R.id.iv_top_image)
                        .setImageResource(R.drawable.place_holder_ranking_list_album)
                    mTitle = getString(R.string.paid_product_ranking_album_title)
                    requireView().findViewById<TextView>(R.id.tv_img_center_title).text = mTitle
                    requireView().findViewById<ShapeTextView>(R.id.tv_rank_rule).text =
                        getString(R.string.paid_product_ranking_album_rule)
                }

                else -> {
                }
            }
        }

        //动态设置一下recyclerView的高度 等于屏幕高度-toolbar高度-状态栏高度
        context?.let {
            // getRealMetrics gives the full display height including system bars; older APIs fall
            // back to the resource metrics.
            val height =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    val dm = DisplayMetrics()
                    @Suppress("DEPRECATION")
                    (it.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
                        dm
                    )
                    dm.heightPixels
                } else {
                    it.resources.displayMetrics.heightPixels
                }

            // For example, a 2340 px display, a 144 px title bar and a 72 px status bar give a
            // list height of 2124 px.
            val recyclerHeight = height - dimenToPixel(
                it,
                R.dimen.title_bar_height
            ) - StatusBarHelper.getStatusBarHeight(it)

            requireView().findViewById<FCRecyclerView>(R.id.recycler_view).layoutParams.height =
                recyclerHeight
        }
    }

    private fun loadData() {
        presenter.loadRankList(mRankType)
    }

    //更新titleBar样式
    private var mIsTopBarTitleShowing = false
    /**
     * The mIsTopBarTitleShowing flag makes the bar's style change only when the threshold is
     * crossed, not on every scroll event.
     */
    private fun updateTitleBarStyle(scrollY: Int) {
        val imgH = requireView().findViewById<ImageView>(R.id.iv_top_image).height
        val tbH = requireView().findViewById<FrameLayout>(R.id.fl_top_bar).height
        // The switch happens once the header's bottom passes under the bar: with a 600 px image
        // and a 150 px bar, it happens at scrollY 451 and above. Before layout, both heights are
        // 0, so any positive scroll counts.
        if (scrollY > imgH - tbH) {
            if (!mIsTopBarTitleShowing) {
                mIsTopBarTitleShowing = true
                requireView().findViewById<TitleBar>(R.id.title_bar).setTitle(mTitle)
                requireView().findViewById<TitleBar>(R.id.title_bar).setLeftTextColor(
                    ContextCompat.getColor(
                        VisionApplication.appContext,
                        R.color.color_333333
                    )
                )
                requireView().findViewById<TitleBar>(R.id.title_bar).setRightTextColor(
                    ContextCompat.getColor(
                        VisionApplication.appContext,
                        R.color.color_333333
                    )
                )
                requireView().findViewById<FrameLayout>(R.id.fl_top_bar)
                    .setBackgroundResource(R.color.color_white)
            }
        } else {
            if (mIsTopBarTitleShowing) {
                mIsTopBarTitleShowing = false
                requireView().findViewById<TitleBar>(R.id.title_bar).setTitle("")
                requireView().findViewById<TitleBar>(R.id.title_bar).setLeftTextColor(
                    ContextCompat.getColor(
                        VisionApplication.appContext,
                        R.color.color_white
                    )
                )
                requireView().findViewById<TitleBar>(R.id.title_bar).setRightTextColor(
                    ContextCompat.getColor(
                        VisionApplication.appContext,
                        R.color.color_white
                    )
                )
                requireView().findViewById<FrameLayout>(R.id.fl_top_bar)
                    .setBackgroundResource(R.color.transparent)
            }
        }
    }

    /**
     * Reloads every time the lazy fragment is about to be shown; the presenter cancels any request
     * still in flight.
     */
    override fun onBeforeShow(dataVisibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(dataVisibleType)
        loadData()
    }

    override fun createPresenter() = PaidProductRankingPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_paid_product_ranking
    }

    override fun isDarkStatusBar() = true

    override fun useStatusBar() = true

    /**
     * A null or empty list shows the empty state instead of clearing the adapter.
     */
    override fun showRankList(list: List<PaidProductRankItemData>?) {
        if (list.isNullOrEmpty()) {
            showEmpty()
        } else {
            showContent()
            mAdapter?.setItems(list)
        }
    }

    // The page states map onto ProgressContent's states of the same names.
    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
    }

    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
    }

    override fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showProgress()
    }

    /**
     * Keeps the rank type across recreation under the same key that newInstance uses for
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(
            "key_rank_type", mRankTypeString
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { StatusBarHelper.setStatusBarColor(it, 0) }
        // Saved state takes priority; the arguments are used when there is none or it holds no
        // value for the key.
        var rankType = savedInstanceState?.getString("key_rank_type")
        if (savedInstanceState == null || rankType == null) {
            rankType = arguments?.getString("key_rank_type")
        }
        mRankTypeString = rankType
        // This must come before the init calls below, because they all read mRankType.
        mRankType = RankType.fromValue(rankType)
        initTopImage()
        initRecyclerView()
        initListeners()
    }

    /**
     * Each type opens its own detail screen and tracks the product id under its own key; a null
     * productId is passed on as null. Other types do nothing.
     */
    override fun onItemClick(type: RankType, data: PaidProductRankItemData) {
        when (type) {
            RankType.live -> {
                gotoPaidLiveDetail(activity, data.productId?.toString())
                TrackHelper.trackNativeAppClick(
                    pageTitle,
                    "点击付费直播",
                    mapOf("vipliveid" to data.productId)
                )
            }
            RankType.album -> {
                gotoAlbumDetail(activity, data.productId?.toString(), data.title)
                TrackHelper.trackNativeAppClick(
                    pageTitle,
                    "点击付费课程",
                    mapOf("albumid" to data.productId)
                )
            }

            RankType.quanzi -> {
                gotoCircleDetail(activity, data.productId?.toString())
                TrackHelper.trackNativeAppClick(
                    pageTitle,
                    "点击付费圈子",
                    mapOf("groupid" to data.productId)
                )
            }

            else -> {
            }
        }
    }
}
