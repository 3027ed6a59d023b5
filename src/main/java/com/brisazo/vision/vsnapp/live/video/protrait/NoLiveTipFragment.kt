/*
 * Shows the page for an anchor whose live room has ended, with the anchor's avatar and name, a
 * follow toggle and a horizontal list of recommended rooms. The anchor is read from saved state
 * first and from the arguments second, and both follow paths change it. Each time the page is
 * about to show, it asks the presenter for recommendations, which come back through
 * showRecommends. A follow click goes to the presenter and comes back through onFollowChanged,
 * which posts a FollowAuthorEvent. An EventBus subscription that lives as long as the view applies
 * follow changes made elsewhere.
 */
package com.brisazo.vision.vsnapp.live.video.protrait

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.live.LiveTrackSource
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragment
import kotlinx.android.synthetic.main.fragment_no_live_tip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource

class NoLiveTipFragment : VisionBaseFragment<NoLiveTipFragmentPresenter>(), NoLiveTipView {
    override fun useStatusBar(): Boolean = true

    /**
     * The one copy of the anchor. Both follow paths change its isFollowed and fansCount. If it is
     * null, the views get null values and the button starts as not followed.
     */
    private var anchor: NLiveAnchor? = null
    private var adapter: NoLiveAdapter? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the current anchor, not the first arguments, lets a recreated page keep a follow
        // change and fan count made here.
        outState.putParcelable(KEY_ANCHOR, anchor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.setStatusBarColor(requireActivity(), Color.parseColor("#3F4456"))
        // This must run before initViews and trackPageShow, because both read the anchor.
        readAnchorArgs(savedInstanceState)
        initViews()
        trackPageShow()
        // Checking first avoids registering twice, which EventBus rejects with an exception, if
        // onViewCreated runs again while this object is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Follow changes made elsewhere for the same user keep this page in step. This page's own
     * onFollowChanged also posts the event; when it comes back here the follow state already
     * matches, so the fan count is not changed again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorFollowd(event: FollowAuthorEvent) {
        // Events for any other user are ignored.
        if (anchor?.user?.userId != event.userId) return
        if (anchor?.user?.isFollowed == event.followed) return
        anchor?.apply {
            user?.isFollowed = event.followed
            // The count is derived from the new state: 10 fans and followed=true gives 11, and
            // followed=false gives 9.
            fansCount = if (event.followed) fansCount + 1 else fansCount - 1
        }
        updateFollowButton(event.followed)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering together with the view keeps onAuthorFollowd, which styles tv_follow, from
        // running once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun readAnchorArgs(bundle: Bundle?) {
        anchor = bundle?.getParcelable(KEY_ANCHOR) ?: arguments?.getParcelable(KEY_ANCHOR)
    }

    private fun initViews() {
        // The callback receives the tapped recommended anchor, not this page's anchor. It opens
        // that room, tracks the entry and closes this page.
        adapter = NoLiveAdapter {
            gotoLiveRoom(activity, it)
            trackRoomEnter(anchor = it)
            activity?.finish()
        }

        rc.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rc.adapter = adapter

        avatar.bind(anchor?.user?.avatar, anchor?.user?.vipType, false)
        tv_anchor_name.text = anchor?.user?.nickname

        // A missing user or flag counts as not followed.
        updateFollowButton(anchor?.user?.isFollowed ?: false)
        tv_follow.setOnClickListener {
            // The requested state is the inverse of the current one. It is tracked at click time,
            // before the server answers, so a failed request is still recorded.
            trackFollowResult(!(anchor?.user?.isFollowed ?: false), LiveTrackSource.PageButton)
            presenter.followRoom(
                anchor?.id.toString(),
                !(anchor?.user?.isFollowed ?: false)
            )
        }

        tv_back.setOnClickListener {
            activity?.finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_no_live_tip
    }

    override fun createPresenter(): NoLiveTipFragmentPresenter {
        return NoLiveTipFragmentPresenter(this)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // This runs before every show, so recommendations are fetched again on each one. A missing
        // anchor id is sent as an empty string.
        presenter?.loadRecommend(anchor?.id?.toString() ?: "")
    }

    override fun showRecommends(list: MutableList<NLiveAnchor>) {
        adapter?.loadData(list)
    }

    /**
     * The presenter calls this only after a successful follow request, with the state that was
     * requested. The local count and flag are then changed once, and the posted event later
     * matches in onAuthorFollowd and is ignored there.
     */
    override fun onFollowChanged(isFollowed: Boolean) {
        anchor?.apply {
            user?.isFollowed = isFollowed
            fansCount = if (isFollowed) fansCount + 1 else fansCount - 1
        }
        updateFollowButton(isFollowed)
        AppToast.showToast(
            VisionApplication.from().getString(if (isFollowed) R.string.anchor_success_followed else R.string.anchor_cancel_followed)
        )
        EventBus.getDefault().post(FollowAuthorEvent(isFollowed, anchor?.user?.userId ?: ""))
    }

    private fun trackPageShow() {
        (this.getPageViewCommonParam()).also {
            // The room id is 0 when there is no anchor.
            it["roomid"] = anchor?.id ?: 0
            TrackHelper.trackAppPageView(getPageTitle(), it)
        }
    }

    /**
     * This is the shared start of every click event here. It sets the event type, the page title
     * and this page's room id, and each caller then adds its own fields and name.
     */
    private fun createTrackEvent(): SensorsDataHelper.EventBuilder = SensorsDataHelper.EventBuilder("NativeAppClick").apply {
        setTitle(getPageTitle())
        put("roomid", anchor?.id)
    }

    /**
     * The parameter hides the field. The room fields describe the tapped recommendation, while
     * roomid from createTrackEvent stays this page's room.
     */
    private fun trackRoomEnter(anchor: NLiveAnchor) {
        createTrackEvent().apply {
            put("authortype", anchor.roomType)
            put("roomtitle", anchor.title)
            put("livetype", anchor.getLiveType())
            put("livestatus", anchor.getLiveStatusStr())
            put("pagemodule", "推荐直播")
            setEventName("点击进入直播室")
            track()
        }
    }

    /**
     * isFollowed is the state the user asked for, not a confirmed result.
     */
    private fun trackFollowResult(isFollowed: Boolean, followDataSource: LiveTrackSource) {
        val result = if (isFollowed) "是" else "否"
        createTrackEvent().apply {
            put("followresult", result)
            put("followtype", followDataSource.label)
            put("followid", anchor?.user?.userId)
            setEventName("关注")
            track()
        }
    }

    /**
     * Both branches set the text, background and text colour together, so the button never mixes
     * the two looks.
     */
    private fun updateFollowButton(isFollowed: Boolean) {
        if (isFollowed) {
            tv_follow.apply {
                text = "已关注"
                backgroundResource = R.drawable.bg_cccccc_r22
                setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_999999))
            }
        } else {
            tv_follow.apply {
                text = "关注"
                backgroundResource = R.drawable.bg_ffd500_r22
                setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_3e3610))
            }
        }

    }

    companion object {
        private const val KEY_ANCHOR = "key_anchor"

        /**
         * A null anchor is allowed and gives the empty page described on the anchor field.
         */
        fun newInstance(anchor: NLiveAnchor?): NoLiveTipFragment {
            val fragment = NoLiveTipFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_ANCHOR, anchor)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    override fun showLoading() {
    }

    override fun showEmpty() {
    }

    override fun showError() {
    }

    override fun getPageTitle(): String {
        return "直播结束页"
    }
}
