/*
 * Lists the coupons of one status, taken from the fragment arguments, using a presenter that reads
 * that status back through getCouponStatus. On its first show the fragment loads with the loading
 * view. Once a non-empty list arrives, needLoad turns false and later shows refresh quietly.
 * Pull-to-refresh and the progress view's retry tap also reload. Tapping a coupon records a click
 * event, resolves the coupon's jumpUrl and launches the resulting intents.
 */
package com.brisazo.vision.vsnapp.me.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.pay.Coupon
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.me.coupon.adapter.CouponTypeListAdapter
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.notification.launch.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import kotlinx.android.synthetic.main.fragment_coupon_type_list.*

class CouponTypeListFragment : VisionBaseFragment<CouponTypeListPresenter>(), CouponTypeListView {
  override fun createPresenter(): CouponTypeListPresenter {
    return CouponTypeListPresenter(this)
  }

  private var couponStatus = 0
  // Stays true until a non-empty list arrives. An empty or failed result keeps it true, so each
  // later show reloads with the loading view again.
  private var needLoad = true
  override fun onPreCreate(savedInstanceState: Bundle?) {
    super.onPreCreate(savedInstanceState)
    // Missing arguments fall back to 0, the same status as the first tab.
    couponStatus = arguments?.getInt(Factory.COUPON_STATUS, 0) ?: 0
  }

  override fun getCouponStatus(): Int {
    return couponStatus
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_coupon_type_list
  }

  override fun showLoading() {
    progress_content?.showLoading()
  }

  override fun hideLoading() {
    progress_content?.showContent()
  }

  // The presenter calls this on every result, before showCoupons. A non-empty list then switches
  // the view to content, so the empty state stays only when nothing came back. finishRefresh stops
  // a running pull-to-refresh animation in either case.
  override fun showEmpty() {
    refresh_layout?.finishRefresh()
    progress_content?.showEmpty()
  }

  // The presenter calls this at the start of a load that shows loading, resetting whatever the
  // progress view was showing.
  override fun onPageHidden() {
    progress_content?.reset()
  }

  private var adapter: CouponTypeListAdapter? = null

  override fun showCoupons(couponList: List<Coupon>) {
    // An empty list changes nothing here and leaves the empty state that showEmpty already set.
    if (couponList.isNotEmpty()) {
      needLoad = false
      adapter?.setData(couponList)
      hideLoading()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    progress_content?.apply {
      setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
        // The progress view's retry tap reloads with the loading view.
        override fun onProgressItemClick() {
          requestCoupons()
        }
      })
    }
    setupRefreshLayout()
    setupRecyclerView()
  }

  private fun setupRecyclerView() {
    adapter = CouponTypeListAdapter(couponStatus).apply {
      setOnItemClickListener { coupon ->
        trackCouponClick()
        // A null result, for example an unrecognised URL, makes the tap do nothing beyond the
        // tracking event.
        val jumpMessage = BrisazoUrlRouter.getJumpMessage(coupon.jumpUrl)
        if(jumpMessage != null) {
          jumpMessage.let {
            // This throws if the fragment is no longer attached to an activity when the tap is
            // handled.
            val context = activity!!
            // For an unknown page type an update check runs, and the intents are still launched
            // afterwards.
            if (it.type == PageType.UN_KNOW) {
              UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }

            val action = Intent()
            action.putExtra("JumpMessage", jumpMessage)

            LaunchDispatcher.launchIntents(context,
                *VisionNavigator.instance.createIntents(context, action))
          }
        }
      }
    }
    recycler_view.adapter = adapter
    recycler_view.layoutManager = LinearLayoutManager(activity)
  }

  // After a successful first load (needLoad false), every later show refreshes without the loading
  // view. Before that point, onBeforeShow handles loading instead.
  override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
    super.onAfterShow(visibleType)
    if (!needLoad) {
      requestCoupons(false)
    }
  }

  override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
    super.onBeforeShow(visibleType)
    if (needLoad) {
      requestCoupons()
    }
  }

  private fun setupRefreshLayout() {
    // Only pull-to-refresh is enabled. The whole list comes back in one request, so there is no
    // paging.
    refresh_layout.setEnableLoadMore(false)
    refresh_layout.setOnRefreshListener { requestCoupons(false) }
  }

  // Defaults to showing the loading view. Refresh paths pass false so the current content stays
  // visible.
  private fun requestCoupons(showLoading: Boolean = true) {
    presenter?.loadCoupons(showLoading)
  }

  private fun trackCouponClick() {
    SensorsDataHelper.EventBuilder("NativeAppClick").let {
      it.setEventName("点击优惠券")
      it.setTitle("优惠券页")
      it.track3()
    }
  }

  // newInstance stores the status in the arguments, where onPreCreate reads it back, so the
  // fragment keeps its status if the system recreates it.
  companion object Factory {
    private const val COUPON_STATUS = "coupon_status"
    fun newInstance(status: Int): CouponTypeListFragment {
      return CouponTypeListFragment().apply {
        arguments = Bundle().apply {
          putInt(COUPON_STATUS, status)
        }
      }
    }
  }
}
