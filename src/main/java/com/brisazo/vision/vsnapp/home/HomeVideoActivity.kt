/*
 * Hosts a HomeVideoFragment for one VideoCategory passed under "CATEGORY_DATA". A custom title row
 * shows the category name, and its left control closes the screen.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeVideoFragment
import com.brisazo.vision.vsnapp.common.videoList.fragment.VideoCategory
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_home_video.*

class HomeVideoActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Launcher {
        fun createIntent(activity: Context, category: VideoCategory): Intent {
            return Intent(activity, HomeVideoActivity::class.java).apply {
                putExtra("CATEGORY_DATA", category)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_video)
        // Without a category there is nothing to list, so the activity finishes before touching
        // any view.
        val category = intent.getParcelableExtra<VideoCategory?>("CATEGORY_DATA")
        if (category == null) {
            finish()
            return
        }
        navigation_title_left.setOnClickListener { finish() }
        title_bar_tv.setText(category.name)
        // No tracking data is read from the intent here; an empty HomeTrackParams is passed on
        // every launch.
        replaceFragment(HomeVideoFragment.create(category, false, HomeTrackParams()), false)
    }

    fun useCustomTitleBar(): Boolean {
        return true
    }
}
