/*
 * Shows the paged fan-point history for one author together with the current user's standing in
 * that author's fan club. The author id arrives in the fragment arguments, is read in onPreCreate
 * and is passed by createPresenter to FansPointDetailPresenter. The presenter answers through the
 * FansPointView methods with list pages and club details. Club details set the activity title via
 * StringCallback and, for a joined user, fill the avatar, level, rank and progress views. A
 * FansClubManager helper exists from onViewCreated to onDestroyView and backs the rules links.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansPoint
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.fansClub.FansClubManager
import com.brisazo.vision.vsnapp.common.listener.StringCallback
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.FansTagView
import com.brisazo.vision.vsnapp.support.widget.StudyProgressBar
import com.belromex.appframework.LazyFragment.VisibilityReason

import fc.recycleview.LoadMoreRecycleView

import kotlinx.android.synthetic.main.fragment_fans_point_detail.*

import java.math.BigDecimal
import java.math.RoundingMode

class FansPointDetailFragment : BaseLoadMoreFragment<FansPointDetailPresenter>(), FansPointView {

    companion object FragmentFactory {

        /**
         * The argument key must match the one onPreCreate reads; the hosting activity uses the
         * same key for its own intent.
         */
        fun newInstance(authorUid: String): FansPointDetailFragment {
            val args = Bundle().apply {
                putString("key_author_id", authorUid)
            }
            return FansPointDetailFragment().apply {
                arguments = args
            }
        }

    }

    private var adapter: FansPointDetailAdapter? = null
    private var titleListener: StringCallback? = null
    /**
     * Stays an empty string when the argument is absent, and that empty value is what the
     * presenter and trackers then receive.
     */
    private var authorUid: String = ""

    private var fansClubDetail: FansClubDetail? = null

    /**
     * Null before onViewCreated and after onDestroyView, so the click handlers use safe calls and
     * do nothing outside that window.
     */
    private var fansClubHelper: FansClubManager? = null

    override fun getLayoutId(): Int
            = R.layout.fragment_fans_point_detail

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun shouldAttachTopListener(): Boolean {
        return true
    }

    override fun getPageTitle(): String {
        return "\u4eb2\u5bc6\u503c\u660e\u7ec6"
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        authorUid = arguments?.getString("key_author_id") ?: ""
    }

    override fun createPresenter(): FansPointDetailPresenter {
        return FansPointDetailPresenter(this, authorUid)
    }

    override fun onAfterShow(visibleType: VisibilityReason) {
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView(getPageTitle(), hashMapOf<String?, Any?>("authorUserId" to authorUid))
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        // Both the rules text and the arrow icon call openFansRule, so a tap on either opens the
        // same page.
        view.findViewById<TextView>(R.id.tv_fans_club_rules).setOnDelayClickListener(500) {
            fansClubHelper?.openFansRule()
        }

        view.findViewById<IconFontView>(R.id.icon_right_arrow).setOnDelayClickListener(500) {
            fansClubHelper?.openFansRule()
        }
    }

    override fun initAdapter(recyclerView: LoadMoreRecycleView?) {
        adapter = FansPointDetailAdapter()
        recyclerView?.addItemDecoration(FansPointItemDecoration())
        recyclerView?.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The title callback is set only when the host implements StringCallback; otherwise
        // updateTitle does nothing.
        if (context is StringCallback) this.titleListener = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing and clearing the helper here pairs with its creation in onViewCreated, so a
        // recreated view gets a new helper.
        fansClubHelper?.release()
        fansClubHelper = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fansClubHelper = FansClubManager(requireActivity() as VisionBaseActivity<*>)
    }

    override fun showRefreshing() {
        super.showRefreshing()
        recyclerView?.show()

        fans_empty_view?.hide()
    }

    /**
     * The first page replaces the adapter contents and later pages are appended. A null list
     * counts as empty, so a null first page clears the rows.
     */
    override fun showFansPoints(isFirst: Boolean, list: List<FansPoint>?) {
        val items = list ?: listOf()
        if (isFirst) {
            adapter?.replaceData(items)
        } else {
            adapter?.appendItems(items)
        }
    }

    override fun showFansClubDetail(detail: FansClubDetail?) {
        this.fansClubDetail = detail
        updateTitle()

        // User details are bound only for a joined user; otherwise those views keep their layout
        // defaults.
        if (detail?.currUser?.isJoined == true) bindUserInfo()
    }

    override fun showLoading() {
        getProgressContent()?.showProgress()
        fans_empty_view?.show()
        recyclerView?.hide()
    }

    /**
     * False when the adapter has not been created yet or holds no items.
     */
    override fun hasData(): Boolean {
        return adapter?.isNotEmpty() == true
    }

    private fun updateTitle() {
        // The title is sent only when both the club and its name are present; the reported text is
        // the club name followed by a fixed suffix.
        val club = fansClubDetail?.fansClub ?: return
        if (club.name == null) return
        titleListener?.onResult("${club.name}\u4eb2\u5bc6\u503c\u660e\u7ec6")
    }

    private fun bindUserInfo() {
        // Returns early if the fragment is detached or if the detail, the club or the current user
        // is missing.
        val context = context ?: return
        val detail = fansClubDetail ?: return
        val club = detail.fansClub ?: return
        val currUser = detail.currUser ?: return
        // bind avatar
        requireView().findViewById<BigVAvatar>(R.id.user_avatar).apply {
            bindUrl(
                url = currUser.avatar,
                vipType = currUser.vipType,
                living = false,
                pendantUrl = currUser.pendantImage
            )
        }

        // bind baseInfo
        requireView().findViewById<TextView>(R.id.tv_nickname).text = currUser.nickname
        requireView().findViewById<FansTagView>(R.id.fans_tag).bindFans(
            name = club.name ?: "",
            level = currUser.currLevel
        )
        requireView().findViewById<TextView>(R.id.tv_ranking).text = context.getString(
            R.string.level_ranking,
            currUser.rank
        )


        // bind progress info
        val currPoint = currUser.fansPoint
        val nextLevelPoint = currUser.nextLevelPoint
        // Progress is current points divided by next-level points, rounded half-up to two
        // decimals, and zero when either value is zero. For example, 37 of 120 gives 0.3083, which
        // rounds to 0.31, and 0 of 120 gives 0.
        val progress = if (currPoint == 0 || nextLevelPoint == 0) 0f
        else BigDecimal(currPoint.toString()).divide(
            BigDecimal(nextLevelPoint.toString()),
            2, RoundingMode.HALF_UP
        ).toDouble().toFloat()
        requireView().findViewById<StudyProgressBar>(R.id.progress_bar).setCurrentProgress(progress)

        // bind info text
        requireView().findViewById<TextView>(R.id.tv_current_level).text = "LV${currUser.currLevel}"
        requireView().findViewById<TextView>(R.id.tv_intimacy).text = "$currPoint/$nextLevelPoint"
        // Below the top level the next level shown is the current level plus one, so LV3 shows
        // LV4; at full level a fixed text replaces it.
        requireView().findViewById<TextView>(R.id.tv_next_level).text =
                if (!currUser.isFullLevel) "LV${currUser.currLevel + 1}" else "\u60a8\u5df2\u6ee1\u7ea7"

        // bind btn action
        requireView().findViewById<TextView>(R.id.btn_fans_action).apply {
            setText(R.string.promote_fans_point)
            // A tap opens the author's home page and reports a click event carrying the author id.
            // Nothing happens if the fragment is detached or the club has no author id. The lookup
            // reads fansClubDetail at tap time, not the value seen when the views were bound.
            setOnDelayClickListener(1000) {
                activity?.let {
                    fansClubDetail?.fansClub?.authorUid?.run {
                        it.startActivity(
                            AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(
                                it,
                                this
                            )
                        )
                        val properties = HashMap<String, Any>()
                        properties["authorUserId"] = this
                        TrackHelper.trackNativeAppClick(getPageTitle(), "\u70b9\u51fb\u63d0\u5347\u4eb2\u5bc6\u503c", properties)
                    }
                }
            }
        }
    }

}
