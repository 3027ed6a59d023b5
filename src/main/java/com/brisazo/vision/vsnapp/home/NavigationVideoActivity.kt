/*
 * Hosts a NavigationVideoFragment for one HomeNavigation item passed under "NAVIGATION_DATA". The
 * item's title goes in a custom title row whose left control closes the screen.
 */
package com.brisazo.vision.vsnapp.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.data.main.HomeNavigation
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.videoList.fragment.NavigationVideoFragment
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_navigation_home.*

class NavigationVideoActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Launcher {
        fun createIntent(activity: Context, navigation: HomeNavigation): Intent {
            return Intent(activity, NavigationVideoActivity::class.java).apply {
                putExtra("NAVIGATION_DATA", navigation)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_home)
        // The value is named category but holds a HomeNavigation; without it the activity finishes
        // before any view is touched.
        val category = intent.getParcelableExtra<HomeNavigation?>("NAVIGATION_DATA")
        if (category == null) {
            finish()
            return
        }
        navigation_title_left.setOnClickListener { finish() }
        title_bar_tv.text = category.title
        // The fixed "type_second" string goes to the fragment unchanged on every launch from here.
        replaceFragment(NavigationVideoFragment.create(category, "type_second"), false)
    }

    fun useCustomTitleBar(): Boolean {
        return true
    }
}
