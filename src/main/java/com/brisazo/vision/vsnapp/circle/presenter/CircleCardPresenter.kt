/*
 * Loads one circle member's info each time the fragment becomes visible and passes it, or null, to
 * CircleMemberView.showMember. memberId must be set before onVisible runs, because onVisible is
 * the only caller of loadMember.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CircleCardPresenter(view: CircleMemberView) : LazyFragmentPresenter<CircleMemberView>(view) {
    private var subscription: Disposable? = null
    /**
     * Read only in onVisible, so whatever it holds at that moment is the id that gets requested.
     */
    var memberId = ""

    private fun loadMember(id: String) {
        subscription = ApiManager.relationApi
                .getCircleMemberInfo(id).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<CircleMember>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }

                    override fun onData(value: Optional<CircleMember>) {
                        val member = value?.orNull()
                        // A successful response without a body still posts the event, so the view
                        // must cope with a null member.
                        postEvent("KEY_MEMBER_INFO", member)
                    }
                })
    }

    override fun onVisible() {
        super.onVisible()
        loadMember(memberId)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when(key) {
            "KEY_MEMBER_INFO" -> view.showMember(data.getOrNull(0) as? CircleMember)
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        // Cancels a pending load; the next onVisible starts a new one.
        subscription?.dispose()
    }
}
