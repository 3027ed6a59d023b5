/*
 * Hosts a single DescriptionFragment in R.id.fragment_container, filling it from the video id and
 * source carried by the launching intent. On a fresh start the container is filled once; when a
 * DescriptionFragment is already restored there, it is kept as is. Launcher.newIntent writes the
 * same two extras that onCreate reads, so screens built through it always carry a source.
 */
package com.brisazo.elderwand.camera.description

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.camera.CBaseActivity
import com.brisazo.elderwand.camera.R
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_camera_video_description.*

class DescriptionActivity : CBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_video_description)
        title_bar.setTitleBarBgColor(ContextCompat.getColor(this, R.color.camera_white))
        val videoId = intent.getStringExtra(DescriptionFragment.ARGS_VIDEO_ID)
        val from = intent.getStringExtra(DescriptionFragment.EXTRA_FROM)
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        // Only add the fragment when it is not already restored in the container
        if (fragment !is DescriptionFragment) {
            val transaction = supportFragmentManager.beginTransaction()
            // The intent's EXTRA_FROM value is handed on under the fragment's own ARG_FROM key by
            // create. A missing source becomes FROM_OTHERS, and a null video id is passed through
            // unchanged.
            transaction.replace(R.id.fragment_container, DescriptionFragment.Factory.create(videoId, from
                    ?: DescriptionFragment.FROM_OTHERS))
            transaction.commit()
        }
    }

    companion object Launcher {
        /**
         * from defaults to FROM_OTHERS, so only callers that pass FROM_NOTIFICATION change how the
         * fragment labels the title-edit event.
         */
        fun newIntent(context: Context, id: String, from: String = DescriptionFragment.FROM_OTHERS): Intent {
            return Intent(context, DescriptionActivity::class.java)
                    .putExtra(DescriptionFragment.ARGS_VIDEO_ID, id)
                    .putExtra(DescriptionFragment.EXTRA_FROM, from)
        }
    }
}
