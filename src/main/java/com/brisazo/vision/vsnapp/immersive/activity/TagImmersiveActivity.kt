/*
 * Opens a short-video pager for one tag. The tag id goes into the intent under "key_tag_id",
 * restoreState reads it back, onSaveInstanceState stores it again, and setupPager passes it to
 * TagImmersivePresenter. Unlike the stock and navigation screens, this one does not close on a
 * missing id; a null tagId reaches the presenter as is.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.TagImmersivePresenter

/**
 * 标签短视频列表
 */
@NBSInstrumented
class TagImmersiveActivity : BaseImmersiveActivity() {

    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, tagId: String?) {
            val intent = Intent(context, TagImmersiveActivity::class.java)
            BaseImmersiveActivity.putVideoExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_tag_id", tagId)
            context.startActivity(intent)
        }
    }

    private var tagId: String? = null

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
        bundle?.putString("key_tag_id", tagId)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        tagId = bundle?.getString("key_tag_id")
    }

    override fun setupPager(): TagImmersivePresenter {
        return TagImmersivePresenter(this, tagId)
    }

    /**
     * Each change of the shown video cancels the presenter's pending follow request.
     */
    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as TagImmersivePresenter).cancelFollowRequest()
    }

}
