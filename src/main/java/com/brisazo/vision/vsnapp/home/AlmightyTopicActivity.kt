/*
 * Opens a topic page for the ThemeParams that createIntent stores under "themeKey". It puts the
 * theme title on the TitleBar, makes the bar's left action finish the activity, and on first
 * creation installs an AlmightyTopicFragment that carries the theme and the tracking params. If
 * the theme extra is missing, the activity finishes right after inflating its layout.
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
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

class AlmightyTopicActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Launcher {
        fun createIntent(activity: Context, themeParams: ThemeParams) =
            Intent(activity, AlmightyTopicActivity::class.java).apply {
                putExtra("themeKey", themeParams)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_topic)
        // The return inside run exits onCreate, so nothing below runs once finish() has been
        // called.
        val theme = intent.getParcelableExtra<ThemeParams>("themeKey") ?: run {
            finish()
            return
        }
        findViewById<TitleBar>(R.id.title_bar).apply {
            setLeftTextAction(View.OnClickListener { finish() })
            setTitle(theme.title)
        }
        val trackParams = intent.getParcelableExtra<HomeTrackParams>("key_home_track_params") ?: HomeTrackParams()
        // A fresh HomeTrackParams is used when the extra is absent. The category falls back to the
        // theme title whenever it is null or empty.
        if (trackParams.category.isNullOrEmpty()) {
            trackParams.category = theme.title
        }
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            val fragment = AlmightyTopicFragment.newInstance(theme)
            fragment.arguments?.putParcelable("key_home_track_params", trackParams)
            replaceFragment(fragment, false)
        }
    }
}
