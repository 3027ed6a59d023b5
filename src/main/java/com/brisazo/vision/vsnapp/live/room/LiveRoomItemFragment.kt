/*
 * Shows one page of the live-room pager and puts a player inside it as a child fragment. When the
 * page is shown, it either fetches the anchor detail over HTTP (when there is no tape id) or
 * attaches a playback player straight from its LiveRoomData. The player is a LiveFragment only for
 * a living anchor with no tape id, and a PlayBackFragment otherwise. A LiveRoomPageEvent for
 * another page marks a page that holds a player, and that page drops its player the next time it
 * is hidden, so it is rebuilt on the next show. The public methods forward to the player, and most
 * act only when it is a LiveFragment.
 */
package com.brisazo.vision.vsnapp.live.room

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.google.common.base.Optional
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.room.base.BasePlayerFragment
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment
import com.brisazo.vision.vsnapp.live.room.fragment.PlayBackFragment
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_live_room_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

private const val PAGE_INDEX = "page_index"
private const val LIVE_ROOM_DATA = "live_room_data"

class LiveRoomItemFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {
    /**
     * The detail request in flight; it is cancelled before each new fetch, on detach and when the
     * view is destroyed.
     */
    private var disposable: Disposable? = null
    private var roomData: LiveRoomData? = null
    /**
     * Non-null means a player is attached, which makes attachPlayer and loadCurrentRoom return
     * early.
     */
    private var playerFragment: BasePlayerFragment<*>? = null
    private var pendingAutoPlay = false
    /**
     * Set by a page event for another index and cleared only by detachPlayer.
     */
    private var pendingReload = false
    private var pageIndex = -1

    /**
     * If the player is not a LiveFragment, or there is no player, the action runs at once.
     */
    fun runAfterPlayerReady(afterAction: () -> Unit) {
        (playerFragment as? LiveFragment)?.runAfterPortrait(afterAction) ?: afterAction.invoke()
    }

    fun dispatchKeyEvent(keyCode: Int, event: KeyEvent?, otherAction: () -> Boolean): Boolean {
        // With no player, the result of otherAction is returned as it is.
        return playerFragment?.onBackKeyPressed(keyCode, event, otherAction) ?: otherAction.invoke()
    }

    fun handleIntent(intent: Intent) {
        playerFragment?.onNewIntent(intent)
    }

    fun pauseLive() {
        (playerFragment as? LiveFragment)?.setFullscreenUiFlags()
    }

    fun updateVolume(value: Double?) {
        (playerFragment as? LiveFragment)?.showComboReset(value)
    }

    fun showFirstRecharge(firstRechargeData: FirstRechargeData?) {
        (playerFragment as? LiveFragment)?.showFirstRecharge(firstRechargeData, false)
    }

    /**
     * The player is removed first, or attachPlayer would return early. The room is then always
     * re-fetched, even when it has a tape id.
     */
    fun reloadCurrentRoom() {
        detachPlayer()
        roomData?.run {
            fetchAnchor(roomId, tapeId)
        }
    }

    companion object {
        /**
         * Room data and index go in the arguments so they are read back in onCreate; autoPlay is a
         * plain field and is not part of the arguments.
         */
        fun create(pageIndex: Int, liveRoomData: LiveRoomData, autoPlay: Boolean): LiveRoomItemFragment {
            return LiveRoomItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(LIVE_ROOM_DATA, liveRoomData)
                    putInt(PAGE_INDEX, pageIndex)
                }
                pendingAutoPlay = autoPlay
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_room_item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("===> ${pageIndex} onCreate")
        // Falls back to -1 when the fragment has no arguments.
        pageIndex = arguments?.getInt(PAGE_INDEX) ?: -1
        roomData = arguments?.getParcelable(LIVE_ROOM_DATA)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("===> ${pageIndex} onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d("===> ${pageIndex} onDestroyView")
        // Pairs with the register call in onViewCreated, so events arrive only while the view
        // exists.
        EventBus.getDefault().unregister(this)
        playerFragment = null
        disposable?.dispose()
    }


    @Subscribe
    fun onLiveRoomPageChangedEvent(event: LiveRoomPageEvent) {
        // For example, if page 3 holds a player and the event carries 5, page 3 is marked; the
        // page with the same index is never marked.
        if (event.pageIndex != pageIndex && playerFragment != null) {
            pendingReload = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d("===> ${pageIndex} onViewCreated")
        EventBus.getDefault().register(this)
        bindProgressItemClick()
    }

    private fun bindProgressItemClick() {
        // Tapping the progress item, used as a retry, fetches the same room again.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                roomData?.also { it1 ->
                    fetchAnchor(it1.roomId,it1.tapeId)
                }
            }
        })
    }

    /**
     * Shows progress and cancels any earlier request, so only the latest response can attach a
     * player. A null roomId is sent as an empty string.
     */
    private fun fetchAnchor(roomId: String?, tapeId: String?) {
        progress_content.showProgress()
        disposable?.dispose()
        val request = HttpApiFactory.getRelationApi().getLiveRoomDetail(roomId.orEmpty(), tapeId)
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<NLiveAnchor>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    progress_content.showError()
                }

                // A null anchor or a destroyed view leaves the progress state showing and attaches
                // nothing.
                override fun onData(value: Optional<NLiveAnchor>) {
                    val anchor = value.orNull()
                    if (anchor != null && !isViewDestroyed()) {
                        progress_content.showContent()
                        attachPlayer(anchor, roomId, tapeId)
                    }
                }
            }
        request.subscribe(observer)
        // The observer is itself the Disposable, which lets a later fetch or detach cancel it.
        disposable = observer
    }

    /**
     * A fragment already registered under the shared tag is reused. Otherwise the type is chosen:
     * a living anchor with tapeId "12" still gets a PlayBackFragment, because only a blank or null
     * tape id selects LiveFragment.
     */
    private fun attachPlayer(anchor: NLiveAnchor?, roomId: String?, tapeId: String?) {
        if (playerFragment != null) {
            return
        }
        val tag = BasePlayerFragment::class.java.name
        playerFragment = childFragmentManager.findFragmentByTag(tag) as BasePlayerFragment<*>?
        if (playerFragment == null) {
            val fragment = if (anchor != null && anchor.isLiving() && tapeId.isNullOrBlank()) {
                LiveFragment.newInstance(anchor, roomId)
            } else {
                PlayBackFragment.create(anchor, roomId ?: "", tapeId)
            }
            playerFragment = fragment
            FragmentHelper.replaceInContainerWithFlags(childFragmentManager, fragment, tag, false, true, false)
        }
    }

    /**
     * Removal is committed at once, so a following attachPlayer does not find the old fragment
     * again through findFragmentByTag.
     */
    private fun detachPlayer() {
        pendingReload = false
        disposable?.dispose()
        playerFragment?.also {
            childFragmentManager.beginTransaction()
                    .remove(it)
                    .commitNowAllowingStateLoss()
        }
        playerFragment = null
    }

    /**
     * With no tape id the anchor is fetched; with a tape id the player is attached from the anchor
     * stored in roomData, which may be null, and no request is made.
     */
    private fun loadCurrentRoom() {
        if (playerFragment != null) {
            return
        }
        roomData?.also {
            if (it.tapeId.isNullOrBlank()) {
                fetchAnchor(it.roomId, it.tapeId)
            } else {
                attachPlayer(it.anchor, it.roomId, it.tapeId)
            }
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        LogUtil.d("===> $pageIndex onUserInvisible: $visibleType")
        // A page hidden without an event for another index keeps its player.
        if (pendingReload) {
            detachPlayer()
        }
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        LogUtil.d("===> $pageIndex onUserVisible: $visibleType")
        // Does nothing if the player survived the last hide.
        loadCurrentRoom()
    }
}
