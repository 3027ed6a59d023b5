/*
 * Loads the people applying to join a circle and submits a pass or reject decision for one
 * applicant, on a CircleApplyMembersView. Each request runs through ApiManager.relationApi and
 * switches to the main thread. On success it posts a string-keyed event that dispatchEvent turns
 * into the matching view call. The two Disposable fields hold the pending list and audit requests
 * so that onFragmentStop can cancel both.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.ApplyMember
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CircleApplyPresenter(view: CircleApplyMembersView) : LazyFragmentPresenter<CircleApplyMembersView>(view) {
    /**
     * Held so that a newer loadMembers call or a fragment stop can cancel the pending list
     * request.
     */
    private var membersSubscription: Disposable? = null
    private var auditSubscription: Disposable? = null

    fun loadMembers(circleId: String) {
        view.showLoading()
        // Only the latest load is kept here; an earlier call's subscription is disposed first,
        // so an older response cannot reach the view.
        membersSubscription?.dispose()
        membersSubscription = ApiManager
                .relationApi.getCircleApplyList(circleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<MutableList<ApplyMember>>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        showError()
                    }

                    // A missing body and an empty list are treated alike and both show the empty
                    // state, so showApplyMembers only ever receives a non-empty list.
                    override fun onData(value: Optional<MutableList<ApplyMember>>) {
                        val members = value.orNull()
                        if (members.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            postEvent("KEY_MEMBERS_SUCCESS", members)
                        }
                    }
                })
    }

    /**
     * The body maps flag to pass and auditComment to comment, and a null comment is sent as an
     * empty string; for example pass = false and comment = null send flag false and auditComment
     * "".
     */
    fun auditMember(position: Int, member: ApplyMember?, pass: Boolean, comment: String?) {
        // Without a member the request is sent with id -1
        auditSubscription = ApiManager
                .relationApi.submitCircleAudit(hashMapOf("flag" to pass, "id" to (member?.id
                ?: -1), "auditComment" to (comment ?: "")))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<Any>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        postEvent("KEY_REQUEST_ERROR")
                    }

                    // The member is changed in place only after the server accepts the decision.
                    // That same object goes out with its list position so the view can update that
                    // row.
                    override fun onData(value: Optional<Any>) {
                        if (pass) {
                            member?.auditStatus = "PASS"
                        } else {
                            member?.auditStatus = "REJECTED"
                        }
                        postEvent("KEY_PASS_OR_RESUSE_SUCCESS", position, member)
                    }

                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "KEY_MEMBERS_SUCCESS" -> view.showApplyMembers(data[0] as MutableList<ApplyMember>)
            "KEY_PASS_OR_RESUSE_SUCCESS" -> view.updateApplyMember(data.getOrNull(0) as Int, data.getOrNull(1) as ApplyMember?)
        }
    }

    /**
     * After these disposals a response that arrives later is dropped. For an audit this means the
     * status change and the success event never happen.
     */
    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        membersSubscription?.dispose()
        auditSubscription?.dispose()
    }
}
