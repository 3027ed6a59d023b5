/*
 * Opens an album's video detail screen. The companion's newIntent packs an album id, an optional
 * title, video id, page string and auto-play flag into the intent, and onCreate reads them back
 * and hosts an AlbumVideoDetailFragment under a fixed tag. If the album id is missing or blank,
 * the activity shows a toast and finishes instead. Each lifecycle override wraps its super call in
 * NBS instrumentation calls keyed by class name: the begin call comes before super and the end
 * call after it.
 */
package com.brisazo.vision.vsnapp.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailFragment
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class AlbumDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AlbumDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_detail)
        val albumId = intent.getStringExtra(ALBUM_DETAIL_ID)
        // A missing extra, or a null videoId written by newIntent, reads as -1, and that value
        // goes to the fragment unchanged.
        val videoId = intent.getLongExtra(VIDEO_ID, -1)
        val albumTitle = intent.getStringExtra(ALBUM_DETAIL_TITLE)
        val pageString = intent.getStringExtra(PAGE_STRING)
        // A missing or null auto-play extra reads as false.
        val autoPlay = intent.getBooleanExtra(AUTO_PLAY, false)

        // Null, empty and whitespace-only ids all take this branch. finish() stops the screen, but
        // onCreate still runs on to the end-of-create instrumentation call below.
        if (albumId.isNullOrBlank()) {
            Toast.makeText(this, "id为空", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // Looks for a fragment the manager may already hold under this tag, such as one
            // restored after recreation, so it is reused instead of built again. The same tag
            // string must be passed to pushFragment for this lookup to find it.
            var albumDetailFragment = supportFragmentManager.findFragmentByTag("AlbumVideoDetailFragment") as? AlbumVideoDetailFragment
            if (albumDetailFragment == null)
                albumDetailFragment = AlbumVideoDetailFragment.create(supportFragmentManager, albumId, albumTitle, videoId, pageString, autoPlay)

            pushFragment(albumDetailFragment, "AlbumVideoDetailFragment")
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 按键事件响应
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 重写此方法用于设定埋点界面的名称，并且保证正确的调用了基类的onRestart
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * 重写此方法用于设定埋点界面的名称，并且保证正确的调用了基类的onResume
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * 确认测试开始对应的activity
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     *确认测试结束对应的activity
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }


    companion object Launcher {
        private const val ALBUM_DETAIL_ID: String = "ALBUM_DETAIL_ID"
        private const val ALBUM_DETAIL_TITLE: String = "ALBUM_DETAIL_TITLE"
        private const val VIDEO_ID: String = "VIDEO_ID"
        private const val PAGE_STRING: String = "PAGE_STRING"
        private const val AUTO_PLAY: String = "AUTO_PLAY"

        /**
         * Only albumId is required. A null optional value is still written as an extra, and
         * onCreate treats it as absent: -1 for videoId, false for autoPlay, null for the strings.
         */
        fun newIntent(activity: Context, albumId: String, title: String?, videoId: Long? = null, pageString: String? = null, autoPlay: Boolean? = null): Intent {
            val intent = Intent(activity, AlbumDetailActivity::class.java)
            intent.putExtra(ALBUM_DETAIL_ID, albumId)
            intent.putExtra(ALBUM_DETAIL_TITLE, title)
            intent.putExtra(VIDEO_ID, videoId)
            intent.putExtra(PAGE_STRING, pageString)
            intent.putExtra(AUTO_PLAY, autoPlay)
            return intent
        }
    }

}
