/*
 * Publishes the follow count, categories, anchor wrapper and followed anchor list through
 * LiveData, and forwards each non-null value to the view. onCreate registers one observer per
 * LiveData, bound to the owner's lifecycle. onVisible then refreshes the count: it asks the server
 * when a user is logged in and sets the count to 0 otherwise. Only the count is loaded in this
 * class.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.base.Optional
import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.follow.FollowCount
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.FollowAnchorInfoWrapper
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.follow.view.FollowFragmentView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowFragmentPresenter protected constructor() : LazyFragmentPresenter<FollowFragmentView>(null) {

    //关注数量
    private lateinit var countLiveData: MutableLiveData<Int>

    //关注分类
    private lateinit var categoriesLiveData: MutableLiveData<MutableList<FollowCategory>>

    //关注主播信息
    private lateinit var anchorWrapperLiveData: MutableLiveData<FollowAnchorInfoWrapper>

    //关注主播
    private lateinit var anchorListLiveData: MutableLiveData<MutableList<FollowAnchorInfo>>

    override fun onVisible() {
        super.onVisible()
        // A logged-out user gets 0 without any request, so the view still receives a count.
        if (UserHelper.isLoginUser2()) {
            loadFollowCount()
        } else {
            countLiveData.value = 0
        }
    }

    fun loadFollowCount() {
        // A missing user id is sent as an empty string; the request is not skipped.
        addDisposable(ApiManager.getRelationApi().getFollowCount(UserHelper.getUser().userId
                ?: "").observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : ResultSingleObserver<FollowCount>() {
            override fun onData(t: Optional<FollowCount>) {
                val followCount = t.orNull()
                // An empty response leaves the previous count in place.
                if (followCount != null) {
                    countLiveData.value = followCount.count
                }
            }
        }))

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Each observer is tied to the owner, so the view is called only while that lifecycle is
        // started and is removed once the owner is destroyed.
        countLiveData.observe(owner, Observer {
            it?.let {
                view.showFollowCount(it)
            }
        })
        categoriesLiveData.observe(owner, Observer {
            it?.let {
                view.showCategories(it)
            }
        })


        anchorWrapperLiveData.observe(owner, Observer {
            it?.let {
                view.showAnchorWrapper(it)
            }
        })

        anchorListLiveData.observe(owner, Observer {
            it?.let {
                view.showFollowedAnchors(it)
            }
        })
    }
}
