/*
 * Hosts the CMJZ screen: when its view is created it reads the tab type from saved state or
 * arguments, attaches a single CMJZStockListFragment to the container, wires the title bar's tip
 * and follow actions, and logs a page view. It listens for follow changes through
 * subscriptionHolder, which is registered in onViewCreated and unregistered in onDestroyView. Each
 * CMJZ change stores the subscribed flag and swaps the title-bar icon. While the fragment is
 * visible it sends a browse analytics event every three seconds; onAfterShow starts this timer and
 * onBeforeHide disposes it.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.support.tracking.showCmjzTip
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.view.XuanGuTitleBar
import com.brisazo.visionapp.router.AppActionModule
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import java.util.concurrent.TimeUnit

class CMJZHomeFragment : QBaseFragment<QFragmentPresenter<*>>(), XuanGuFollowListener {
    /**
     * Holds the periodic browse-tracking timer, so onBeforeHide can dispose it and events stop
     * while the fragment is hidden.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    companion object {
        /**
         * Passes the tab type in the arguments under "tab_type", the same key that onViewCreated
         * reads and onSaveInstanceState writes.
         */
        fun createInstance(type: String) = CMJZHomeFragment().apply {
            arguments = Bundle().apply {
                putString("tab_type", type)
            }
        }
    }

    /**
     * Stays "1" when neither saved state nor arguments give a non-blank value.
     */
    private var tabType = "1"   // 当前tab

    /**
     * Last follow state reported to onFollowChanged; the center-right icon action sends its
     * inverse.
     */
    private var subscribed = false

    private fun attachStockListFragment() {
        val fragmentTag = CMJZStockListFragment::class.java.name
        // Reuses a child fragment already registered under the class-name tag, as after
        // recreation, so no second copy is added to the container.
        if (stockListFragment == null) {
            stockListFragment =
                childFragmentManager.findFragmentByTag(fragmentTag) as? CMJZStockListFragment
        }
        if (stockListFragment == null) {
            stockListFragment = CMJZStockListFragment.newInstance(tabType)
            FragmentHelper.replaceFragmentWithOptions(
                childFragmentManager,
                R.id.cmjz_fragment_container,
                stockListFragment!!,
                fragmentTag,
                false,
                false,
                true
            )
        }
    }

    private var stockListFragment: CMJZStockListFragment? = null

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        disposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // The first event fires 3 s after showing, then one every 3 s; for example, 10 s on screen
        // gives 3 events.
        disposable = io.reactivex.Flowable.interval(3L, 3L , TimeUnit.SECONDS).subscribe {
            AnalyticsTracker.track(getSensorsTitle(),"筹码集中浏览", hashMapOf())
        }
    }

    private var subscriptionHolder = EmptyListenerManager(
        listOf(XuanGuFollowListenerManager())
    )

    override fun getSensorsTitle() = "筹码集中"
    override fun getLayoutId() = R.layout.fragment_cmjz_home

    override fun onFollowChanged(type: Int, subscribed: Boolean) {
        // Only CMJZ changes are handled; events for other XuanGu types are ignored.
        if (type == XuanGuHomeType.CMJZ.value) {
            this.subscribed = subscribed
            // The holder is registered in onViewCreated and unregistered in onDestroyView; a call
            // outside that span would throw from requireView.
            val view = requireView().findViewById<XuanGuTitleBar>(R.id.title_bar)
            view.setCenterRightIcon(ContextCompat.getDrawable(requireActivity(), if (subscribed) R.drawable.ic_xuangu_subscribe_yes else R.drawable.ic_xuangu_subscribe_no))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscriptionHolder.unregister()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tab_type", tabType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over arguments, so a restored fragment keeps the tab written in
        // onSaveInstanceState.
        val type = savedInstanceState?.getString("tab_type") ?: arguments?.getString("tab_type")
        if (!type.isNullOrBlank()) {
            tabType = type
        }
        attachStockListFragment()
        requireView().findViewById<XuanGuTitleBar>(R.id.title_bar).setRightTextAction(View.OnClickListener { requireActivity().showCmjzTip() })
        // Passes !subscribed, the state to switch to: when the screen is currently followed it
        // passes false.
        requireView().findViewById<XuanGuTitleBar>(R.id.title_bar).setCenterRightIconAction(View.OnClickListener { AppActionModule.getModule().launchPage(requireActivity(), XuanGuHomeType.CMJZ.value, !subscribed) })
        AppActionModule.getModule().requestPermissions(requireActivity(), "xuguGuModuleDetail", IntArray(2))
        AnalyticsTracker.trackPageView(getSensorsTitle())
        subscriptionHolder.register()

        // The follow-status request is sent after the holder is registered and this listener is
        // added, so the listener is in place before any resulting onFollowChanged.
        subscriptionHolder.addListener(this)
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.CMJZ.value)
    }
}
