/*
 * Loads collection pages and deletes single items for CollectionFragment. Results are not handed
 * straight to the view. They are posted under collectionKey or deleteKey and reach the view when
 * the base class calls dispatchEvent. Each kind of request keeps at most one subscription, and a
 * new request cancels the previous one. Both are cancelled when the fragment stops. Failures skip
 * the event path and go straight to the view.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brisazo.data.Collection
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

class CollectionFragmentPresenter(view: CollectionView, private val targetType: String?) : LazyFragmentPresenter<CollectionView>(view) {

    private var loadDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null

    private val repository = CollectionRepository()

    /**
     * Also read by the fragment to decide whether a short page was the last one.
     */
    val pageSize = 10
    private val collectionKey = "liveDataCollection"
    private val deleteKey = "liveDataDeleteItem"


    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        if (key == collectionKey) {
            // A payload that fails the cast becomes null, which the view shows as an empty list.
            view.showList(data[0] as? List<Collection>)
        } else if (key == deleteKey) {
            view.removeItem(data[0] as? Int)
        }
    }

    fun loadPage(page: Int, showLoading: Boolean = false) {
        if (showLoading) {
            view.showLoading()
        }
        // Cancelling the previous load means only the most recent page request can deliver a
        // result, so a slow earlier page cannot overwrite a newer one.
        disposeLoad()
        val single = repository.fetchCollections(targetType, page, pageSize)
        val observer = object : ResultSingleObserver<List<Collection>?>() {

            override fun onData(value: Optional<List<Collection>?>) {
                postEvent(collectionKey, value.orNull())
            }

            override fun onFailure(statsCode: Int, message: String?) {
                view.showError()
            }
        }
        single.subscribeWith(observer)
        // The observer doubles as the Disposable, so disposeLoad can cancel this request later.
        loadDisposable = observer
    }

    fun deleteCollection(item: Collection, position: Int) {
        // Sends the body {"ids": [itemId]}. It uses itemId, which the repository sets from the
        // collection entry's id, not the target's own id.
        val jsonObject = JsonObject().also {
            val jsonArray = JsonArray().also {
                it.add(item.itemId)
            }
            it.add("ids", jsonArray)
        }
        val body = RequestBody.create("application/json".toMediaType(), jsonObject.toString())
        // A second delete started before the first finishes cancels the first one's callback, so
        // that row is not removed from the list.
        disposeDelete()
        val single = HttpApiFactory.getRelationApi()
                .deleteCollections(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : ResultSingleObserver<Any>() {
            override fun onData(value: Optional<Any>) {
                // Only the list position goes to the view, so it must still point at the same row
                // when the response arrives.
                postEvent(deleteKey, position)
            }

            override fun onFailure(statsCode: Int, message: String?) {
                super.onFailure(statsCode, message)
                view.showMessage(R.string.request_error)
            }
        }
        single.subscribeWith(observer)
        deleteDisposable = observer
    }

    private fun disposeLoad() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    private fun disposeDelete() {
        deleteDisposable?.dispose()
        deleteDisposable = null
    }

    /**
     * Results still in flight when the fragment stops are dropped. The next onBeforeShow reloads
     * page 1.
     */
    override fun onFragmentStop(lifecycleOwner: LifecycleOwner?) {
        super.onFragmentStop(lifecycleOwner)
        disposeLoad()
        disposeDelete()
    }
}
