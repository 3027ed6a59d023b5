/*
 * Hosts one album-list fragment under a title bar whose text comes from the launching intent.
 * createIntent stores the title as an extra, and onCreate reads it back. The title is used both as
 * the heading and to choose which fragment to attach. Back closes the screen.
 */
package com.brisazo.vision.vsnapp.album.all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_all_album_list.*

class AllAlbumListActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_album_list)
        // A missing extra falls back to a fixed default title, which routes to the all-albums
        // fragment.
        val title = intent.getStringExtra(ALBUM_TITLE) ?: "全部课程"
        tv_app_title.text = title
        tv_back.setOnClickListener {
            finish()
        }
        // An exact match on this title selects the latest-albums list, and any other title gets
        // the all-albums list.
        if(title=="最新专辑"){
            // Attach only on first creation, because after recreation the fragment manager
            // restores the earlier fragment.
            if (savedInstanceState == null) {
                replaceFragment(LatestAlbumListFragment(), false)
            }
        }else{
            if (savedInstanceState == null) {
                replaceFragment(AllAlbumListFragment.create(), false)
            }
        }

    }

    companion object AlbumIntentFactory {
        private const val ALBUM_TITLE = "ALBUM_TITLE"
        fun createIntent(activity: Context, title: String): Intent {
            return Intent(activity, AllAlbumListActivity::class.java).apply {
                putExtra(ALBUM_TITLE, title)
            }
        }
    }
}
