/*
 * Opens a short-video pager for one navigation entry, identified by a string id. The id travels
 * under "key_navigation_id" through start, restoreState and onSaveInstanceState. setupPager passes
 * the id to NavigationImmersivePresenter, and each change of the shown video cancels the
 * presenter's pending follow request.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.NavigationImmersivePresenter

/**
 * 导航短视频详情，没有导航 id 时直接关闭
 */
@NBSInstrumented
class NavigationImmersiveActivity : BaseImmersiveActivity() {

    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, navigationId: String?) {
            val intent = Intent(context, NavigationImmersiveActivity::class.java)
            BaseImmersiveActivity.putVideoExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_navigation_id", navigationId)
            context.startActivity(intent)
        }
    }

    private var navigationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // navigationId is assigned only in restoreState, so this check after super.onCreate sees
        // whatever that call stored. With no id, the screen closes instead of showing a pager with
        // nothing to load.
        if (navigationId == null) {
            finish()
            return
        }
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
        bundle?.putString("key_navigation_id", navigationId)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        navigationId = bundle?.getString("key_navigation_id")
    }

    override fun setupPager(): NavigationImmersivePresenter {
        // The !! throws if the id is still null when the pager is built.
        return NavigationImmersivePresenter(this, navigationId!!)
    }

    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as NavigationImmersivePresenter).cancelFollowRequest()
    }

}
