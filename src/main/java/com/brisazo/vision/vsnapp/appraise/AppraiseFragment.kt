/*
 * Shows the ratings for one target, given by a type and an id, and lets the user open the rating
 * publisher. Each time the lazy fragment is about to be shown, it asks AppraisePresenter for a
 * full load. The presenter answers through showAppraise, showAppraiseList, showError or
 * showLoadMoreError, and scrolling to the end asks for the next page through the same path with
 * loadMore set. Target type and id are read in onViewCreated before the views are set up, since
 * the top listener depends on the type. While the view exists the fragment is registered on
 * EventBus, so a newly published rating for the same target id is inserted without a reload.
 */
package com.brisazo.vision.vsnapp.appraise

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.Appraise
import com.brisazo.data.AppraiseData
import com.brisazo.data.AppraiseInfo
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentAppraiseBinding
import com.brisazo.vision.vsnapp.eventbus.AppraiseEvent
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppraiseFragment : VisionBaseFragment<AppraisePresenter>(), AppraiseListView,
    AppraiseAdapter.OnAppraiseActionListener, RecyclerViewOnTopListener.OnTopChangeListener {
    companion object Factory {
        /**
         * A null type or id is stored as -1, which requestAppraises treats as invalid and answers
         * with the error view.
         */
        fun newInstance(targetType: Int?, targetId: Int?, callback: ((Boolean) -> Unit)? = null): AppraiseFragment {
            return AppraiseFragment().apply {
                this.callback = callback
                arguments = Bundle().apply {
                    putInt("targetType", targetType ?: -1)
                    putInt("targetId", targetId ?: -1)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_appraise
    }

    override fun getPageTitle(): String {
        // Picks the tracking title by target type; any other type, including null, falls to the
        // last title. trackClickEvent sends it as the event title.
        return when (targetType) {
            ProductType.ALBUM.value -> "专辑详情页"
            ProductType.JOIN_CIRCLE_PERIOD.value -> "圈子动态信息流"
            ProductType.SERIES_LIVE.value -> "付费系列直播详情页"
            else -> "付费直播详情页"
        }
    }


    private lateinit var binding: FragmentAppraiseBinding
    private var adapter: AppraiseAdapter? = null
    private var targetType: Int? = null
    private var targetId: Int? = null
    /**
     * Receives true when the first page holds fewer than 20 ratings.
     */
    private var callback: ((Boolean) -> Unit)? = null
    /**
     * Reports whether the list sits at its top; it is attached only for album and circle-period
     * targets.
     */
    private val topListener = RecyclerViewOnTopListener()

    override fun createPresenter(): AppraisePresenter {
        return AppraisePresenter(this)
    }

    /**
     * Runs a full reload on every show, whatever the visibility reason, so the summary and page 1
     * are fetched again.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        requestAppraises()
    }

    /**
     * A load-more call keeps the current content instead of switching to the progress view. Both
     * values must be zero or more; a -1 goes to the error view, even on a load-more request.
     */
    private fun requestAppraises(loadMore: Boolean = false) {
        if (!loadMore) showLoading()
        val type = targetType ?: -1
        val id = targetId ?: -1
        if (type > -1 && id > -1) {
            presenter?.loadAppraises(type, id, loadMore)
        } else {
            showError()
        }
    }

    private fun setupRecyclerView() {
        adapter = AppraiseAdapter()
        adapter?.setListener(this)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AppraiseFragment.adapter
            // Reaching the end of the list requests the next page without the full-screen
            // progress.
            setOnLoadMoreListener { requestAppraises(true) }
        }
    }

    private fun setupViews() {
        binding.contentView.showProgress()
        // Tapping the progress or error view retries a full load from page 1.
        binding.contentView.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                requestAppraises()
            }
        })
        // Runs after onViewCreated has set targetType, which decides whether the listener is
        // attached.
        attachTopListener()
    }

    private fun updateListLayout(appraise: Appraise?) {
        // 20 counts as a full page. A first page of 12 ratings gives true, so the list wraps its
        // content and the callback gets true; a null Appraise counts as 0 items and also gives
        // true.
        val hasNoMoreData = (appraise?.list?.size ?: 0) < 20
        if (hasNoMoreData) {
            binding.recyclerView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        } else {
            binding.recyclerView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        callback?.invoke(hasNoMoreData)
    }

    private fun updateLoadState(items: List<AppraiseData>) {
        // Uses the same 20-item threshold as updateListLayout: a page of 7 takes reloadData, and a
        // page of 20 takes stopLoading.
        if (items.size < 20) {
            binding.recyclerView.reloadData()
        } else {
            binding.recyclerView.stopLoading()
        }
    }

    private fun setNoMoreTipsVisible(visible: Boolean) {
        binding.recyclerView.setShowNoMoreTipsOnlyOnePage(visible)
    }

    private fun attachTopListener() {
        // Other target types get no top tracking, so onTopChanged never fires for them.
        if (targetType == ProductType.ALBUM.value || targetType == ProductType.JOIN_CIRCLE_PERIOD.value) {
            topListener.attach(binding.recyclerView, this)
        }
    }

    override fun onTopChanged(isTop: Boolean) {
        if (isTop) {
            // At the top the shadow hides and the divider line shows, except for circle-period
            // targets, which get neither. Scrolled down, only the shadow shows. requireView throws
            // if the view is gone.
            requireView().findViewById<View>(R.id.top_line).showIf(targetType != ProductType.JOIN_CIRCLE_PERIOD.value)
            requireView().findViewById<ImageView>(R.id.top_shadow).hide()
        } else {
            requireView().findViewById<View>(R.id.top_line).hide()
            requireView().findViewById<ImageView>(R.id.top_shadow).show()
        }
    }

    override fun showAppraise(appraise: Appraise?) {
        // The layout and callback are settled before content is shown. No-more tips appear only
        // when the first page has at least one rating.
        updateListLayout(appraise)
        showContent()
        adapter?.setAppraise(appraise)
        // A null Appraise or list counts as an empty page for updateLoadState.
        val retrieved = appraise?.list ?: mutableListOf()
        updateLoadState(retrieved)
        setNoMoreTipsVisible(appraise?.list.isNullOrEmpty().not())
    }

    override fun showError() {
        binding.contentView.showError()
    }

    override fun showEmpty() {
        binding.contentView.showEmpty()
    }

    override fun showLoadMoreError() {
        binding.recyclerView.stopLoading()
    }

    override fun showContent() {
        binding.contentView.showContent()
    }

    /**
     * Appends a later page. That page's own size, not the total, picks the load-state branch, so a
     * page under 20 takes the same branch as a short first page.
     */
    override fun showAppraiseList(list: List<AppraiseData>) {
        adapter?.addItems(list)
        updateLoadState(list)
    }

    override fun onRatingInfoClick(info: AppraiseInfo?) {
        // Without an attached activity nothing opens, but the click is still tracked. A missing
        // info gives type -1, which PublishAppraiseActivity rejects with a toast and finish.
        activity?.let {
            val targetType = info?.targetType?.value ?: -1
            val targetId = info?.targetId ?: -1
            startActivity(PublishAppraiseActivity.createIntent(it, targetType, targetId))
        }
        trackClickEvent()
    }

    //监听评价状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun insertAppraise(appraise: AppraiseEvent) {
        // Events for other target ids are ignored. Only the id is compared, so a different type
        // with the same id passes.
        if (appraise.data.targetId != targetId) return
        adapter?.insertMyRating(appraise.data)
        setNoMoreTipsVisible(true)
    }

    //埋点
    private fun trackClickEvent() {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(getPageTitle())
            setEventName("点击评分")
            // groupid is added only for circle-period targets, carrying the target id.
            if (targetType == ProductType.JOIN_CIRCLE_PERIOD.value) {
                put("groupid", targetId)
            }
        }.track()
    }

    override fun onMyRatingClick(data: AppraiseData){
        // The explicit supertype picks the adapter listener's implementation among the inherited
        // ones.
        super<AppraiseAdapter.OnAppraiseActionListener>.onMyRatingClick(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so events stop once the view and its binding
        // are gone.
        EventBus.getDefault().unregister(this)
        topListener.detach(binding.recyclerView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null values are saved as -1, the same marker the arguments use.
        outState.putInt("targetType", targetType ?: -1)
        outState.putInt("targetId", targetId ?: -1)
    }

    fun reloadAppraises() {
        requestAppraises()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        binding = FragmentAppraiseBinding.bind(view)
        // getInt on a saved Bundle returns a non-null Int, so the arguments are read only when
        // there is no saved state.
        targetType = savedInstanceState?.getInt("targetType") ?: arguments?.getInt("targetType", -1)
        targetId = savedInstanceState?.getInt("targetId") ?: arguments?.getInt("targetId", -1)
        // Views are set up after the target fields because attachTopListener reads targetType.
        setupViews()
        setupRecyclerView()
    }

    override fun showLoading() {
        binding.contentView.showProgress()
    }
}
