/*
 * Shows one themed topic. The launcher packs a ThemeParams under "themeKey", and onCreate reads it
 * back, closes the screen if it is absent, titles the bar from it and hosts a HomeTopicFragment
 * built from it. Tracking parameters sent under "key_home_track_params" are defaulted, given the
 * theme title when their category is empty, and put into the fragment's arguments.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.ThemeParams
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_article_topic.*

class HomeTopicActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Launcher {
        /**
         * The extra key must match the one read in onCreate, or every launch would finish at once.
         */
        fun createIntent(activity: Context, themeParams: ThemeParams): Intent {
            return Intent(activity, HomeTopicActivity::class.java).apply {
                putExtra("themeKey", themeParams)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_topic)
        // A missing theme ends the activity before any view wiring, so later code can treat theme
        // as non-null.
        val theme = intent.getParcelableExtra<ThemeParams?>("themeKey")
        if (theme == null) {
            finish()
            return
        }
        title_bar.setLeftTextAction(View.OnClickListener {
            finish()
        })
        title_bar.setTitle(theme.title)
        // The cast accepts null, so a launch without tracking data gets a fresh HomeTrackParams,
        // and after this block trackParams is never null.
        var trackParams = intent.getParcelableExtra("key_home_track_params") as HomeTrackParams?
        if (trackParams == null) {
            trackParams = HomeTrackParams()
        }
        // Only a null or empty category is replaced: "" becomes theme.title, while an existing
        // category is kept.
        if (trackParams?.category.isNullOrEmpty() && trackParams != null) {
            trackParams.category = theme.title
        }
        // Skipping this on recreation avoids building a second fragment over the one restored from
        // saved state.
        if (savedInstanceState == null) {
            val fragment = HomeTopicFragment.newInstance(theme)
            // The tracking parameters join the bundle made by newInstance; if that bundle were
            // null they would be silently dropped.
            fragment.arguments?.apply {
                putParcelable("key_home_track_params", trackParams)
            }
            replaceFragment(fragment, false)
        }
    }
}
