/*
 * Shows an anchor's fans-club entry: a title, an optional description, a horizontal row of member
 * avatars, and either a join button or a review area. bind stores the FansClub and makes the
 * container visible. It then loads members into an AvatarUserAdapter that is created on first use,
 * sets texts and visibility from fansCount and isJoinedOrFalse, attaches debounced click handling
 * and records an exposure event. A click on the join button or the review area passes the stored
 * club to listener and then records a click event. hide only makes the container invisible.
 */
package com.brisazo.vision.vsnapp.anchor.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.SimpleUser
import com.brisazo.data.live.FansClub
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserItemDecoration
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import kotlinx.android.extensions.LayoutContainer

@NBSInstrumented
class FansClubHolder(override val containerView: ViewGroup) : LayoutContainer, View.OnClickListener {
    /**
     * May stay null, in which case a click still records the click event.
     */
    var listener: FansClubListener? = null

    private var fansClub: FansClub? = null
    /**
     * Created once by setupFansList and reused by later binds, so the layout manager and item
     * decoration are added to the list only once.
     */
    private var fansAdapter: AvatarUserAdapter? = null

    private fun setupFansList() {
        if (fansAdapter != null) {
            // fansAdapter 已经设置，无需二次设置
            return
        }
        val context = containerView.context
        fansAdapter = AvatarUserAdapter()
        containerView.findViewById<FixedRecyclerView>(R.id.fans_container).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        containerView.findViewById<FixedRecyclerView>(R.id.fans_container).addItemDecoration(AvatarUserItemDecoration())
        val recyclerView: RecyclerView = containerView.findViewById(R.id.fans_container)
        recyclerView.adapter = fansAdapter
    }

    private fun onEntryClick() {
        fansClub?.let {
            listener?.onFansClubSelected(it)
            trackFansClubClick(it)
        }
    }

    private fun trackFansClubClick(fansClub: FansClub) {
        // Picks the first title when the club is not joined and the second when it is.
        val title = if (!fansClub.isJoinedOrFalse) "加入粉丝团" else "查看粉丝团"
        TrackHelper.trackNativeAppClick(
                getSourcePage(),
                title,
                hashMapOf(
                        Pair("authorUserId", fansClub.authorUid)
                )
        )
    }

    private fun trackFansClubExposure(fansClub: FansClub) {
        TrackHelper.trackAutoAppClick(
                getSourcePage(),
                "粉丝团入口显示在屏幕上",
                hashMapOf(
                        Pair("authorUserId", fansClub.authorUid)
                )
        )
    }

    private fun refreshMembers() {
        fansClub?.let {
            setupFansList()
            // With no active members, one empty SimpleUser is loaded so the row shows a single
            // default avatar.
            val members = it.activeMembers?.toMutableList() ?: mutableListOf()
            if (members.isEmpty()) {
                members.add(SimpleUser())
            }
            fansAdapter?.setReset(true)
            fansAdapter?.setDefaultAvatar(R.mipmap.iv_default_head)
            fansAdapter?.loadData(members)
        }
    }

    fun hide() {
        containerView.hideView()
    }

    fun bind(fansClubInfo: FansClub) {
        fansClub = fansClubInfo
        containerView.showView()
        refreshMembers()

        val context = containerView.context
        val fansCount = fansClubInfo.fansCount

        // For example, a fansCount of 0 gives the empty-club title, while 12 formats the count
        // title with 12.
        val clubTitle = if (fansCount == 0)
            context.getString(R.string.empty_fans_club_title)
        else
            context.getString(R.string.fans_club_count_title, fansCount)
        containerView.findViewById<TextView>(R.id.tv_club_title).text = clubTitle

        // The description is shown for an empty club or for a club not yet joined, and hidden for
        // a joined club with members.
        val clubDesc = if (fansCount == 0)
            context.getString(R.string.empty_fans_club_desc)
        else if (!fansClubInfo.isJoinedOrFalse)
            context.getString(R.string.entry_fans_club_desc)
        else
            null
        if (clubDesc == null) {
            containerView.findViewById<TextView>(R.id.tv_club_desc).hideView()
        } else {
            containerView.findViewById<TextView>(R.id.tv_club_desc).showView()
            containerView.findViewById<TextView>(R.id.tv_club_desc).text = clubDesc
        }

        if (fansClubInfo.isJoinedOrFalse) {
            containerView.findViewById<Group>(R.id.group_review_fans_club).showView()
            containerView.findViewById<TextView>(R.id.btn_join).hideView()
        } else {
            containerView.findViewById<Group>(R.id.group_review_fans_club).hideView()
            containerView.findViewById<TextView>(R.id.btn_join).showView()
        }
        // Both views share this holder as their listener, with clicks debounced at 500 ms.
        containerView.findViewById<View>(R.id.review_click_view).setDebouncedClickListener(500L, this)
        containerView.findViewById<TextView>(R.id.btn_join).setDebouncedClickListener(500L, this)

        // Recorded on every bind.
        trackFansClubExposure(fansClubInfo)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Views are matched by identity against fresh findViewById lookups. Both go to
            // onEntryClick, which does nothing before bind.
            containerView.findViewById<View>(R.id.review_click_view),
            containerView.findViewById<TextView>(R.id.btn_join) -> {
                onEntryClick()
            }
        }
    }

    private fun getSourcePage(): String = "播主主页"
}
