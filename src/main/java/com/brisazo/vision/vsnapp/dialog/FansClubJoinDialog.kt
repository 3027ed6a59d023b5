/*
 * Keeps one FansClub as its state. setAnchor takes it from the anchor, and showDetail replaces it
 * or marks it joined. bindFansClub renders it into the name, member count, join button and
 * join-config list. Both setters rebind only while the dialog is showing, and onStart binds every
 * time the dialog comes up, so data set while hidden appears on show. Clicks go out through
 * JoinDialogListener.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.FansClubDetail
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.JoinConfig
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fansClub.FansClubJoinConfigAdapter

/**
 * 直播间加入粉丝团面板：显示主播的粉丝团和加入价格；已加入时显示粉丝团的权益入口（join configs）。
 * 点击加入交给 listener（由它查余额、校验支付密码并加入），加入成功后 showDetail 刷新面板。
 */
class FansClubJoinDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    interface JoinDialogListener {
        fun onJoinConfigChanged(joinConfig: JoinConfig)

        fun onFansClubClicked(fansClub: FansClub)

        fun onRulesClicked()
    }

    private var listener: JoinDialogListener? = null
    private var anchor: NLiveAnchor? = null
    private var fansClub: FansClub? = null
    private val configAdapter = FansClubJoinConfigAdapter()

    fun setListener(listener: JoinDialogListener?) {
        this.listener = listener
    }

    fun setAnchor(anchor: NLiveAnchor?) {
        this.anchor = anchor
        // A null anchor clears the club, and the panel then shows an empty name, 0 members and a
        // 0-coin price.
        fansClub = anchor?.fansClub
        if (isShowing) bindFansClub()
    }

    /**
     * The club as the server answers it after a join: the panel switches to the joined state.
     */
    fun showDetail(detail: FansClubDetail) {
        detail.fansClub?.let { fansClub = it }
        // Joined stays true once either side reports it: a detail saying not joined never clears
        // an earlier join.
        fansClub?.isJoined = detail.isJoinFansClub || fansClub?.isJoined == true
        if (isShowing) bindFansClub()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_fans_club_join)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<RecyclerView>(R.id.rv_join_config).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = configAdapter
        }
        configAdapter.onItemClick = { listener?.onJoinConfigChanged(it) }
        findViewById<TextView>(R.id.tv_fans_club_rules).setOnClickListener { listener?.onRulesClicked() }
        findViewById<TextView>(R.id.tv_join_fans_club).setOnClickListener {
            val club = fansClub ?: return@setOnClickListener
            // Does nothing without a club or once it is joined, so a joined club's button acts
            // only as a label.
            if (!club.isJoinedOrFalse) listener?.onFansClubClicked(club)
        }
    }

    override fun onStart() {
        super.onStart()
        bindFansClub()
    }

    private fun bindFansClub() {
        val club = fansClub
        findViewById<TextView>(R.id.tv_fans_club_name).text = club?.name.orEmpty()
        findViewById<TextView>(R.id.tv_fans_club_count).text = "${club?.fansCountOrZero ?: 0}人"
        val joined = club?.isJoinedOrFalse == true
        // priceOrZero passes through toInt, so the label shows a whole number of coins.
        findViewById<TextView>(R.id.tv_join_fans_club).text =
            if (joined) "已加入" else "${club?.priceOrZero?.toInt() ?: 0}金币加入粉丝团"
        val configs = club?.joinConfig.orEmpty()
        // The config list is shown only to a member, and only when the club has configs; the
        // adapter gets the list either way, empty when there is none.
        findViewById<RecyclerView>(R.id.rv_join_config).setVisibleOrGone(joined && configs.isNotEmpty())
        configAdapter.setJoinConfigs(configs)
    }
}
