package com.brisazo.vision.vsnapp.me.subMine.attention.base

import androidx.lifecycle.MutableLiveData
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable

/**
 * Shared state of the "my follows" list presenters: the user whose list is shown, the paging
 * position and the live data the fragment observes. A request on the first page posts to
 * [refreshLiveData]; a further page posts to [loadMoreLiveData].
 */
abstract class BaseAttentionFragmentPresenter<T>(view: AttentionView<T>) : LazyFragmentPresenter<AttentionView<T>>(view) {

    /** The user whose follows are listed; set by the fragment from its arguments. */
    var userId: String = ""

    val pageSize = 20

    /** Page index of the next request; 0 is the first page. */
    var page = 0

    /** Row of the last follow toggle. */
    var pendingIndex = -1

    /** The running list request. */
    var subscription: Disposable? = null

    val refreshLiveData = MutableLiveData<List<T>?>()
    val loadMoreLiveData = MutableLiveData<List<T>?>()

    /** Rows whose follow was added or cancelled by a toggle. */
    val addFollowLiveData = MutableLiveData<Int>()
    val cancelFollowLiveData = MutableLiveData<Int>()

    abstract fun requestData(refresh: Boolean)

    /** Toggles the follow state of the item at row [i]. */
    abstract fun bindItem(item: T, i: Int)
}
