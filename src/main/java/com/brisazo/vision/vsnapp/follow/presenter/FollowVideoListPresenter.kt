/*
 * Fetches the user's follow count and the first page of followed entries in parallel and delivers
 * them to a FollowView through LiveData. loadVideoList zips both requests into one
 * FollowVideoListData and sets it on videoListData. The observer that onCreate registers on
 * videoListData forwards the value to the view, and onCreate must run before the first load for
 * that value to reach the view. A reload also runs on every show, and whenever refreshTrigger gets
 * a value.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.follow.FollowCount
import com.brisazo.data.user.Attention
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.follow.data.FollowVideoListData
import com.brisazo.vision.vsnapp.follow.view.FollowView
import com.brisazo.vision.vsnapp.me.UserHelper
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

class FollowVideoListPresenter(view: FollowView) : LazyFragmentPresenter<FollowView>(view) {

    val videoListData = MutableLiveData<FollowVideoListData>()

    /**
     * Any value set here reloads the list with the default refresh of true.
     */
    private val refreshTrigger = MutableLiveData<Boolean>()
    
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        
        videoListData.observe(owner) { data ->
            if (data != null) {
                view.onFollowListLoaded(data)
            }
        }
        
        refreshTrigger.observe(owner) {
            loadVideoList()
        }
    }
    
    override fun onBeforeShow() {
        super.onBeforeShow()
        loadVideoList(true)
    }

    /**
     * The refresh flag only controls whether the loading state is shown; every call requests the
     * same first page.
     */
    fun loadVideoList(refresh: Boolean = true) {
        clearDisposables()
        
        if (refresh) {
            // 显示loading状态
            view.showLoading()
        }

        val followCountSingle = ApiManager.getRelationApi()
            .getFollowCount(UserHelper.getUser().userId ?: "")
        
        // Always asks for 20 entries starting at offset 0, so there is no paging beyond the first
        // batch.
        val followListSingle = ApiManager.getRelationApi()
            .getFollowsIndex(UserHelper.getUser().userId ?: "", 20, 0)
        
        Single.zip(
            followCountSingle,
            followListSingle,
            BiFunction<Result<FollowCount>, Result<List<Attention>>, FollowVideoListData> { countResult, listResult ->
                val count = countResult.data?.count ?: 0
                val attentions = listResult.data ?: emptyList()
                FollowVideoListData(count, attentions)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WrapSingleObserver<FollowVideoListData>() {
                override fun onValue(value: Optional<FollowVideoListData>) {
                    videoListData.value = value.orNull()
                }

                // Any failure shows the error state, whether or not this was a refresh.
                override fun onFailure(code: Int, msg: String?) {
                    view.showError()
                }

            })
            .run(::addDisposable)
    }
}
