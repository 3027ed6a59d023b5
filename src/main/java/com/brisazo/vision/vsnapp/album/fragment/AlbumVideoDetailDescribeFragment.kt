/*
 * Shows the description tab of an album detail screen: cover, name, counts and subscribe state, a
 * paged author list, one promotional banner and a list of related albums with load-more.
 * onViewCreated reads the album id from the arguments and asks the presenter for the album and
 * banners; onPageKeyLoaded asks for the detail. The presenter answers through the
 * AlbumDetailPageView callbacks, which fill the views. Subscribe and follow taps go through
 * SocialActions. On success they update the local albumInfo or author data and post a
 * SubStateEvent or FollowAuthorEvent on EventBus, and this fragment also receives the follow
 * event. presenter.page is the shared author-paging cursor: loadAlbumDetail resets it to 0, and
 * showAuthorDetail and showAuthor advance it.
 */
package com.brisazo.vision.vsnapp.album.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailAuthorData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.FollowedAnchorObserver
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.HomeFollowedAnchor
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.view.AlbumDetailPageView
import com.brisazo.vision.vsnapp.album.adapter.AlbumDesIntroductionAdapter
import com.brisazo.vision.vsnapp.album.adapter.AlbumVideoDetailDesAuthorAdapter
import com.brisazo.vision.vsnapp.album.adapter.AuthorActionListener
import com.brisazo.vision.vsnapp.album.presenter.AlbumVideoDetailDescribePresenter
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.SubStateEvent
import com.brisazo.vision.vsnapp.home.adapter.HomeTeachAdapter
import com.brisazo.vision.vsnapp.ktx.formatCountCapped
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AlbumDesAuthorItemDecoration
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreCombinationAdapter
import kotlinx.android.synthetic.main.fragment_album_video_detsil_des.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AlbumVideoDetailDescribeFragment : VisionBaseFragment<AlbumVideoDetailDescribePresenter>(), AlbumDetailPageView {
    companion object Factory {
        /**
         * newInstance writes under albumIdKey and readArguments reads this constant directly; both
         * resolve to the same string, so the key must stay defined in one place.
         */
        private val ALBUM_ID_KEY = "ALBUM_ID"

        fun newInstance(albumId: String): AlbumVideoDetailDescribeFragment {
            val fragment = AlbumVideoDetailDescribeFragment()
            val bundle = Bundle()
            bundle.putString(albumIdKey, albumId)
            fragment.arguments = bundle
            return fragment
        }

        val albumIdKey: String
            get() = ALBUM_ID_KEY
    }


    /**
     * Host-supplied callback, set through setListener; it receives onLoadingChanged with the new
     * state after each successful subscribe toggle.
     */
    private var parentListener: AlbumDetailListener? = null

    /**
     * Remembered by showBanners so onAfterShow can report an exposure for the banner when the page
     * becomes visible again.
     */
    private var adBanner: NLiveBanner? = null
    /**
     * Set to true on every banner tap and never reset here; read by the host through isAdClicked.
     */
    private var adClicked: Boolean = false

    var authorAdapter: AlbumVideoDetailDesAuthorAdapter? = null
        private set

    private var teachAdapter: HomeTeachAdapter? = null

    var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
        private set
    /**
     * Filled only by showAlbumDetailPage; until then subscribe toggling treats the album as
     * unsubscribed and follow counts are not updated.
     */
    var albumInfo: AlbumDetailInfo? = null
        private set

    /**
     * Empty until readArguments runs, so any presenter call made before that would use an empty
     * id.
     */
    var albumId = ""
        private set

    protected var introductionAdapter: AlbumDesIntroductionAdapter? = null

    //NestedScrollView  des_nes 高度
    var descriptionHeight = 0

    private val scrollListener = object : NestedScrollView.OnScrollChangeListener {
        // p2 is the new vertical scroll offset: anywhere below the very top shows the shadow, and
        // at offset 0 the flat divider line is shown instead.
        override fun onScrollChange(view: NestedScrollView, p1: Int, p2: Int, p3: Int, p4: Int) {
            if (p2 > 0) {
                top_shadow.show()
                top_line.hide()
            } else {
                top_line.show()
                top_shadow.hide()
            }
        }
    }

    private fun subscribeAlbum(isSub: Boolean, callback: ((Boolean) -> Unit)?) {
        // Everything inside the lambda runs only on success. It updates albumInfo before the count
        // and icon so later toggles read the new state, then notifies the tracker callback, other
        // listeners via SubStateEvent, and the host.
        SocialActions.subscribeAlbum(albumId, isSub, {
            val subStr = (if (isSub) "订阅成功" else "取消订阅")
            albumInfo?.isSubscribe = isSub
            AppToast.showToast(subStr)
            callback?.invoke(isSub)
            updateFollowCount(isSub)
            updateSubscribeIcon(isSub)
            EventBus.getDefault().post(SubStateEvent(isSub, albumId))
            parentListener?.onLoadingChanged(isSub)
        })
    }


    private fun requestFollow(info: FollowAnchorInfo, follow: Boolean) {
        // userId is force-unwrapped, so an author without an id throws here. The posted
        // FollowAuthorEvent is also delivered back to onFollowAuthorSuccess in this fragment.
        SocialActions.followUser(info.userId!!, follow, {
            if (follow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            info.isFollowed = follow// 更新本地数据
            AlbumTracker.trackFollowAnchorClick(pageTitle, info, albumInfo)
            EventBus.getDefault().post(FollowAuthorEvent(info.isFollowed, info.userId ?: ""))
        })
    }

    private fun readArguments() {
        // Missing arguments or a missing key both leave albumId as an empty string rather than
        // null.
        albumId = arguments?.getString(ALBUM_ID_KEY) ?: ""
    }

    private fun bindListeners() {
        requireView().findViewById<ImageView>(R.id.album_des_sub_img).setOnClickListener {
            // 订阅或者取消订阅
            toggleSubscribe()
        }
        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).setProgressItemClickListener(object :ProgressContent.ProgressItemClickListener{

            override fun onProgressItemClick() {
                // Retry from the error state reloads the album with isRefresh set, which also
                // resets the author page cursor.
                loadAlbumDetail(true)
            }

        })
    }

    private fun setupScrollLayout() {
        //动态获取 des_nes 高度并设置给 detail_des_album_rv
        val des_nes = R.id.des_nes
        // The listener keeps firing until des_nes has a non-zero height, then copies that height
        // onto detail_des_album_rv and detaches itself. For example, a 600px description area
        // makes the related-album list exactly 600px tall.
        requireView().findViewById<FrameLayout>(des_nes).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Uses the nullable view because a layout pass can arrive after the view is
                // destroyed, in which case nothing is done.
                view?.findViewById<FrameLayout>(des_nes)?.let {
                    descriptionHeight = it.height
                    if (descriptionHeight == 0) return
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, descriptionHeight)

                    view?.findViewById<ViewGroup>(R.id.detail_des_album_rv)?.layoutParams = layoutParams
                    view?.findViewById<FrameLayout>(des_nes)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }

            }
        })

        requireView().findViewById<FCNestedScrollView>(R.id.des_nes).setOnScrollChangeListener(scrollListener)

    }

    private fun initViews() {
        authorAdapter = AlbumVideoDetailDesAuthorAdapter()
        val authorDetail = requireView().findViewById<FixedRecyclerView>(R.id.album_des_author_rv)
        authorDetail.adapter = authorAdapter
        // Vertical scrolling is disabled so the author list lays out all its rows and scrolls with
        // the surrounding nested scroll view instead of on its own.
        authorDetail.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        authorAdapter?.listener = object : AuthorActionListener {
            override fun onItemClick(authorInfo: FollowAnchorInfo, position: Int) {
                AlbumTracker.trackAnchorPageClick(pageTitle, authorInfo)
                activity?.run {
                    startActivity(AnchorHomeActivity.buildIntent(this@run, authorInfo.userId!!, false))
                }

            }

            override fun onFollowClick(anchorInfo: FollowAnchorInfo, position: Int) {
                // Sends the opposite of the current flag, so a followed author is unfollowed; the
                // flag itself changes only after the request succeeds.
                val follow = !anchorInfo.isFollowed
                requestFollow(anchorInfo, follow)
            }

            override fun onFollowStateChanged() {
                //登录弹框
                invokeLoginCall()
            }

            override fun onFootClick() {
                // The footer tap fetches the next author page from presenter.page, and showAuthor
                // later appends the results.
                loadAlbumList()
            }

        }

        teachAdapter = HomeTeachAdapter().apply {
            // The cover height is added to the adapter's existing offset rather than replacing it.
            topOffset += VideoProgressHelper.getCoverHeight(requireActivity())
        }

        // The related-album adapter is wrapped so the combination adapter can add the load-more
        // and "loaded all" rows around its items.
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, teachAdapter)
        loadMoreAdapter?.setLoadedAllLayout(R.layout.load_more_loaded_all_album_des)
        loadMoreAdapter?.setShowNoMoreTipsOnlyOnePage(true)
        val detailDesAlbumRv = R.id.detail_des_album_rv
        requireView().findViewById<FixedFCRecyclerView>(detailDesAlbumRv).adapter = loadMoreAdapter
        requireView().findViewById<FixedFCRecyclerView>(detailDesAlbumRv).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<FixedFCRecyclerView>(detailDesAlbumRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load-more is checked only on scroll-state changes, not on every scrolled pixel.
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
            }
        })

        teachAdapter?.trackParams = HomeTrackParams(
                pageTitle = pageTitle
        )

        teachAdapter?.itemClickListener = { albumList, position ->
            AlbumTracker.trackRelatedAlbumClick(pageTitle, albumInfo)
            AppUtil.openAlbumDetail(activity, albumList)
        }

        // The related-album area starts in the error state and switches to content only when
        // showAlbumBanner receives a non-empty list.
        requireView().findViewById<ProgressContent>(R.id.pc_like_container).showError()

    }

    override fun createPresenter(): AlbumVideoDetailDescribePresenter {
        return AlbumVideoDetailDescribePresenter(this)
    }


    /**
     * Open so subclasses can replace or extend what is reloaded alongside the album; the base
     * version only reloads banners.
     */
    open fun reloadDetail() {
        presenter.loadBanners()
    }

    private fun loadAlbumList() {
        presenter.loadAuthor(albumId)
    }

    private fun observeFollowedAnchors() {
        // Bound to this fragment's lifecycle; each change in the global followed-anchor store
        // refreshes the follow buttons in the author list.
        HomeFollowedAnchor.getInstance().observe(this, object : FollowedAnchorObserver() {
            override fun onAnchorChanged(data: UserFollowedAnchor) {
                authorAdapter?.refreshFollowState(data)
            }
        })
    }

    private fun toggleSubscribe() {
        if (UserHelper.isLoginUser2()) {
            // A null subscribe flag counts as not subscribed, so the first tap subscribes. The
            // lambda parameter is the new state that subscribeAlbum passes back.
            val isSub = albumInfo?.isSubscribe ?: false
            subscribeAlbum(!isSub) { isSub ->
                AlbumTracker.trackSubscribeClick(pageTitle, albumInfo, isSub)
            }
        } else {
            LoginDialogFragment.showLoginFragment(childFragmentManager)
        }
    }

    private fun showBannerExposure(banner: NLiveBanner?) {
        // Skipped while the fragment is not resumed or before any banner has loaded; onAfterShow
        // retries on each later show.
        if (isResumed && banner != null) {
            AlbumTracker.trackAlbumBannerExposure(pageTitle, banner, albumInfo)
        }
    }

    private fun trackBannerClick(banner: NLiveBanner) {
        AlbumTracker.trackRecommendAdClick(pageTitle, albumInfo, banner)
    }


    /**
     * Updates the local flag, count and icon without calling SocialActions, for subscribe changes
     * made elsewhere.
     */
    fun applySubscribe(isSubscribed: Boolean) {
        albumInfo?.isSubscribe = isSubscribed
        updateFollowCount(isSubscribed)
        updateSubscribeIcon(isSubscribed)
    }

    open fun updateFollowCount(isSubscribed: Boolean) {
        albumInfo?.run {
            // Adjusts the cached count by one instead of refetching; for example, 99 becomes 100
            // on subscribe and 98 on unsubscribe. Does nothing while albumInfo is null.
            followCount = if (isSubscribed) followCount.inc() else followCount.dec()
            num_sub.text = followCount.formatCountCapped()
        }
    }


    private fun updateSubscribeIcon(isSubscribed: Boolean) {
        // The selected state is set together with the drawable so both reflect the same subscribe
        // flag.
        val imgRes = if (isSubscribed) R.drawable.icon_subscribed else R.drawable.icon_subscribing
        requireView().findViewById<ImageView>(R.id.album_des_sub_img).setImageResource(imgRes)
        requireView().findViewById<ImageView>(R.id.album_des_sub_img).isSelected = isSubscribed
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, so the adapter can be changed directly; matches by userId,
     * whichever screen posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        authorAdapter?.updateFollowed(event.userId, event.followed)
    }

    override fun showAuthorDetail(data: AlbumDetailAuthorData) {
        val albumAuthour = data.list
        // A null or empty list hides the whole author section.
        if (albumAuthour.isNullOrEmpty()) {//列表数据为空隐藏作者item区域
            album_des_author_layout.hide()
        } else {//列表数据不为空显示作者item区域
            album_des_author_layout.show()
            // The first page shows at most five authors. With 3 authors, all go in and showFooter
            // is called. With 8, only the first five go in, presenter.page becomes 5, and
            // showFooter is not called.
            if (albumAuthour.size < 6) {
                authorAdapter?.setAuthors(albumAuthour)
                authorAdapter?.showFooter()

            } else {
                presenter.page = 5
                val datas = albumAuthour.subList(0, 5)
                authorAdapter?.setAuthors(datas)
            }
        }

    }

    override fun showAuthor(data: AlbumDetailAuthorData) {
        data.list?.let { albumAuthour ->
            if (albumAuthour.isNotEmpty()) {
                // Later pages show up to ten authors. With 7 returned, all are appended and
                // showFooter is called. With 12, ten are appended and page moves from 5 to 15. An
                // empty or null list changes nothing.
                if (albumAuthour.size < 11) {
                    authorAdapter?.appendAuthors(albumAuthour)
                    authorAdapter?.showFooter()

                } else {
                    presenter.page += 10
                    val datas = albumAuthour.subList(0, 10)
                    authorAdapter?.appendAuthors(datas)
                }
            }
        }

    }

    override fun showBanners(banners: MutableList<NLiveBanner>) {
        // Only the first banner is used. Each call re-binds the image and the click listener to
        // that banner, and an empty list hides the image.
        if (!banners.isEmpty()) {
            GlideUtils.with(requireActivity())
                    .load(banners[0].image)
                    .centerCrop()
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .error(R.drawable.global_place_video_horizontal)
                    .into(requireView().findViewById<ImageView>(R.id.album_des_ad_img))
            requireView().findViewById<ImageView>(R.id.album_des_ad_img).show()
            requireView().findViewById<ImageView>(R.id.album_des_ad_img).setOnClickListener {
                trackBannerClick(banners[0])
                adClicked = true
                // When the jump URL yields no message, the tap only records the click and sets
                // adClicked. An UN_KNOW page type first starts an app update status check, and the
                // intents are then launched in every case.
                BrisazoUrlRouter.getJumpMessage(banners[0].jumpUrl)?.let {
                    val activity = requireActivity()
                    when (it.type) {
                        PageType.UN_KNOW -> {
                            val upgradeManager = UpdateManager.getInstance()
                            upgradeManager.queryUpdateStatus(AppUpdateNotifier)
                        }
                        else -> {
                        }
                    }
                    val intent = Intent()
                    intent.putExtra("JumpMessage", it)
                    NotificationCenter.LaunchDispatcher.launchIntents(activity, VisionNavigator.instance.buildIntents(activity, intent))
                }
            }
            adBanner = banners[0]

        } else {
            requireView().findViewById<ImageView>(R.id.album_des_ad_img).hide()
        }
    }

    override fun showAlbumBanner(albumData: AlbumData) {
        // A non-empty list shows the related albums; otherwise the area returns to its error
        // state. Load-more is ended either way, so the list never requests a further page.
        if (!albumData.list.isNullOrEmpty()) {
            requireView().findViewById<ProgressContent>(R.id.pc_like_container).showContent()
            teachAdapter?.setAlbums(albumData.list!!)
            requireView().findViewById<FixedRecyclerView>(R.id.album_des_author_rv).addItemDecoration(AlbumDesAuthorItemDecoration())
        } else {
            requireView().findViewById<ProgressContent>(R.id.pc_like_container).showError()
        }
        loadMoreAdapter?.loadMoreEnd()

    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).showLoading()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).showContent()
    }

    override fun showError() {

        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).showEmpty()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).hideLoading()
    }

    override fun showAlbumDetailPage(albumDetailInfo: AlbumDetailInfo) {
        // Stored first because subscribe toggling, follow tracking and banner tracking all read
        // albumInfo.
        albumInfo = albumDetailInfo
        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).showContent()

        GlideUtils.with(requireActivity())
                .load(albumDetailInfo.recommendedCover)
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.album_des_img))
        requireView().findViewById<TextView>(R.id.album_des_name).text = albumDetailInfo.name
        requireView().findViewById<TextView>(R.id.album_des_des).text = albumDetailInfo.description
        requireView().findViewById<TextView>(R.id.num_video).text = albumDetailInfo.videoCount.formatCountCapped()
        requireView().findViewById<TextView>(R.id.num_sub).text = albumDetailInfo.followCount.formatCountCapped()
        requireView().findViewById<TextView>(R.id.num_watch).text = albumDetailInfo.playCount.formatCountCapped()
        // A null subscribe flag is shown as not subscribed.
        val isSubscribe = albumDetailInfo.isSubscribe ?: false
        updateSubscribeIcon(isSubscribe)
    }

    override fun getPageTitle(): String {
        return "专辑详情页"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_video_detsil_des
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The progress container starts in the showEmpty() state and only moves to showLoading(), showContent() or showError() once
        // the presenter calls back through the page view methods.
        requireView().findViewById<ProgressContent>(R.id.detail_des_progress_content).showEmpty()
        setupScrollLayout()
        // Must run before loadAlbumDetail so the presenter receives the real album id.
        readArguments()
        loadAlbumDetail(false)
        initViews()
        bindListeners()
        observeFollowedAnchors()
    }

    fun loadAlbumDetail(isRefresh: Boolean) {
        // Resets the author paging cursor so the next author response is treated as a fresh first
        // page.
        presenter.page = 0
        //需要加载的数据
        presenter.loadAlbum(albumId, isRefresh)
        reloadDetail()
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        // The detail request is sent here rather than in onViewCreated, so it waits until the page
        // key is available.
        presenter.loadDetail(albumId)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Reports an exposure for the last loaded banner each time the page is shown, subject to
        // the resumed check in showBannerExposure.
        showBannerExposure(adBanner)
    }

    fun getIntroduction(): AlbumDesIntroductionAdapter? {
        return introductionAdapter
    }

    fun setIntroduction(adapter: AlbumDesIntroductionAdapter?) {
        // Only stored and returned by getIntroduction; nothing else in this class uses the
        // adapter.
        introductionAdapter = adapter
    }

    fun getListener(): AlbumDetailListener? {
        return parentListener
    }

    fun setListener(listener: AlbumDetailListener?) {
        parentListener = listener
    }

    fun setAdClicked(adClicked: Boolean) {
        // Lets the host clear or set the flag that banner taps turn on.
        this.adClicked = adClicked
    }

    val isAdClicked: Boolean
        get() = adClicked
}
