/*
 * Drives the play-history screen: each public method sends one relationApi request, observes the
 * result on the Android main thread and registers the subscription with addDisposable. Successful
 * results are not applied to the view directly. They go through postEvent with a string key, and
 * the override forwards the event to the base presenter before mapping the key to a HistoryView
 * call. Failures show the error message, or call onPageHidden when a page fails to load.
 */
package com.brisazo.vision.vsnapp.me.history

import com.google.common.base.Optional
import com.brisazo.data.video.History
import com.brisazo.data.video.PlayHistory
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.mvpframework.presenter.ActivityPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class HistoryPresenter(view: HistoryView) : ActivityPresenter<HistoryView>(view) {

    /**
     * Holds the page request in flight so loadHistory can dispose it before starting another; a
     * late response for an older page then cannot overwrite a newer one.
     */
    private var listDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var deleteAllDisposable: Disposable? = null
    private val pageSize = 20

    // 删除某条播放历史记录
    fun deleteHistory(id: Int, position: Int) {

        // position is the list index passed back on success and is separate from the server id;
        // deleteHistory(42, 3) deletes record 42 and then removes row 3.
        deleteDisposable = ApiManager.relationApi.deletePlayHistory(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    view.showError(message)
                }

                override fun onData(value: Optional<Any>) {
                    postEvent("live_data_history_delete", position)
                }
            })
        deleteDisposable?.let {
            addDisposable(it)
        }


    }

    // 删除所有播放历史记录
    fun deleteAllHistory() {
        // Runs before the new subscription is created, so the delete-all request is registered
        // only after this call.
        clearDisposables()

        deleteAllDisposable = ApiManager.relationApi.clearPlayHistory()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<Any>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    view.showError(message)
                }

                override fun onData(value: Optional<Any>) {
                    postEvent("live_data_history_delete_all")
                }
            })
        deleteAllDisposable?.let {
            addDisposable(it)
        }


    }

    // 分页加载播放历史，isAdd 为 true 时追加到已有列表
    fun loadHistory(isAdd: Boolean = false, page: Int = 0) {
        listDisposable?.dispose()

        listDisposable = ApiManager.relationApi.getPlayHistory(page, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PlayHistory>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    view.onPageHidden()
                }

                override fun onData(value: Optional<PlayHistory>) {
                    val data = value.orNull()
                    // A null payload counts as empty. A non-null payload with a null list instead
                    // posts an empty list, so the view gets showHistory or appendHistory with no
                    // items rather than showEmpty.
                    if (data == null) {
                        view.showEmpty()
                    } else {
                        view.hideLoading()
                        // isAdd chooses between appending and replacing; loadHistory(true, 2)
                        // appends the page-2 result to the rows already shown.
                        if (isAdd) {
                            postEvent("live_data_history_add_list", data.list ?: emptyList<History>())
                        } else {
                            postEvent("live_data_history_list", data.list ?: emptyList<History>())
                        }
                    }
                }
            })
        listDisposable?.let {
            addDisposable(it)
        }


    }

    // 根据事件通知视图刷新
    override fun postEvent(key: String, vararg params: Any) {
        super.postEvent(key, *params)
        // The list and single-delete keys read params[0], so they must be posted with one
        // argument. A wrong-typed value falls back to 0 or an empty list, and unknown keys reach
        // only the base postEvent.
        when (key) {
            "live_data_history_delete" -> {
                view.removeItem(params[0] as? Int ?: 0)
            }
            "live_data_history_delete_all" -> {
                view.clearAllHistory()
            }
            "live_data_history_list" -> {
                view.showHistory(params[0] as? List<History> ?: emptyList())
            }
            "live_data_history_add_list" -> {
                view.appendHistory(params[0] as? List<History> ?: emptyList())
            }
            else -> {

            }
        }
    }
}
