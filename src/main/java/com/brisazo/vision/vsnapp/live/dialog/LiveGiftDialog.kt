/*
 * Shows the live gift panel as a dialog that fills the window and hosts a GiftMainFragment as its
 * child. newInstance puts the anchor and mode in the arguments Bundle, keeps the gift, enable
 * flag, type and callback only in fields, and shows the dialog at once. onViewCreated reads the
 * anchor and mode back, then attaches the child with the anchor, callback and pending gift.
 */
package com.brisazo.vision.vsnapp.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.setOnDebouncedClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.gift.GiftMainFragment
import com.brisazo.vision.vsnapp.live.gift.GiftType
import com.brisazo.vision.vsnapp.live.gift.LiveRechargeDialogListener
import com.belromex.appframework.FragmentHelper

/**
 * 直播-全屏, 礼物窗口
 */
@NBSInstrumented
class LiveGiftDialog : DialogFragment() {

    companion object Factory {
        fun newInstance(
            fragmentManager: FragmentManager,
            anchor: NLiveAnchor?,
            mode: Boolean,
            gift: LiveGift?,
            enable: Boolean,
            type: GiftType?,
            callback: LiveRechargeDialogListener?
        ) =
            LiveGiftDialog().apply {
                this.anchor = anchor
                arguments = Bundle().apply {
                    putParcelable("key_anchor", anchor)
                    putBoolean("key_mode", mode)
                }
                // These four are held only in fields, so an instance the system recreates from its
                // arguments has a null gift, callback and source, and giftEnabled true.
                this.gift = gift
                this.giftEnabled = enable
                this.giftSource = type
                this.giftCallback = callback
                show(fragmentManager, LiveGiftDialog::class.java.name)
            }

    }

    private var anchor: NLiveAnchor? = null
    private var landscapeMode = false
    private var giftCallback: LiveRechargeDialogListener? = null
    private var gift: LiveGift? = null
    private var giftSource: GiftType? = null
    private var giftEnabled = true

    private fun attachGiftFragment() {
        // A child found by tag is reused, so the mode, enable flag and source passed to create
        // only reach a newly made fragment, while the anchor, callback and pending gift are set on
        // every call.
        val frag = childFragmentManager.findFragmentByTag(GiftMainFragment::class.java.simpleName) as? GiftMainFragment
            ?: GiftMainFragment.create(anchor, landscapeMode, giftEnabled, giftSource)
        frag.setAnchor(anchor)
        frag.setGiftCallback(giftCallback)
        frag.setPendingGift(gift)
        // The tag matches the lookup above, which is how a later call finds this fragment again.
        FragmentHelper.replaceInContainerWithTag(childFragmentManager, frag, GiftMainFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_gift_layout, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Applied on each start, so the window fills the screen and is anchored at the bottom.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments; if neither holds the key, the anchor stays null.
        anchor = savedInstanceState?.getParcelable<NLiveAnchor>("key_anchor") ?: arguments?.getParcelable<NLiveAnchor>("key_anchor")
        // containsKey guards the saved-state read, because getBoolean returns false for a missing
        // key and would hide the argument value; with no value anywhere, the mode is false.
        landscapeMode = savedInstanceState?.takeIf { it.containsKey("key_mode") }?.getBoolean("key_mode") ?: arguments?.getBoolean("key_mode") ?: false

        attachGiftFragment()
        view.findViewById<View>(R.id.view_top_space)?.setOnDebouncedClickListener {
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        //代码中处理state loss
        try {
            // Committing an empty transaction and then executing pending ones flushes queued work,
            // so isAdded is current before showing; a dialog that is already added is not shown
            // twice.
            val ft = manager.beginTransaction()
            ft.commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (isAdded) {
                return
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }
}
