/*
 * Loads a circle's info and sends edits of its title, description and avatar. Results are posted
 * as keyed events, and dispatchEvent turns them into CircleMessageView calls. Edits are collected
 * in a CompositeDisposable while the info load keeps a single disposable. Both are released when
 * the fragment stops.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CircleMessagePresenter(view: CircleMessageView) : LazyFragmentPresenter<CircleMessageView>(view) {
    private val editDisposables = CompositeDisposable()
    private var circleDisposable : Disposable? = null

    /**
     * A null avatar is sent as an empty string, so the body always carries all three keys. Success
     * and failure become KEY_EDIT_SUCCESS and KEY_EDIT_FAIL without any payload.
     */
    fun editCircle(circleId: String, title: String, des: String, avatar: String?) {
        ApiManager.instance.getCircleApi().updateCircle(circleId, hashMapOf<String, Any>("title" to title, "avatar" to (avatar ?: ""), "description" to des))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        postEvent(KEY_EDIT_FAIL)
                    }

                    override fun onData(data: Optional<Any>) {
                        postEvent(KEY_EDIT_SUCCESS)
                    }
                }).also {
                    // Every edit is tracked, so earlier edits are disposed on stop as well.
                    editDisposables.add(it)
                }
    }

    /**
     * A failure shows the page error through showError. Data, null included, is posted under
     * KEY_CIRCLE_DATA.
     */
    fun loadCircleInfo(circleId: String) {
        ApiManager.instance.getCircleApi().getCircleInfo(circleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleInfo>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        showError()
                    }

                    override fun onData(data: Optional<CircleInfo>) {
                        val info = data.orNull()
                        // The info may be null. dispatchEvent then does not show it.
                        postEvent(KEY_CIRCLE_DATA, info)
                    }
                }).also {
                    circleDisposable = it
                }
    }


    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            KEY_EDIT_SUCCESS -> view.onEditSuccess()
            KEY_EDIT_FAIL -> view.onEditFail()
            // The safe cast skips both a null payload and one that is not a CircleInfo.
            KEY_CIRCLE_DATA -> (data.getOrNull(0) as? CircleInfo)?.let { view.showCircleInfo(it) }
            else -> {

            }
        }
    }

    /**
     * clear disposes every tracked edit and empties the composite, which stays usable for edits
     * made after the fragment restarts.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        editDisposables.clear()
        circleDisposable?.dispose()
    }

    /**
     * These keys are public, unlike those in CircleMembersPresenter.
     */
    companion object {
        const val KEY_EDIT_SUCCESS = "KEY_EDIT_SUCCESS"
        const val KEY_EDIT_FAIL = "KEY_EDIT_FAIL"
        const val KEY_CIRCLE_DATA = "KEY_CIRCLE_DATA"
    }
}
