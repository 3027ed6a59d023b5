/*
 * Opens a short-video pager for one home category. start packs the starting video, the
 * seamless-play data and the category id into the intent, restoreState reads the id back, and
 * setupPager hands it to HomeImmersivePresenter. When the shown video changes, the presenter is
 * asked to load home videos for it. When the screen is destroyed, it clears the shared
 * NavigationSupport.pipEnabled flag.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.HomeImmersivePresenter
import com.brisazo.vision.vsnapp.support.navigation.NavigationSupport

/**
 * 首页短视频详情，按分类 id 加载
 */
@NBSInstrumented
class HomeImmersiveActivity : BaseImmersiveActivity() {

    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, categoryId: Int?) {
            val intent = Intent(context, HomeImmersiveActivity::class.java)
            BaseImmersiveActivity.putVideoExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_category_id", categoryId)
            context.startActivity(intent)
        }
    }

    /**
     * The id falls back to 0 when restoreState gets no bundle. The key "key_category_id" is
     * written in start and onSaveInstanceState and read in restoreState, so all three uses must
     * change together.
     */
    private var categoryId: Int = 0

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        categoryId = bundle?.getInt("key_category_id") ?: 0
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
        bundle?.putInt("key_category_id", categoryId)
    }

    override fun setupPager(): HomeImmersivePresenter {
        return HomeImmersivePresenter(this, categoryId)
    }

    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as HomeImmersivePresenter).loadHomeVideos(video, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy, so the flag ends up false once this screen is gone,
        // whatever it was set to before.
        NavigationSupport.pipEnabled.set(false)
    }

}
