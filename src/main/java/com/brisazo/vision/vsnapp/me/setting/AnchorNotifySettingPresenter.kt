/*
 * Fetches and saves one creator's push settings over the relation API and routes each result back
 * to the view. Both requests run on the io scheduler and deliver on the Android main thread. A
 * non-empty result is posted as an event under configKey, and dispatchEvent turns that event into
 * a call to updateNotifyAuthor. Each request is preceded by clearDisposables, and its observer is
 * registered with addDisposable.
 */
package com.brisazo.vision.vsnapp.me.setting

import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.setting.NotifyAuthor
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

class AnchorNotifySettingPresenter(view: NotifyAuthorView) : ActivityPresenter<NotifyAuthorView>(view) {

  private var loadSubscription: io.reactivex.disposables.Disposable? = null
  private var saveSubscription: io.reactivex.disposables.Disposable? = null

  /**
   * Key that links posted results to the view update in dispatchEvent.
   */
  val configKey = "userConfigData"

  fun loadNotifyAuthor(followId: String) {
    clearDisposables()
    val request = HttpApiFactory.instance.relationApi.getFollowPushConfig(followId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    val observer = object : ResultSingleObserver<NotifyAuthor>() {
      override fun onData(value: Optional<NotifyAuthor>) {
        // An empty Optional posts nothing, so the view stays in whatever progress state it is
        // already showing.
        value.orNull()?.let {
          postEvent(configKey, it)
        }
      }
    }
    request.subscribeWith(observer)
    // the observer itself is kept as the disposable of this request
    loadSubscription = observer
    loadSubscription?.let {
      addDisposable(it)
    }
  }

  fun saveNotifyAuthor(followId: String, data: NotifyAuthor?) {
    // A null copy, which happens while the activity has no loaded settings, sends no request.
    if (data == null) {
      return
    }
    clearDisposables()
    // All three flags go into the body, not only the changed one, so the server receives the full
    // set; a null flag is added as JSON null.
    val params = JsonObject()
    params.addProperty("followId", followId)
    params.addProperty("allowLivePush", data.allowLivePush)
    params.addProperty("allowArticlePush", data.allowArticlePush)
    params.addProperty("allowVideoPush", data.allowVideoPush)
    val request = HttpApiFactory.instance.relationApi.updateFollowPushConfig(RequestBody.create("application/json".toMediaType(), params.toString()))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    val observer = object : ResultSingleObserver<NotifyAuthor>() {
      override fun onFailure(code: Int, message: String?) {
        super.onFailure(code, message)
      }

      // The save response is posted the same way as a load result, so the checkboxes are reset to
      // what the server returned.
      override fun onData(value: Optional<NotifyAuthor>) {
        value.orNull()?.let {
          postEvent(configKey, it)
        }
      }

    }
    request.subscribeWith(observer)
    // the observer itself is kept as the disposable of this request
    saveSubscription = observer
    saveSubscription?.let {
      addDisposable(it)
    }
  }

  /**
   * For configKey events, data[0] must be a NotifyAuthor; other keys are handled only by the
   * superclass.
   */
  override fun dispatchEvent(key: String, vararg data: Any) {
    super.dispatchEvent(key, *data)
    if (key == configKey) {
      view.updateNotifyAuthor(data[0] as NotifyAuthor)
    }
  }

}
