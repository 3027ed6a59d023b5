/*
 * Fetches the current user's follow count each time the fragment is about to be shown, and passes
 * it to the view through a LiveData observed in onCreate. Each load clears earlier subscriptions
 * before it subscribes, and onFragmentStop clears them as well. A failed request shows the
 * load-failed state.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.follow.FollowCount
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.follow.view.FollowMainView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowMainFragmentPresenter(followView: FollowMainView) : LazyFragmentPresenter<FollowMainView>(followView) {

    private val countLiveData = MutableLiveData<Int>()

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadFollowCount()
    }

   fun loadFollowCount(showLoading:Boolean = false) {
        clearDisposables()
       // The progress state is shown only on request; the automatic load in onBeforeShow passes
       // false.
       if(showLoading) view.showProgress()
        addDisposable(ApiManager.getRelationApi().getFollowCount(UserHelper.getUser().userId
                ?: "").observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<FollowCount>() {
            override fun onFailure(errorCode: Int, errorMsg: String?) {
                super.onFailure(errorCode, errorMsg)
                view.showLoadFailed()
            }
            override fun onData(t: Optional<FollowCount>) {
                val followCount = t.orNull()
                // A null response sets null, which the observer ignores, so the number already
                // shown stays.
                countLiveData.value = followCount?.count
            }
        }))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        countLiveData.observe(owner, Observer {
            if (null != it) {
                view.showFollowNumber(it)
            }

        })
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        clearDisposables()
    }
}
