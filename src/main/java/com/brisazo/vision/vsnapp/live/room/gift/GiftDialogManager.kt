/*
 * Shows, hides and updates the live gift UI in one of two forms chosen by showGift. It uses a
 * standalone LiveGiftDialog when containerId is 0, and otherwise animates a GiftMainFragment into
 * the given container. The last FragmentManager and anchor are remembered so hideGift and the
 * recharge dialog can work later without arguments. Updates such as fans level or gift count reach
 * only the embedded fragment, and are dropped while none exists.
 */
package com.brisazo.vision.vsnapp.live.room.gift

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.brisazo.data.FansLevelProgress
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.dialog.RechargeDialogFragment
import com.brisazo.vision.vsnapp.live.dialog.LiveGiftDialog
import com.brisazo.vision.vsnapp.live.gift.GiftMainFragment
import com.brisazo.vision.vsnapp.live.gift.GiftType
import com.brisazo.vision.vsnapp.live.gift.LiveRechargeDialogListener
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.belromex.appframework.FragmentHelper

class GiftDialogManager {
    private var giftDialog: LiveGiftDialog? = null

    private var giftMainFragment: GiftMainFragment? = null
    private var anchor: NLiveAnchor? = null
    private var fragmentManager: FragmentManager? = null
    private var rechargeDialog: RechargeDialogFragment? = null


    /**
     * 展示礼物弹框
     */
    private fun showGiftDialog(fm: FragmentManager?, anchor: NLiveAnchor?, isLandMode: Boolean,
                               gift: LiveGift?, giftEnabled: Boolean, giftType: GiftType?,
                               listener: LiveRechargeDialogListener?) {
        if (fm == null) return
        this.anchor = anchor
        this.fragmentManager = fm
        // The instance is kept so dismissGiftDialog can close it later.
        giftDialog = LiveGiftDialog.newInstance(fm, anchor, isLandMode, gift, giftEnabled, giftType, listener)
    }

    /**
     * 展示礼物列表
     */
    private fun showGiftMainFragment(fm: FragmentManager?, anchor: NLiveAnchor?, @IdRes containerId: Int, isLandMode: Boolean,
                                     gift: LiveGift?, giftEnabled: Boolean, giftType: GiftType?,
                                     listener: LiveRechargeDialogListener?) {
        if (fm == null) return
        this.anchor = anchor
        this.fragmentManager = fm
        //按横竖屏区分查找标签
        val giftMainTag = GiftMainFragment::class.java.name + "isLandMode" + isLandMode
        // Lookup order is the cached field first, then a fragment already in the manager under the
        // tag, then a new instance.
        if (giftMainFragment == null) {
            giftMainFragment = fm.findFragmentByTag(giftMainTag) as? GiftMainFragment
        }
        if (giftMainFragment == null) {
            giftMainFragment = GiftMainFragment.create(anchor, isLandMode, giftEnabled, giftType)
        }

        // Callback, anchor and pending gift are reapplied on every call, so a reused fragment
        // never keeps values from an earlier show.
        giftMainFragment?.setGiftCallback(listener)
        giftMainFragment?.setAnchor(anchor)
        giftMainFragment?.setPendingGift(gift)
        // The fragment is switched in under the same orientation tag used for lookup above.
        FragmentHelper.switchFragmentWithAnim(fm, giftMainFragment, null,
                containerId, giftMainTag, R.anim.anim_bottom_enter, R.anim.anim_bottom_exit)
    }

    fun hideGift() {
        // Each step does nothing when its form was never created, so this can be called in either
        // mode.
        hideGiftMainFragment()
        dismissGiftDialog()
    }

    fun isGiftMainShowing(): Boolean {
        // False when the fragment is null as well as when it is hidden.
        return giftMainFragment?.isHidden == false
    }

    fun updateFansLevel(fansLevelData: FansLevelProgress?) {
        giftMainFragment?.showFansLevelProgress(fansLevelData)
    }

    fun setAnchor(anchor: NLiveAnchor?) {
        // Also feeds the anchor that a later showRechargeDialog passes to a new
        // RechargeDialogFragment.
        this.anchor = anchor
        giftMainFragment?.setAnchor(anchor)
    }

    private fun hideGiftMainFragment() {
        fragmentManager?.let {
            giftMainFragment?.let { fragment ->
                if (!fragment.isHidden)
                    FragmentHelper.showFragment(it, fragment, R.anim.anim_bottom_enter, R.anim.anim_bottom_exit) // hides it (see FragmentHelper.showFragment)
            }
        }
    }

    private fun dismissGiftDialog() {
        giftDialog?.dismiss()
    }

    /**
     * 展示礼物
     */
    fun showGift(manager: FragmentManager?, anchor: NLiveAnchor?, @IdRes containerId: Int, isLandMode: Boolean,
                 gift: LiveGift?, giftEnabled: Boolean, giftType: GiftType?,
                 listener: LiveRechargeDialogListener?) {
        // Example: containerId 0 opens the dialog; any real view id embeds the fragment in that
        // view.
        if (containerId == 0) {
            showGiftDialog(manager, anchor, isLandMode, gift, giftEnabled, giftType, listener)
        } else {
            showGiftMainFragment(manager, anchor, containerId, isLandMode, gift, giftEnabled, giftType, listener)
        }
    }

    /**
     * 展示充值
     */
    fun showRechargeDialog(fm: FragmentManager, moneyLimit: Double?) {
        // When the online flag disables recharge, only a toast is shown and no dialog is created.
        if (OnlineConfigFlags.isRechargeDisabled()) {
            AppToast.showToast(VisionApplication.from().getString(R.string.recharge_tip))
            return
        }
        // An existing dialog under the class-name tag is reused before a new one is built with the
        // current anchor.
        rechargeDialog = fm.findFragmentByTag(RechargeDialogFragment::class.java.name) as? RechargeDialogFragment
        if (rechargeDialog == null) {
            rechargeDialog = RechargeDialogFragment.newInstance(anchor)
        }
        rechargeDialog?.setBalance(moneyLimit)
        rechargeDialog?.show(fm, RechargeDialogFragment::class.java.name)
    }

    fun sendGift(selectGift: LiveGift, isLandMode: Boolean, giftNum: Int, giftEnabled: Boolean) {
        // Nothing happens when the gift list was only shown as a dialog or never shown.
        giftMainFragment?.updateGiftCount(selectGift, isLandMode, giftNum, giftEnabled)
    }

    fun getGiftMainFragment(): GiftMainFragment? {
        return giftMainFragment
    }
}
