/*
 * Opens the full-screen video page for followed content. start packs the tapped video and the
 * seamless-play data into the intent through the base class. The page is then driven by a
 * FollowImmersivePresenter.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.FollowImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * @Description: 关注视频 全屏
 */
@NBSInstrumented
class FollowFullscreenVideoActivity : BaseFullscreenVideoActivity() {

    companion object {
        /**
         * 启动关注视频全屏视频页
         * @param startVideo 点击的封面对应的视频
         * @param seamLessPlay 要跳转到列表的数据
         */
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay) {
            val intent = Intent(context, FollowFullscreenVideoActivity::class.java)
            // This page adds no extra of its own beyond what the shared base helper writes.
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ActivityPresenter {
        return createImmersivePresenter()
    }

    /**
     * The cast holds because createPresenter always returns a FollowImmersivePresenter. On a
     * switch only the pending follow request is cancelled, and neither video argument is used.
     */
    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as FollowImmersivePresenter).cancelFollowRequest()
    }

    /**
     * 创建内容视频 presenter
     */
    protected fun createImmersivePresenter(): FollowImmersivePresenter {
        return FollowImmersivePresenter(this)
    }

}
