/*
 * Shows a live topic detail page for one theme id. The id is taken from saved state or the
 * arguments, given to the presenter in onViewCreated, and the presenter's loadDetail runs each
 * time the fragment is shown. A loaded LiveSpecialDetail fills a header image, an optional reasons
 * list and an optional room list, while the progress container switches between its progress,
 * content, empty and error views. Tapping a room sends a click event and then, based on its
 * liveSign, shows a toast, opens the live room or opens playback.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveSpecialDetail
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.share.ShareType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.support.share.showShare
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_live_special_detail.*

class LiveSpecialDetailFragment : VisionBaseFragment<LiveSpecialDetailPresenter>(), LiveSpecialView {

    // Stays an empty string when neither saved state nor the arguments supply an id, and is passed
    // to the presenter unchanged.
    private var themeId = ""
    private var reasonAdapter: LiveReasonAdapter? = null
    private var formAdapter: LiveFormAdapter? = null
    // Rooms from the latest detail, kept so the item decoration can find the index of the last
    // row.
    private var rooms: List<NLiveAnchor>? = null

    override fun getPageTitle(): String = "专题节目详情页页"

    override fun getLayoutId() = R.layout.fragment_live_special_detail

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Runs on every show, so coming back to the page fetches the detail again.
        presenter?.loadDetail()
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        val map = getPageViewCommonParam().apply {
            // The page-view event carries the theme id under topicid.
            put("topicid", themeId)
        }
        TrackHelper.trackAppPageView(pageTitle, map)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Saved state wins over the arguments, so a recreated fragment keeps the id stored in
        // onSaveInstanceState. If both are missing, the id is "".
        themeId = savedInstanceState?.getString(KEY_THEME_ID) ?: arguments?.getString(KEY_THEME_ID) ?: ""
    }

    override fun createPresenter(): LiveSpecialDetailPresenter {
        return LiveSpecialDetailPresenter(this)
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun hideLoading() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showSpecialDetail(data: LiveSpecialDetail) {
        // The progress container switches to its content view, so the detail becomes
        // visible before binding.
        progress_content.showContent()
        bindDetail(data)
        // Set before the adapter is refilled, so the decoration's last-index check matches the new
        // list.
        rooms = data.rooms
        formAdapter?.replaceData(data.rooms)
    }

    override fun onPageHidden() {
        progress_content.showEmpty()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_THEME_ID, themeId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_left?.onSingleClick {
            activity?.finish()
        }
        // The presenter uses this id for every detail request, including retries from the progress
        // click listener below.
        presenter?.setThemeId(themeId)
        setupReasonList()
        setupFormList()
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Tapping the progress container's item runs the request again.
                presenter.loadDetail()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupReasonList() {
        rv_reason.layoutManager = LinearLayoutManager(activity)
        reasonAdapter = LiveReasonAdapter()
        rv_reason.adapter = reasonAdapter
    }

    private fun setupFormList() {
        rv_form.layoutManager = LinearLayoutManager(activity)
        formAdapter = LiveFormAdapter().apply {
            itemClickCallback = object : LiveFormAdapter.ItemClickCallback {
                override fun onItemClick(anchor: NLiveAnchor?) {
                    routeAnchor(anchor)
                }
            }
        }
        rv_form.adapter = formAdapter
        rv_form?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Only the last room gets extra space at the bottom
                if (position == (rooms?.let { it.size - 1 } ?: -1)) {
                    outRect.bottom = DensityUtils.dp2px(VisionApplication.getInstance(), 53f)
                } else {
                    // All other rows get a zero bottom offset.
                    outRect.bottom = DensityUtils.dp2px(VisionApplication.getInstance(), 0f)
                }
            }
        })
    }

    private fun bindDetail(detail: LiveSpecialDetail) {
        // The share button shows only when shareImg is non-empty. The click listener is set again
        // on each bind, so it shares the latest detail.
        tool_bar_share?.visibleIf(!detail.shareImg.isNullOrEmpty())
        tool_bar_share?.onSingleClick {
            shareDetail(detail)
        }
        GlideUtils.with(activity!!)
                .load(detail.headImg)
                .placeholder(R.drawable.global_place_video_horizontal)
                .centerCrop()
                .into(iv_head)
        // The reason title, its two background views and the list are shown or hidden together.
        // The list is refilled only when reasons exist.
        if (detail.reason.isNullOrEmpty()) {
            tv_reason_to_see?.hide()
            tv_reason_to_see_bg_one?.hide()
            tv_reason_to_see_bg_two?.hide()
            rv_reason?.hide()
        } else {
            tv_reason_to_see?.show()
            tv_reason_to_see_bg_one?.show()
            tv_reason_to_see_bg_two?.show()
            rv_reason?.show()
            reasonAdapter?.replaceData(detail.reason)
        }
        // Only visibility is handled here, because the room adapter is filled in
        // showSpecialDetail.
        if (detail.rooms.isNullOrEmpty()) {
            tv_program_form?.hide()
            tv_program_form_one?.hide()
            tv_program_form_two?.hide()
            rv_form?.hide()
        } else {
            tv_program_form?.show()
            tv_program_form_one?.show()
            tv_program_form_two?.show()
            rv_form?.show()
        }
    }

    private fun shareDetail(detail: LiveSpecialDetail) {
        // Only the share image is passed, with the PERSONAL share type. The other content
        // arguments are null.
        showShare(requireActivity(), childFragmentManager, null, null,
                detail.shareImg, null, ShareType.PERSONAL)
    }

    private fun routeAnchor(anchor: NLiveAnchor?) {
        // A null anchor or a missing liveSign returns early. A liveSign that matches no branch
        // below does nothing, and no click is tracked.
        val status = anchor?.liveSign ?: return
        if (anchor != null) when (status) {
            "暂未开始" -> {
                trackClick(anchor, "暂未开始")
                // A room that has not started is tracked and shows a toast, with no navigation.
                AppToast.showToastRes(R.string.live_beginning)
            }
            "直播中" -> {
                trackClick(anchor, "直播")
                // A live room is tracked and then opened through gotoLiveRoom.
                gotoLiveRoom(activity, anchor)
            }
            "回放" -> {
                trackClick(anchor, "回放")
                val tapeId = anchor.tapeId
                // Playback needs a tape id. Without one, a toast is shown instead.
                if (tapeId.isNullOrEmpty()) {
                    AppToast.showToastRes(R.string.live_playback_closed)
                } else {
                    val roomId = anchor.id
                    val originW = anchor.originWidth
                    val originH = anchor.originHeight
                    // Playback opens only when the room id and both origin sizes are non-null.
                    // Otherwise the tap stops after tracking. The room id and tape id are passed
                    // as strings.
                    if (roomId != null && originW != null && originH != null) {
                        startActivity(LivePlayBackActivity.createIntent(requireActivity(), anchor, anchor.id.toString(), anchor.tapeId.toString()))
                    }
                }
            }
        }
    }

    private fun trackClick(anchor: NLiveAnchor?, liveType: String) {
        // livestatus records the room's orientation label from getScreenType, separate from the
        // liveType label passed in.
        val livestatus = getScreenType(anchor)
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(pageTitle)
            setEventName("点击进入直播室")
            put("roomid", anchor?.id)
            put("livestatus", livestatus)
            put("livetype", liveType)
            put("pagemodule", "专题节目")
            track3()
        }
    }

    private fun getScreenType(anchor: NLiveAnchor?): String {
        // A null anchor gives "". A zero width or height gives the first label. Otherwise width >
        // height picks the first label, so 1280x720 gives the first label, and 720x1280 or a
        // square 720x720 gives the second.
        return if (anchor == null) "" else {
            if (anchor.width == 0 || anchor.height == 0) {
                "横屏直播"
            } else {
                if (anchor.width > anchor.height) {
                    "横屏直播"
                } else {
                    "竖屏直播"
                }
            }
        }
    }

    companion object {

        /**
         * The same key is used for the fragment arguments and the saved instance state.
         */
        private const val KEY_THEME_ID = "theme_id"

        /**
         * The id is stored in the arguments so that onPreCreate can read it when there is no saved
         * state.
         */
        fun newInstance(liveThemeId: String): LiveSpecialDetailFragment {
            val fragment = LiveSpecialDetailFragment()
            val bundle = Bundle()
            bundle.putString(KEY_THEME_ID, liveThemeId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
