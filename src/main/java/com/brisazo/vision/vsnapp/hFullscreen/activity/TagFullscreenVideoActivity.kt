/*
 * Full-screen page for one tag's videos. start adds the tag id to the base extras, readSavedState
 * and onSaveInstanceState keep it across recreation, and a TagImmersivePresenter is built with it.
 * The page also implements FullscreenVideoView and finishes when no tag id is present.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.hFullscreen.view.FullscreenVideoView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.TagImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * @Description: 标签类 全屏
 */
@NBSInstrumented
class TagFullscreenVideoActivity : BaseFullscreenVideoActivity(), FullscreenVideoView {

    companion object {
        /**
         * 启动标签类全屏视频页
         * @param startVideo 点击的封面对应的视频
         * @param seamLessPlay 要跳转到列表的数据
         */
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, tagId: String?) {
            val intent = Intent(context, TagFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            // Key shared with readSavedState and onSaveInstanceState.
            intent.putExtra("key_tag_id", tagId)
            context.startActivity(intent)
        }
    }

    /**
     * 标签ID
     */
    private var tagId: String? = null

    override fun createPresenter(): ActivityPresenter {
        return createImmersivePresenter()
    }

    /**
     * The cast holds because createPresenter returns a TagImmersivePresenter; a switch only
     * cancels its pending follow request.
     */
    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as TagImmersivePresenter).cancelFollowRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only null ends the page; an empty id is kept.
        if (null == tagId) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("key_tag_id", tagId)
    }

    override fun readSavedState(savedInstanceState: Bundle?) {
        super.readSavedState(savedInstanceState)
        // A missing bundle or key gives null, so onCreate finishes the page.
        tagId = savedInstanceState?.getString("key_tag_id")
    }

    /**
     * 创建内容视频 presenter
     */
    protected fun createImmersivePresenter(): TagImmersivePresenter {
        // The id is passed as nullable, so unlike the navigation page no empty-string default is
        // applied here.
        return TagImmersivePresenter(this, tagId)
    }

}
