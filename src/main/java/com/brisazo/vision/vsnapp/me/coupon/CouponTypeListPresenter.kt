/*
 * Fetches the view's coupons for its status on the io scheduler and delivers the result on the
 * main thread. A result calls showEmpty and then posts a "coupon_list" event. That event returns
 * through dispatchEvent and reaches showCoupons with the list. A failure only shows the empty
 * state.
 */
package com.brisazo.vision.vsnapp.me.coupon

import com.google.common.base.Optional
import com.brisazo.data.pay.Coupon
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class CouponTypeListPresenter(view: CouponTypeListView) : LazyFragmentPresenter<CouponTypeListView>(view) {
  private var disposable: Disposable? = null

  fun loadCoupons(showLoading: Boolean) {
    if (showLoading) {
      // Only loads that show loading reset the progress view, so a pull-to-refresh keeps the
      // current list on screen.
      view.onPageHidden()
    }
    // Each new request first clears the disposables registered through addDisposable, and the new
    // subscription is then added below.
    clearDisposables()
    disposable = HttpApiFactory.instance.relationApi
        .getMyCoupons(view.getCouponStatus())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : ResultSingleObserver<List<Coupon>>() {


          override fun onData(value: Optional<List<Coupon>>) {
            // An absent value becomes null and is posted as an empty list.
            val list = value.orNull()
            view.showEmpty()
            this@CouponTypeListPresenter.postEvent("coupon_list", list ?: emptyList<Coupon>())
          }

          override fun onFailure(code: Int, message: String?) {
            super.onFailure(code, message)
            view.showEmpty()
          }
        }).apply {
          addDisposable(this)
        }
  }

  override fun dispatchEvent(event: String, vararg params: Any?) {
    super.dispatchEvent(event, *params)
    with(view) {
      // The first parameter is cast to a mutable list. Anything else, null included, becomes an
      // empty ArrayList, which showCoupons ignores.
      showCoupons(params[0] as? MutableList<Coupon> ?: arrayListOf())
    }
  }
}
