/*
 * Full-screen page for one navigation's videos. start stores the navigation id beside the base
 * extras, readSavedState restores it, and createImmersivePresenter passes it to a
 * NavigationImmersivePresenter. A page with no id finishes right after creation.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.NavigationImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * @Description: 指定导航 全屏
 */
@NBSInstrumented
class NavigationFullscreenVideoActivity : BaseFullscreenVideoActivity() {

    companion object {
        /**
         * 启动指定导航全屏视频页
         * @param startVideo 点击的封面对应的视频
         * @param seamLessPlay 要跳转到列表的数据
         */
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, navigationId: String?) {
            val intent = Intent(context, NavigationFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            // Written under the same key that readSavedState and onSaveInstanceState use.
            intent.putExtra("key_navigation_id", navigationId)
            context.startActivity(intent)
        }
    }

    /**
     * 导航ID
     */
    private var navigationId: String? = null

    override fun createPresenter(): ActivityPresenter {
        return createImmersivePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null id, whether never passed or not restored, closes the page; an empty string is not
        // caught here.
        if (navigationId == null) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saving the id keeps a recreated page on the same navigation; a null id is saved as null.
        outState?.putString("key_navigation_id", navigationId)
    }

    override fun readSavedState(savedInstanceState: Bundle?) {
        super.readSavedState(savedInstanceState)
        // Restored before createPresenter, which reads it.
        navigationId = savedInstanceState?.getString("key_navigation_id")
    }

    /**
     * 创建内容视频 presenter
     */
    protected fun createImmersivePresenter(): NavigationImmersivePresenter {
        // An empty id stands in if none was restored; onCreate finishes such pages after this
        // runs.
        return NavigationImmersivePresenter(this, navigationId ?: "")
    }

    /**
     * The cast holds because createPresenter returns a NavigationImmersivePresenter. Only the
     * pending follow request is cancelled, and the videos are unused.
     */
    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as NavigationImmersivePresenter).cancelFollowRequest()
    }

}
