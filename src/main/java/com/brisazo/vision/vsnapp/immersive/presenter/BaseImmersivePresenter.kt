/*
 * Shared presenter logic for the immersive video screens: subclasses start list requests on the
 * model, and the results travel through LiveData fields that onCreate ties to view methods under
 * the owner's lifecycle. Each of the three request kinds (list, follow and detail) keeps its own
 * subscription, and a new request of one kind cancels the previous one of that kind. onDestroy
 * cancels all three. The nullable LiveData fields are created only in onCreate, so the safe calls
 * drop any result delivered before then.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.vision.vsnapp.support.widget.AppToast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.brisazo.vision.vsnapp.preferences.VideoActionHelper
import com.belromex.mvpframework.presenter.ActivityPresenter
import rx.Subscription

abstract class BaseImmersivePresenter<out M : FullscreenVideoModel>(view: ImmersiveView, protected val model: M) : ActivityPresenter<ImmersiveView>(view) {

    protected var videoData: MutableLiveData<ShortVideoData>? = null
    protected var followData: MutableLiveData<FollowResponse>? = null
    private var videoDetailData: MutableLiveData<ShortVideo>? = null

    private var requestSubscription: Subscription? = null
    private var followSubscription: Subscription? = null
    private var detailSubscription: Subscription? = null

    /**
     * Created at construction rather than in onCreate, so writes to it are never dropped; LiveData
     * keeps the last value and hands it to the observer added in onCreate.
     */
    protected val defaultVideoData: MutableLiveData<ShortVideoData> = MutableLiveData()

    /**
     * Item count per request used by HomeImmersivePresenter, TodaySeeImmersivePresenter and
     * TopicImmersivePresenter.
     */
    val pageSize = 10

    /**
     * The current position is stored on the model, not in the presenter.
     */
    fun getPosition(): Int = model.position

    protected fun setRequestSubscription(sub: Subscription?) {
        requestSubscription = sub
    }

    fun setPosition(position: Int) {
        model.position = position
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        videoData = MutableLiveData()
        // Because the observer is bound to owner, LiveData calls the view only while the owner is
        // active and removes the observer when the owner is destroyed.
        videoData?.observe(owner, Observer<ShortVideoData> {
            view.showVideo(it)
        })

        defaultVideoData.observe(owner, Observer<ShortVideoData> {
            view.showDefaultVideo(it)
        })

        followData = MutableLiveData()
        followData?.observe(owner, Observer<FollowResponse> {
            view.showFollow(it)
        })

        videoDetailData = MutableLiveData()
        videoDetailData?.observe(owner, Observer<ShortVideo> {
            view.showVideoDetail(it)
        })
    }

    /**
     * Subclasses call this before starting a list request and then pass the new subscription to
     * setRequestSubscription.
     */
    protected fun unsubscribeRequest() {
        requestSubscription?.unsubscribe()
        requestSubscription = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        unsubscribeRequest()
        cancelFollowRequest()
        cancelDetailRequest()
    }

    fun follow(user: User?) {
        // A null user is ignored, and any follow request already running is left alone.
        if (user != null) {

            cancelFollowRequest()

            followSubscription = model.follow(user)
                    .subscribe(object : ApiSubscriber<FollowResponse>() {
                        override fun onSuccess(response: FollowResponse?) {
                            followData?.value = response
                        }

                        override fun onFailure(code: Int, message: String?) {
                            // A follow failure only shows a toast with the message, and the code
                            // is not passed to the view.
                            AppToast.showToast(message)
                        }
                    })
        }
    }

    fun onVideoSelected(video: ShortVideo?) {
        if (video != null) {
            // The helper receives two callbacks: one refreshes the view as selected and the other
            // as unselected.
            VideoActionHelper.select(video,
                    {
                        view.updateSelected()
                    },
                    {
                        view.updateUnselected()
                    })
        }
    }

    fun onVideoAction(video: ShortVideo) {
        VideoActionHelper.action(video,
                {
                    view.updateActionSuccess()
                },
                {
                    view.updateActionFailure()
                })
    }

    private fun cancelFollowRequest() {
        followSubscription?.unsubscribe()
        followSubscription = null
    }

    /**
     * Replaces any pending detail request, and the loaded video reaches showVideoDetail through
     * videoDetailData.
     */
    fun loadVideoDetail(videoId: Long) {
        cancelDetailRequest()
        detailSubscription = model.loadVideoDetail(videoId)
                .subscribe(object : ApiSubscriber<ShortVideo>() {
                    override fun onSuccess(video: ShortVideo?) {
                        videoDetailData?.value = video
                    }
                })
    }

    private fun cancelDetailRequest() {
        detailSubscription?.unsubscribe()
        detailSubscription = null
    }


}
