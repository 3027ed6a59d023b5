/*
 * Shows a bottom-anchored coupon picker dialog whose list, warning visibility, preselection and
 * coupon type are set by the companion show() before the view exists and are read when setupViews
 * runs from onViewCreated. refreshCouponList puts the preselected coupon first and marks it, or
 * shows the list unmarked. Tapping a coupon passes it and couponType to a weakly held listener,
 * then dismisses. A later show() call reuses the fragment found by tag and refreshes its view in
 * place instead of adding a second dialog.
 */
package com.brisazo.vision.vsnapp.pay.widght

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.pay.Coupon
import com.brisazo.data.pay.CouponType
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.pay.adapter.CouponAdapter
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.belromex.appframework.widget.ProgressContent
import java.lang.ref.WeakReference

@NBSInstrumented
class CouponDialog : DialogFragment() {

    private lateinit var couponAdapter: CouponAdapter
    private var coupons = emptyList<Coupon>()
    private var selectedCoupon: Coupon? = null
    private var showWarn: Boolean = false
    private var couponType: CouponType = CouponType.CATEGORY
    /**
     * Held weakly, so once the listener is collected a tap only dismisses the dialog without a
     * callback.
     */
    private var listenerRef: WeakReference<CouponSelectListener>? = null

    private fun setupViews() {
        requireView().findViewById<IconFontView>(R.id.ic_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        couponAdapter = CouponAdapter()
        requireView().findViewById<FixedRecyclerView>(R.id.coupon_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = couponAdapter
        }
        // Every selection closes the dialog, so at most one coupon is reported per selection.
        couponAdapter.selectionListener = { coupon ->
            listenerRef?.run { get() }?.onCouponSelected(coupon, couponType)
            dismissAllowingStateLoss()
        }
        // Warning visibility is applied here for a first show and again in show() when the
        // fragment is reused.
        requireView().findViewById<TextView>(R.id.dialog_warn).setVisible(showWarn)
        refreshCouponList()
    }

    private fun refreshCouponList() {
        if (coupons.isEmpty()) {
            requireView().findViewById<ProgressContent>(R.id.coupon_dialog_progress).showEmpty()
            return
        }

        // Reordering works on this copy, so the list handed to show() is never changed.
        val couponListCopy = mutableListOf<Coupon>().apply { addAll(coupons) }

        // With no selection, or one whose couponNo is absent, the list goes to the adapter in its
        // given order with nothing selected, and the block below does nothing.
        if (selectedCoupon == null || couponListCopy.none { it.couponNo == selectedCoupon?.couponNo }) {
            couponAdapter.selectedPosition = -1
            couponAdapter.setCoupons(couponListCopy)
        }

        // Moves the matching coupon to the top of the list and marks it selected
        val viewSelectedIndex =
                couponListCopy.indexOfFirst { it.couponNo == selectedCoupon?.couponNo }
        // Runs only when some coupon's couponNo matches the selected one. A non-null selection
        // with no match is handled by the branch above, which shows the list unselected.
        couponListCopy.find { it.couponNo == selectedCoupon?.couponNo }?.let {
            if (viewSelectedIndex < 0) {
                return
            }
            // For list [A, B, C] with C selected, the index is 2, giving [C, A, B] with position 0
            // selected.
            couponListCopy.removeAt(viewSelectedIndex)
            couponListCopy.add(0, element = it)
            couponAdapter.selectedPosition = 0
            couponAdapter.setCoupons(couponListCopy)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_coupon, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        PayTracker.trackCloseCouponDialog("订单确认页")
        // Detaches the tap callback so the adapter cannot report a selection after dismissal.
        couponAdapter.selectionListener = null
    }

    override fun onStart() {
        super.onStart()
        // Pins the window to the bottom edge at full width, with height fitted to the content.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonDialogTheme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        trackPageView()
    }

    private fun trackPageView() {
        TrackHelper.trackAppPageView("选择优惠券")
    }

    companion object {
        /**
         * The dialog's class simple name is the tag, so at most one instance is found and reused
         * per FragmentManager.
         */
        fun show(
                fragmentManager: FragmentManager,
                listener: CouponSelectListener,
                showWarn: Boolean,
                coupons: List<Coupon>,
                selectedCoupon: Coupon?,
                couponType: CouponType
        ) {
            (fragmentManager.findFragmentByTag(CouponDialog::class.java.simpleName) as? CouponDialog
                    ?: CouponDialog()).let {
                it.coupons = coupons
                it.selectedCoupon = selectedCoupon
                it.showWarn = showWarn
                it.couponType = couponType
                it.listenerRef = WeakReference(listener)
                // Fields are updated either way; if the fragment is added but its view is null,
                // only the stored values change and nothing is redrawn here.
                if (it.isAdded) {
                    it.view?.let { v ->
                        v.findViewById<TextView>(R.id.dialog_warn).setVisible(showWarn)
                        it.refreshCouponList()
                    }
                } else {
                    // A new or not-yet-added fragment reads the fields set above when its view is
                    // created.
                    it.show(fragmentManager, CouponDialog::class.java.simpleName)
                }
            }
        }
    }
}
