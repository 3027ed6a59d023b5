/*
 * Coordinates the live gift UI. showGift remembers the FragmentManager and anchor and hands them,
 * together with a recharge listener, to a lazily created GiftDialogManager. That listener reopens
 * the fan-club join panel when the gift dialog is dismissed, opens recharge on the remembered
 * FragmentManager, and hides the gift UI after a successful recharge. Selections made in the join
 * panel are rebroadcast on the EventBus as click events for the fan-club hubs.
 */
package com.brisazo.vision.vsnapp.live.room.gift

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.JoinConfig
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubConfigEvent
import com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubEvent
import com.brisazo.vision.vsnapp.live.gift.GiftType
import com.brisazo.vision.vsnapp.live.gift.LiveRechargeDialogListener
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.room.exit.FansClubDialogManager
import org.greenrobot.eventbus.EventBus

class GiftController {

    private var fragmentManager: FragmentManager? = null
    private var anchor: NLiveAnchor? = null
    private var giftPanel: FansClubDialogManager? = null
    val dialogManager: GiftDialogManager by lazy {
        GiftDialogManager()
    }

    /**
     * Both UI callbacks go through getValidContext, so they wait for LiveRoomActivity's fragments
     * when that screen is on top.
     */
    private val giftListener = object : LiveRechargeDialogListener {
        override fun dismissDialog() {
            getValidContext {
                showGiftPanel()
            }
        }

        override fun showLiveRechargeDialog(moneyLimit: Double?) {
            getValidContext {
                fragmentManager?.let { dialogManager.showRechargeDialog(it, moneyLimit) }
            }
        }

        override val hbTaskIdForSendCoin: Int? = 0

        override fun onRechargeSuccess() {
            dialogManager.hideGift()
        }
    }

    /**
     * 展示礼物列表
     */
    fun showGift(
        fm: FragmentManager?,
        anchor: NLiveAnchor?,
        @IdRes containerId: Int = 0,
        isLandMode: Boolean = false,
        gift: LiveGift? = null,
        giftEnabled: Boolean = true,
        giftType: GiftType? = null
    ) {
        // A null manager returns before any state changes, so the earlier fragmentManager and
        // anchor stay in place.
        if (fm == null) return
        this.fragmentManager = fm
        this.anchor = anchor
        dialogManager.showGift(fm, anchor, containerId, isLandMode, gift, giftEnabled, giftType, giftListener)
    }

    /**
     * 展示加入粉丝团面板
     */
    fun showGiftPanel() {
        (VisionApplication.from().getTopActivity() as? VisionBaseActivity<*>)?.let {
            // Created once and then reused; only its anchor is refreshed on each call. Nothing
            // happens unless the top activity is a VisionBaseActivity.
            if (giftPanel == null) {
                giftPanel = FansClubDialogManager(it).apply {
                    listener = GiftPanelEventPublisher()
                }
            }
            giftPanel?.anchor = anchor
            giftPanel?.showJoinPanel()
        }
    }

    private fun getValidContext(action: () -> Unit) {
        val activity = VisionApplication.from().getTopActivity()
        // Inside a live room the action is deferred until its fragments are ready; elsewhere it
        // runs immediately.
        if (activity is LiveRoomActivity) {
            activity.runAfterFragmentReady {
                action()
            }
        } else {
            action()
        }
    }

    class GiftPanelEventPublisher : FansClubDialogManager.FansClubSelectionListener {
        override fun onFansClubSelected(fansClub: FansClub) {
            EventBus.getDefault().post(ClickJoinFansClubEvent(fansClub))
        }

        override fun onJoinConfirmed(joinConfig: JoinConfig) {
            EventBus.getDefault().post(ClickJoinFansClubConfigEvent(joinConfig))
        }
    }
}
