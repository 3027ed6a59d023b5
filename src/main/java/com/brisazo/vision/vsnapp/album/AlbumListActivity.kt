/*
 * Shows a list of albums for one id. newIntent stores the id and a title; onCreate sets the title
 * bar text, wires the back button to finish(), and installs an AlbumListFragment for the id
 * through replaceFragment. Views are fetched through findViewCached, which remembers findViewById
 * results for this activity instance. A missing or blank id closes the screen without a message.
 * The lifecycle overrides wrap each super call in NBS instrumentation begin and end calls keyed by
 * class name.
 */
package com.brisazo.vision.vsnapp.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.album.fragment.AlbumListFragment
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class AlbumListActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(AlbumListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_list)
        val id = intent.getStringExtra(ALBUM_ID)
        // newIntent always sets the title extra, so the fixed default title applies only to
        // intents built some other way.
        val title = intent.getStringExtra(ALBUM_TITLE) ?: "热门专辑"
        // The !! throws if the layout lacks this id or the view has another type, because
        // findViewCached then returns null.
        findViewCached<TextView>(R.id.tv_app_title)!!.text = title
        findViewCached<FrameLayout>(R.id.tv_back)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The click body runs between the NBS enter and exit calls, and the Sensors
                // tracking call comes after finish(), which does not stop it from being reached.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Unlike AlbumDetailActivity, a blank id closes this screen without showing any message.
        if (id.isNullOrBlank()) {
            finish()
        } else {
            val fragment = AlbumListFragment.newInstance(id)
            replaceFragment(fragment, false)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


    private var viewCache: SparseArray<View>? = null
    /**
     * Builds the cache on first use and keys views by id. A failed lookup is stored as null, so a
     * missing id is searched again on every call instead of being remembered. The final as? gives
     * null rather than throwing when the view is not a T.
     */
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null)
            viewCache = SparseArray()
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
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
        private const val ALBUM_ID: String = "ALBUM_ID"
        private const val ALBUM_TITLE: String = "ALBUM_TITLE"

        fun newIntent(activity: Context, id: String, title: String): Intent {
            val intent = Intent(activity, AlbumListActivity::class.java)
            intent.putExtra(ALBUM_ID, id)
            intent.putExtra(ALBUM_TITLE, title)
            return intent
        }
    }
}
