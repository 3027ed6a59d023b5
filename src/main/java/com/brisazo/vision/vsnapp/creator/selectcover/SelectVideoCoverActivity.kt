/*
 * Hosts SelectVideoCoverFragment for picking a video cover. Callers build the launch Intent with
 * createIntent. onCreate reads the video, current cover and orientation back from saved state,
 * falling back to the Intent, and finishes when there is no video. onSaveInstanceState writes the
 * same three keys, so recreation restores them. The fragment is added only on first creation.
 */
package com.brisazo.vision.vsnapp.creator.selectcover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class SelectVideoCoverActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        private const val KEY_LOCAL_DATA = "key_local_data"
        private const val KEY_COVER = "key_cover"
        private const val KEY_IS_HORIZONTAL_COVER = "key_is_horizontal_cover"

        /**
         * These keys must match those read in onCreate and written in onSaveInstanceState.
         */
        fun createIntent(context: Context, mediaVideoData: MediaVideoData?, cover: String?, isHorizontalCover: Boolean): Intent {
            return Intent(context, SelectVideoCoverActivity::class.java).apply {
                putExtra(KEY_LOCAL_DATA, mediaVideoData)
                putExtra(KEY_COVER, cover)
                putExtra(KEY_IS_HORIZONTAL_COVER, isHorizontalCover)
            }
        }
    }

    private var mediaVideoData: MediaVideoData? = null
    private var cover: String? = null
    private var isHorizontalCover: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_video_cover)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.black))
        StatusBarHelper.setStatusBarLightModeCompat(this, false)
        // Saved state wins when present; the Intent supplies the value on first launch or when the
        // bundle lacks the key.
        mediaVideoData =
            savedInstanceState?.getParcelable(KEY_LOCAL_DATA) ?: intent.getParcelableExtra(
                KEY_LOCAL_DATA)
        cover = savedInstanceState?.getString(KEY_COVER) ?: intent.getStringExtra(KEY_COVER)
        // getBoolean on a non-null bundle yields a non-null value, so once a bundle exists the
        // Intent is never consulted. With no bundle, the default is false.
        isHorizontalCover = savedInstanceState?.getBoolean(KEY_IS_HORIZONTAL_COVER) ?: intent.getBooleanExtra(KEY_IS_HORIZONTAL_COVER, false)
        // A local copy allows a smart cast to non-null for the fragment call below.
        val mediaVideoData = this.mediaVideoData
        if (mediaVideoData == null) {
            // Without a video there is nothing to pick frames from, so the screen closes at once.
            finish()
            return
        }
        // After recreation the fragment manager restores the fragment it already holds. Adding
        // only when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            // A null cover is passed on as an empty string.
            addFragment(SelectVideoCoverFragment.newInstance(mediaVideoData, cover?:"", isHorizontalCover))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_LOCAL_DATA, mediaVideoData)
        outState.putString(KEY_COVER, cover)
        outState.putBoolean(KEY_IS_HORIZONTAL_COVER, isHorizontalCover)
    }
}
