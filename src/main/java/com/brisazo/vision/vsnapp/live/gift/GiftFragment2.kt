/*
 * Loads one category of live gifts, normal or fans, for an author and shows them in a paged picker
 * through GiftListPageAdapter, while tracking which gift is selected. A load starts from
 * onPageKeyLoaded, from onAfterShow when the refresh flag is set or an error is showing, from an
 * author change event, or from the retry item of the progress view. Each response arrives on the
 * main thread and goes through bindGifts, which builds the pager adapter on the first load and
 * updates it after that. EventBus handlers update the author, guide gift, refresh flag and
 * selection, and each selection is reported to a parent GiftMainFragment. onViewCreated reads the
 * arguments before anything else, so it must run before any load, because buildParams depends on
 * them.
 */
package com.brisazo.vision.vsnapp.live.gift

import android.os.Bundle
import android.view.View
import com.google.common.base.Optional
import com.brisazo.data.live.GiftList
import com.brisazo.data.live.LiveGift
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.AuthorIdEvent
import com.brisazo.vision.vsnapp.eventbus.EmptyEventOne
import com.brisazo.vision.vsnapp.eventbus.LiveGiftEvent
import com.brisazo.vision.vsnapp.eventbus.SelectedGiftEvent
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_gift_child2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Paged gift picker that loads either normal or fan gifts for the current author.
 */
class GiftFragment2 : VisionBaseFragment<LazyFragmentPresenter<*>>() {


    /**
     * The current choice, which the parent reads through getSelectedGift; bindGifts and selectGift
     * replace it, and it becomes null if a reload no longer contains its id.
     */
    private var selectedGift: LiveGift? = null

    /**
     * Starts true so the first onAfterShow loads; EmptyEventOne sets it again, and onAfterShow
     * clears it after starting a load.
     */
    private var needRefresh: Boolean = true
    private var layoutMode: Boolean = false
    /**
     * 0 makes buildParams request free gifts; any other value adds a type only when payType is
     * CHARGEABLE.
     */
    private var giftPayMode: Int = 0
    /**
     * Preferred selection: bindGifts picks it over the previous or first gift whenever its id
     * appears in the loaded list.
     */
    private var guideSelectedGift: LiveGift? = null
    private var payType: GiftType? = null
    /**
     * Requests a single page of up to 1000 gifts. A missing author is sent as an empty string. For
     * example, giftPayMode 1 with payType null sends no "type" key at all.
     */
    private fun buildParams(giftType: Int): HashMap<String, Any> {
        return hashMapOf<String, Any>(
                "limit" to 1000,
                "page" to 1,
                "giftType" to giftType,
                "authorId" to (authorId ?: "")
        ).apply {
            if (giftPayMode == 0) {
                this["type"] = "free"
            } else if (payType == GiftType.CHARGEABLE) {
                this["type"] = "chargeable"
            }
        }
    }

    /**
     * Holds the observer of the latest normal-gift load, so loadNormalGifts and onDestroyView can
     * dispose it.
     */
    private var fansRequest: Disposable? = null
    /**
     * Holds the observer of the latest fans-gift load; it is disposed before the next fans load
     * and in onDestroyView.
     */
    private var fansRequestRetry: Disposable? = null
    private fun findSelectedGift(data: ArrayList<LiveGift>): LiveGift? {
        return data.firstOrNull {
            it.id == guideSelectedGift?.id
        }
    }

    private var authorId: String? = null
    private var giftType: GiftCategory = GiftCategory.NORMAL
    private var pageAdapter: GiftListPageAdapter? = null

    // Each page shows 8 gifts; a missing gift falls back to the first page.
    private fun pageOfGift(gifts: ArrayList<LiveGift>, id: String?): Int {
        // Example: index 9 gives page 9 / 8 = 1; a missing id gives -1, which is clamped to 0, so
        // page 0.
        val index = gifts.indexOfFirst {
            it.id == id
        }
        val newIndex = maxOf(0, index)
        return newIndex / 8
    }

    private fun loadFansGifts() {
        // Fans gifts need an author, so a blank or null id shows the error state without sending a
        // request.
        if (authorId.isNullOrBlank()) {
            progress_content.showError()
        } else {
            // Disposing the earlier fans load keeps a late response from rebinding stale data.
            fansRequestRetry?.dispose()
            val request = ApiManager.HttpApiFactory
                    .relationApi.getGiftList(buildParams(2)).observeOn(AndroidSchedulers.mainThread())
            val observer = object : ResultSingleObserver<GiftList>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    progress_content.showError()
                }

                override fun onData(data: Optional<GiftList>) {
                    val value = data.orNull()
                    // Content is shown first; an empty result then switches the view to the empty
                    // state.
                    progress_content.showContent()
                    if ((value?.data?.size ?: 0) > 0) {
                        bindGifts(ArrayList(value?.data
                                ?: arrayListOf()))
                        progress_content.showContent()
                    } else {
                        progress_content.showEmpty()
                    }
                }
            }
            request.subscribe(observer)
            fansRequestRetry = observer
        }
    }

    private fun loadNormalGifts() {
        // Cancels the previous normal load before a new one starts, for the same reason as the
        // fans load.
        fansRequest?.dispose()
        val request = ApiManager.HttpApiFactory
                .relationApi.getGiftList(buildParams(1)).observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<GiftList>() {
            override fun onFailure(code: Int, message: String?) {
                progress_content.showError()
            }

            override fun onData(data: Optional<GiftList>) {
                val value = data.orNull()
                val size = value?.data?.size ?: 0
                if (size > 0) {
                    bindGifts(ArrayList(value?.data
                            ?: arrayListOf()))
                    progress_content.showContent()
                } else {
                    progress_content.showEmpty()
                }
            }
        }
        request.subscribe(observer)
        fansRequest = observer
    }

    private fun setupPager() {
        // Loads are capped at 1000 gifts, which is at most 125 pages, so this limit keeps every
        // page alive once it has been created.
        view_page.setOffscreenPageLimit(1000)
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // The retry item shows progress again and reloads the current category.
                progress_content.showProgress()
                loadGifts()
            }
        })
    }

    private fun loadGifts() {
        // FANS requests giftType 2; every other category requests giftType 1.
        if (giftType == GiftCategory.FANS) {
            loadFansGifts()
        } else {
            loadNormalGifts()
        }
    }

    private fun bindGifts(gifts: ArrayList<LiveGift>) {
        if (pageAdapter != null) {
            pageAdapter?.setGifts(gifts)
            // On a reload, the guide gift wins if present; otherwise the previous selection id is
            // kept. selectedGift is then re-resolved against the new list.
            val selectedGiftId = findSelectedGift(gifts)?.id ?: selectedGift?.id
            pageAdapter?.setSelectedGiftId(selectedGiftId)
            selectedGift = gifts.firstOrNull { it.id == selectedGiftId }
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page with the new
            // gifts and selection id.
            pageAdapter?.notifyDataSetChanged()
        } else {
            // On the first bind, the guide gift is chosen, otherwise the first gift; it is null
            // when the list is empty.
            selectedGift = findSelectedGift(gifts) ?: gifts.getOrNull(0)
            pageAdapter = GiftListPageAdapter(childFragmentManager, gifts, giftType, selectedGift?.id, layoutMode)
            view_page.setAdapter(pageAdapter)
            // The parent is told only while this page is visible to the user.
            if (userVisibleHint) {
                selectGift(selectedGift)
            }
        }
        circle_indicator?.setViewPager(view_page)
        // The indicator is hidden for a single page. For example, 20 gifts make 3 pages, so it is
        // shown and set to the page of the selection.
        circle_indicator?.setVisible((pageAdapter?.count ?: 0) > 1)
        circle_indicator?.setCurrentItem(pageOfGift(gifts, selectedGift?.id))
    }

    @Subscribe
    fun onGiftAuthorRoomChangedEvent(event: AuthorIdEvent) {
        onAuthorChanged(event.authorId)
    }

    @Subscribe
    fun onGiftGuideRewardGiftEvent(event: SelectedGiftEvent) {
        setGuideGift(event.selectedGift)

    }

    @Subscribe
    fun onGiftNeedRefreshFlagEvent(event: EmptyEventOne) {
        needRefresh = true
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftSelectedEvent(event: LiveGiftEvent) {
        // Every fragment of either category receives this event, so only events posted with this
        // fragment's category change its selection.
        if (giftType == event.type) {
            selectGift(event.liveGift)
        }

    }

    private fun onAuthorChanged(authorId: String?) {
        // A repeated author id is ignored; only a real change triggers a reload.
        if (this.authorId != authorId) {
            this.authorId = authorId
            loadGifts()
        }
    }

    private fun setGuideGift(gift: LiveGift?) {
        guideSelectedGift = gift
    }

    private fun selectGift(gift: LiveGift?) {
        selectedGift = gift
        (parentFragment as? GiftMainFragment)?.refreshGiftSelection()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // An error state is retried on every show, with the progress view shown first.
        if (progress_content.isShowingError()) {
            progress_content.showProgress()
            loadGifts()
            needRefresh = false
        } else if (needRefresh) {
            loadGifts()
            needRefresh = false
        }
    }

    fun getSelectedGift(): LiveGift? {
        return selectedGift
    }

    override fun onPageKeyLoaded() {
        super.onPageKeyLoaded()
        loadGifts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both in-flight loads are cancelled so no callback touches the destroyed views.
        fansRequest?.dispose()
        fansRequestRetry?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value prefers saved state, then arguments, then a default. The containsKey checks
        // matter because getBoolean and getInt return the default for a missing key, which would
        // otherwise hide the argument value.
        giftType = savedInstanceState?.getSerializable("gift_type") as? GiftCategory
                ?: (arguments?.getSerializable("gift_type") as? GiftCategory ?: GiftCategory.NORMAL)
        authorId = savedInstanceState?.getString("author_id")
                ?: arguments?.getString("author_id")
        layoutMode = savedInstanceState?.takeIf { it.containsKey("layout_mode") }?.getBoolean("layout_mode", false)
                ?: arguments?.getBoolean("layout_mode", false) ?: false
        giftPayMode = savedInstanceState?.takeIf { it.containsKey("type") }?.getInt("type", 0)
                ?: arguments?.getInt("type", 0) ?: 0
        guideSelectedGift = savedInstanceState?.getParcelable("guide_selected_gift")
                ?: arguments?.getParcelable("guide_selected_gift")
        payType = savedInstanceState?.getSerializable("key_gift_pay_type") as? GiftType
                ?: arguments?.getSerializable("key_gift_pay_type") as? GiftType

        setupPager()
        progress_content.showProgress()
        // Registration comes last, after the pager and progress view are set up, because the
        // handlers reload into them.
        EventBus.getDefault().register(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_child2
    }

    companion object {

        /**
         * The keys written here must match those read in onViewCreated.
         */
        fun newInstance(type: GiftCategory, authorId: String, layoutMode: Boolean, payMode: Int, guideGift: LiveGift?, payType: GiftType?): GiftFragment2 {
            return GiftFragment2().apply {
                val args = Bundle()
                args.putSerializable("gift_type", type)
                args.putString("author_id", authorId)
                args.putBoolean("layout_mode", layoutMode)
                args.putInt("type", payMode)
                args.putParcelable("guide_selected_gift", guideGift)
                args.putSerializable("key_gift_pay_type", payType)
                setArguments(args)
            }
        }
    }
}
