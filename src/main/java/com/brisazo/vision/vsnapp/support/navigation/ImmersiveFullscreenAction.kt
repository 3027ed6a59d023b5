/*
 * Reads a video id and a showComment flag from the jump message and replaces the navigator's
 * pending request. It then fetches the video info and hands the result, on the main thread, to
 * ImmersiveVideoObserver.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.app.Activity
import com.brisazo.vision.httpprovider.api.ApiManager
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers

internal class ImmersiveFullscreenAction(private val message: JumpMessage) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        initImmersiveFullscreen(activity)
    }
    
    private fun initImmersiveFullscreen(activity: Activity) {
        try {
            // A missing id becomes 0 and a missing showComment becomes false. A non-numeric id
            // throws and is logged by the catch below.
            val id = message.param["id"]?.toLong() ?: 0L
            val showComment = message.param["showComment"]?.toBoolean() ?: false
            
            val navigator = VisionNavigator.instance
            // The previously stored disposable goes to releaseRequest before setDisposable below
            // replaces it with the new request.
            VisionNavigator.releaseRequest(navigator, VisionNavigator.getDisposable(navigator))
            
            val disposable = ApiManager.HttpApiFactory.relationApi
                .getVideoInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ImmersiveVideoObserver(activity, showComment))
            
            VisionNavigator.setDisposable(navigator, disposable)
        } catch (e: Exception) {
            LogUtil.error("VisionNavigator", "initImmersiveFullscreen error", e)
        }
    }
}
