/*
 * Turns keyed events into calls on a comment list view and cancels its two request subscriptions
 * when the fragment stops. The view given to the superclass at construction is null.
 */
package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import com.brisazo.data.user.NewComment
import com.belromex.appframework.LazyFragmentPresenter

class QuotationTopicListPresenter protected constructor() :
    LazyFragmentPresenter<CommentListView>(null) {
    private var sendDisposable: io.reactivex.disposables.Disposable? = null
    private var detailDisposable: io.reactivex.disposables.Disposable? = null

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // List payloads that are missing or not lists become empty lists before reaching the view;
        // keys match exactly, including the kEY_ spelling.
        when (key) {
            "GET_LIST_SUCCESS" -> {
                val list = data[0] as? List<String> ?: ArrayList()
                view.showHotComments(list)
            }
            "GET_MORE_LIST_SUCCESS" -> {
                val list = data[0] as? List<String> ?: ArrayList()
                view.showComments(list)
            }
            "GET_MORE_LIST_FAILED" -> {
                view.hideLoading()
            }
            "KEY_HANDLE_FOLLOW_EVENT_SUCCESS" -> {
                val list = data[0] as? List<String> ?: ArrayList()
                view.showDeletedIds(list)
            }
            "kEY_SEND_COMMENT_FAILED" -> {
                view.showEmpty()
            }
            "kEY_SEND_COMMENT_SUCCESS" -> {
                // Unlike the list cases, this cast is unchecked, so the first value must be a
                // NewComment.
                view.showNewComment(data[0] as NewComment)
            }
            "GET_RANDOM_SUCCESS" -> {
                val list = data[0] as? List<String> ?: emptyList()
                view.showImageUrls(list)
            }
            "kEY_FOLLOW_FAILED" -> {
                view.showErrorMessage(data[0] as? String)
            }
            "kEY_FOLLOW_SUCCESS" -> {
                // The first value must be a Boolean; the second is optional and becomes null when
                // absent or not a String.
                view.showSubmitResult(data[0] as Boolean, data.getOrNull(1) as? String)
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Both subscriptions are cancelled when the fragment stops, not when it is destroyed.
        sendDisposable?.dispose()
        detailDisposable?.dispose()
    }

}
