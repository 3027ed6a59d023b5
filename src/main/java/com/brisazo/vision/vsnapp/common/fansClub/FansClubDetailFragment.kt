/*
 * Shows a fans club that the presenter fetches for the author uid taken from the arguments.
 * showFansClubDetail fills the header and switches between the member view (level and points) and
 * the join view (button and join ways). showFansList fills the ranked members: it replaces the
 * list after a detail load and appends when the scroll listener asked for a further page. A
 * join-way tap goes to the host through joinConfigListener, and the join button goes to
 * FansClubManager, whose successful join reloads the detail. Tracking merges the host's
 * extraParams with the author uid.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansClubUser
import com.brisazo.data.live.JoinConfig
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.widget.ProgressContent

/**
 * One author's fans club: its name and member count, the current user's level and points, the
 * ways to join while not a member, and the members ranked by points. Hosted by
 * FansClubDetailActivity and by the live room's FansClubListDialog.
 */
class FansClubDetailFragment : VisionBaseFragment<FansClubDetailFragmentPresenter>(), FansClubView,
    FansClubJoinListener {

    companion object {
        private const val KEY_AUTHOR_UID = "key_author_uid"

        fun newInstance(authorUid: String): FansClubDetailFragment {
            return FansClubDetailFragment().apply {
                arguments = Bundle().apply { putString(KEY_AUTHOR_UID, authorUid) }
            }
        }
    }

    /**
     * Empty when no argument is given; the presenter receives it at creation.
     */
    private var authorUid: String = ""

    /**
     * Extra tracking properties of the host (the live room passes its room id).
     */
    private var extraParams: Map<String, Any?> = emptyMap()
    /**
     * Set by the host. Without it, a join-way tap is only tracked.
     */
    private var joinConfigListener: ((JoinConfig) -> Unit)? = null
    /**
     * Created with the view and released in onDestroyView, so it lives only as long as the view.
     */
    private var fansClubManager: FansClubManager? = null
    /**
     * The last detail shown, read by the join button; null before the first answer.
     */
    private var detail: FansClubDetail? = null
    private val membersAdapter = FansMembersAdapter()
    private val joinConfigAdapter = FansClubJoinConfigAdapter()

    /**
     * True while a further page of members is on its way, so the list asks for one page at a
     * time.
     */
    private var loadingMembers = false

    fun setExtraParams(params: Map<String, Any?>) {
        extraParams = params
    }

    fun setJoinConfigListener(listener: (JoinConfig) -> Unit) {
        joinConfigListener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_fans_club_detail

    override fun getPageTitle(): String = "粉丝团详情"

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Must run before createPresenter, which passes authorUid on.
        authorUid = arguments?.getString(KEY_AUTHOR_UID) ?: ""
    }

    override fun createPresenter(): FansClubDetailFragmentPresenter {
        return FansClubDetailFragmentPresenter(this, authorUid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is its own join listener, so join results arrive in onJoinResult.
        fansClubManager = FansClubManager(requireActivity()).also { it.setJoinListener(this) }

        joinConfigAdapter.onItemClick = { config ->
            joinConfigListener?.invoke(config)
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击加入粉丝团方式", trackParams().apply {
                put("jointype", config.type?.type)
            })
        }
        view.findViewById<RecyclerView>(R.id.rv_join_config)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = joinConfigAdapter
        }

        view.findViewById<RecyclerView>(R.id.rv_fans_members)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = membersAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is asked for at the end of a list whose last page was full.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && !loadingMembers
                        && membersAdapter.itemCount % presenter.getPageSize() == 0) {
                        loadingMembers = true
                        presenter.loadFansMembers(membersAdapter.getPage())
                    }
                }
            })
        }

        view.findViewById<View>(R.id.btn_join_fans_club)?.setOnClickListener {
            fansClubManager?.loadCountInfo(detail?.fansClub)
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击加入粉丝团", trackParams())
        }

        progressContent()?.setProgressItemClickListener {
            presenter.loadClubDetail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fansClubManager?.release()
        fansClubManager = null
    }

    /**
     * The root view is expected to be the ProgressContent; with any other root, every state call
     * does nothing.
     */
    private fun progressContent(): ProgressContent? = view as? ProgressContent

    private fun trackParams(): HashMap<String, Any?> {
        // A copy, so per-event additions such as jointype do not leak into extraParams.
        // authorUserId overrides a host key of the same name.
        return HashMap<String, Any?>(extraParams).apply { put("authorUserId", authorUid) }
    }

    override fun showError(message: String?) {
        progressContent()?.showError()
        progressContent()?.errorView?.text = message
    }

    override fun showEmpty() {
        progressContent()?.showEmpty()
    }

    override fun showLoading() {
        progressContent()?.showLoading()
    }

    override fun hideLoading() {
        progressContent()?.hideLoading()
    }

    override fun showFansClubDetail(detail: FansClubDetail?) {
        this.detail = detail
        val root = view ?: return
        progressContent()?.showContent()
        val club = detail?.fansClub
        root.findViewById<TextView>(R.id.tv_fans_club_name)?.text =
            "${club?.name.orEmpty()}（${club?.fansCountOrZero ?: 0}人）"
        val user = detail?.currUser
        val levelView = root.findViewById<TextView>(R.id.tv_fans_level)
        val pointView = root.findViewById<TextView>(R.id.tv_fans_point)
        val joinButton = root.findViewById<View>(R.id.btn_join_fans_club)
        // The member view needs both the joined flag and the current user; without either, the
        // join view shows.
        if (detail?.isJoinFansClub == true && user != null) {
            levelView?.show()
            pointView?.show()
            levelView?.text = "Lv.${detail.fansLevel}"
            // A full level shows the points alone; otherwise the points still needed for the next
            // level follow them.
            pointView?.text = if (user.isFullLevel) {
                "亲密值 ${user.fansPointValue}"
            } else {
                "亲密值 ${user.fansPointValue}/${user.nextLevelPointValue}"
            }
            joinButton?.hide()
            joinConfigAdapter.setJoinConfigs(emptyList())
        } else {
            levelView?.hide()
            pointView?.hide()
            joinButton?.show()
            // A club without join configs shows the button above an empty list.
            joinConfigAdapter.setJoinConfigs(club?.joinConfig.orEmpty())
        }
    }

    override fun showFansList(list: List<FansClubUser>?) {
        // The first answer after a detail load replaces the list; a requested further page is
        // appended.
        membersAdapter.setReset(!loadingMembers)
        // Cleared after the mode is chosen, so the next scroll can ask for another page.
        loadingMembers = false
        membersAdapter.loadData(list.orEmpty())
    }

    override fun onJoinResult(result: Boolean, detail: FansClubDetail?) {
        // A failed join does nothing here. A success reloads the detail, and that answer switches
        // the page to the member view.
        if (result) {
            AppToast.showToast("加入粉丝团成功")
            presenter.loadClubDetail()
        }
    }
}
