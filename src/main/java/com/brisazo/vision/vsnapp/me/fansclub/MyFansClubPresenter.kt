/*
 * Loads the user's fan clubs and turns the outcome into empty, error or list updates on
 * FansClubView. loadData posts keyed events, and dispatchEvent maps each of those keys to a view
 * call.
 */
package com.brisazo.vision.vsnapp.me.fansclub

import com.google.common.base.Optional
import com.brisazo.data.user.MyFansClubData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class MyFansClubPresenter(view: FansClubView) : ActivityPresenter<FansClubView>(view) {
  private var disposable: Disposable? = null
  override fun dispatchEvent(key: String, vararg data: Any) {
    super.dispatchEvent(key, *data)
    when (key) {
      "key_show_empty" -> {
        view.showEmpty()
      }
      "key_show_error" -> {
        view.showErrorState()
      }
      "key_show_data" -> {
        // A payload that is not a List falls back to an empty list, which showList renders as the
        // empty state.
        view.showList(data[0] as? List<MyFansClubData> ?: ArrayList())
      }
    }
  }

  fun loadData() {
    view.showContent()
    // Disposing the previous request keeps a slower earlier reply from overwriting this one.
    disposable?.dispose()
    val fansClubObserver = HttpApiFactory.gpAnchorApi.getMyFansClubs()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(object : ResultSingleObserver<List<MyFansClubData>>() {
          override fun onData(data: Optional<List<MyFansClubData>>) {
            data.orNull().let {
              // A null body and an empty list both lead to the empty state.
              if (it.isNullOrEmpty()) {
                postEvent("key_show_empty")
              } else {
                postEvent("key_show_data", it)
              }
            }
          }

          override fun onFailure(code: Int, msg: String?) {
            super.onFailure(code, msg)
            // The message is posted, but dispatchEvent shows the error state without using it.
            postEvent("key_show_error", msg)
          }
        })
    disposable = fansClubObserver
    fansClubObserver?.let { addDisposable(it) }
  }
}
