package com.brisazo.vision.vsnapp.circle.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.camera.VideoFrom
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class VideoPublishActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object IntentFactory {
        fun createIntent(context: Context, circleId:String, videoPath: String, videoFrom: VideoFrom): Intent {
            return Intent(context, VideoPublishActivity::class.java).apply {
                putExtra("video_path", videoPath)
                putExtra("video_from", videoFrom)
                putExtra("circle_id", circleId)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_circle_video)
        if (savedInstanceState == null) {
            val path = intent.getStringExtra("video_path")
            val videoFrom = intent.getSerializableExtra("video_from") as VideoFrom
            val circleId = intent.getStringExtra("circle_id")
            if (circleId == null || path == null) {
                finish()
                return
            } else {
                addFragment(VideoPublishFragment.createInstance(circleId, path, videoFrom))
            }
        }
    }
}
