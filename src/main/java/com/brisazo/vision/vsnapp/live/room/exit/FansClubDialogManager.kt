/*
 * Runs the fan-club dialogs of a live room (a list dialog, a join panel and a result dialog) and
 * forwards what the user picks in them to a FansClubSelectionListener. The FansClubManager is
 * built lazily on first use and registers this object as its join listener, so a successful join
 * can refresh the open join panel. References to the list and the panel are kept so dismissDialogs
 * and release can close them.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import androidx.fragment.app.FragmentActivity
import com.brisazo.data.FansClubDetail
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.JoinConfig
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.fansClub.FansClubJoinListener
import com.brisazo.vision.vsnapp.common.fansClub.FansClubManager
import com.brisazo.vision.vsnapp.dialog.FansClubJoinDialog
import com.brisazo.vision.vsnapp.dialog.FansClubListDialog
import com.brisazo.vision.vsnapp.dialog.FansClubResultDialog
import com.brisazo.vision.vsnapp.support.tools.cache.LiveCacheManager

class FansClubDialogManager(val activity: VisionBaseActivity<*>) : FansClubJoinListener {
    // presenter 是否已创建
    private var pendingRefresh = false
    /**
     * The first read of presenter runs this block and sets pendingRefresh, which release checks so
     * that it never builds a manager only to release it.
     */
    private val presenter: FansClubManager by lazy {
        pendingRefresh = true
        FansClubManager(activity).apply {
            this.setJoinListener(this@FansClubDialogManager)
        }
    }
    private var listDialog: FansClubListDialog? = null
    private var panelDialog: FansClubJoinDialog? = null

    interface FansClubSelectionListener {
        fun onFansClubSelected(fansClub: FansClub)

        fun onJoinConfirmed(joinConfig: JoinConfig)
    }

    /**
     * Set by showFansClubList and passed to the panel by showJoinPanel; stays null if no list was
     * shown for an anchor, and the panel then gets null.
     */
    var anchor: NLiveAnchor? = null
    var listener: FansClubSelectionListener? = null

    fun notifyJoinConfig(joinConfig: JoinConfig) {
        listener?.onJoinConfirmed(joinConfig)
    }

    fun release() {
        // Reading presenter without this check would create it through the lazy block.
        if (pendingRefresh) presenter.release()
        dismissDialogs()
    }

    /**
     * 隐藏弹窗
     */
    fun dismissDialogs() {
        panelDialog?.dismiss()
        // The list is a fragment dialog; dismissAllowingStateLoss avoids the exception plain
        // dismiss throws after the activity state is saved.
        listDialog?.dismissAllowingStateLoss()
    }

    override fun onJoinResult(success: Boolean, detail: FansClubDetail?) {
        // Failed joins and a null detail are ignored, and nothing happens if no panel was ever
        // opened.
        if (success && detail != null) {
            panelDialog?.showDetail(detail)
        }
    }

    /**
     * 显示粉丝团列表
     */
    fun showFansClubList(activity: FragmentActivity, anchor: NLiveAnchor?) {
        if (anchor == null) return
        // Returns without showing anything when the anchor or its fansClub is null, leaving the
        // anchor field unchanged.
        val fansClub = anchor.fansClub ?: return
        this.anchor = anchor
        listDialog = FansClubListDialog().also {
            it.listener = object : FansClubListDialog.FansClubListener {
                override fun onJoinConfigChanged(joinConfig: JoinConfig) {
                    listDialog?.dismiss()
                    this@FansClubDialogManager.notifyJoinConfig(joinConfig)
                }

                override fun onRulesClicked() {
                    presenter.openFansRule()
                }
            }
            it.setFansClubData(anchor.id.toString(), fansClub)
            it.show(activity.supportFragmentManager, FansClubListDialog::class.java.name)
        }
    }

    fun showJoinPanel() {
        // Each call builds a new panel and replaces the reference without dismissing an earlier
        // one, so only the latest panel is reached by dismissDialogs and onJoinResult.
        panelDialog = FansClubJoinDialog(activity).also {
            it.setListener(object : FansClubJoinDialog.JoinDialogListener {
                override fun onJoinConfigChanged(joinConfig: JoinConfig) {
                    panelDialog?.dismiss()
                    this@FansClubDialogManager.notifyJoinConfig(joinConfig)
                }

                override fun onFansClubClicked(fansClub: FansClub) {
                    selectFansClub(fansClub)
                }

                override fun onRulesClicked() {
                    presenter.openFansRule()
                }
            })
            it.setAnchor(anchor)
            it.show()
            LiveCacheManager.loadFansClubCoinCache()
        }
    }

    fun showFansClubInfo(fansClub: FansClub) {
        val fansSuccessDialog = FansClubResultDialog(activity).apply {
            // Closing the result dialog opens the privilege rule page through the manager,
            // creating the manager if needed.
            setDismissCallback {
                presenter.openFansRuleWithPrivilege()
            }
            setFansClub(fansClub)
        }
        fansSuccessDialog.show()
    }

    private fun selectFansClub(fansClub: FansClub) {
        fansClub.let {
            // Count info is requested even when no listener is set.
            presenter.loadCountInfo(it)
            listener?.onFansClubSelected(it)
        }
    }
}
