/*
 * Runs a full-screen playback screen that hosts a PlayBackFragment built from an anchor, a room id
 * and a tape id. On a fresh launch these three values come from the intent built by createIntent.
 * After recreation they come from the bundle written in onSaveInstanceState. restoreState fills
 * them before the fragment is created. Key presses go to the hosted player fragment first, each
 * resume dismisses any small window, and bindManager sets the audio global view to ShowType.NONE.
 */
package com.brisazo.vision.vsnapp.live.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.live.room.base.BasePlayerFragment
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.live.room.fragment.PlayBackFragment
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class LivePlayBackActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Never null: it is empty when neither the saved bundle nor the intent carries an id.
     */
    private var anchorId: String = ""
    private var anchor: NLiveAnchor? = null
    /**
     * May stay null. It is passed as is to the fragment and saved as is.
     */
    private var tapeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LivePlayBackActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_play_back)
        setupFullScreen()
        // Must come before the fragment is created, because PlayBackFragment.create reads the
        // fields this fills in.
        restoreState(savedInstanceState)
        if (savedInstanceState == null) {
            // The anchor id is handed to the fragment as its roomId.
            addFragment(PlayBackFragment.create(anchor = anchor, roomId = anchorId, tapeId = tapeId))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    // Lets the player fragment handle the key first, falling back to the default handling
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LivePlayBackActivity::class.java.name)
        FragmentHelper.getContainerFragment(supportFragmentManager)?.let {
            return if (it is BasePlayerFragment<*>) {
                // The lambda runs the default super.onKeyDown, and whatever onBackKeyPressed
                // returns becomes this method's result.
                it.onBackKeyPressed(keyCode, event) {
                    return@onBackKeyPressed super.onKeyDown(keyCode, event)
                }
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
        // Reached only when the fragment manager has no container fragment.
        return super.onKeyDown(keyCode, event)
    }

    // Transparent status bar with the layout drawn behind it
    private fun setupFullScreen() {
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        // These flags lay content out behind the status bar without hiding it, which pairs with
        // the transparent color set above.
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun restoreState(bundle: Bundle?) {
        // When a saved bundle exists, its anchor id always wins, because getString with a ""
        // default never returns null, even when it is empty. For the anchor and tape id, a null
        // bundle value falls through to the intent. For example, a saved tapeId of null yields the
        // intent's tapeId.
        anchorId = bundle?.getString(ANCHOR_ID, "") ?: intent.getStringExtra(ANCHOR_ID).orEmpty()
        anchor = bundle?.getParcelable(ANCHOR) ?: intent.getParcelableExtra(ANCHOR)
        tapeId = bundle?.getString(TAPE_ID) ?: intent.getStringExtra(TAPE_ID)
    }

    override fun bindManager(globalViewHelper: GlobalViewManager) {
        super.bindManager(globalViewHelper)
        globalViewHelper.setShowType(GlobalViewType.AUDIO, ShowType.NONE)
    }

    override fun onViewReset(viewTag: GlobalViewType, group: ViewGroup?) {

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LivePlayBackActivity::class.java.name)
        super.onResume()
        SmallWindowManager.dismissSmallWindow(false)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same three keys restoreState reads. A null tapeId or anchor is stored as null
        // and then falls back to the intent on restore.
        outState.putString(ANCHOR_ID, anchorId)
        outState.putString(TAPE_ID, tapeId)
        outState.putParcelable(ANCHOR, anchor)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LivePlayBackActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LivePlayBackActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LivePlayBackActivity::class.java.name)
        super.onStop()
    }

    companion object {

        /**
         * These keys are shared by createIntent, restoreState and onSaveInstanceState.
         */
        private const val ANCHOR_ID = "anchor_id"
        private const val ANCHOR = "anchor"
        private const val TAPE_ID = "tape_id"

        fun createIntent(
                activity: Context,
                anchor: NLiveAnchor?,
                anchorId: String? = null,
                tapeId: String? = null
        ): Intent {
            val intent = Intent(activity, LivePlayBackActivity::class.java)
            // The explicit anchorId comes first, then the anchor's id as text, then "". For
            // example, a null anchorId with an anchor whose id is 42 gives "42", and both null
            // give "".
            intent.putExtra(ANCHOR_ID, anchorId ?: anchor?.id?.toString() ?: "")
            intent.putExtra(ANCHOR, anchor)
            intent.putExtra(TAPE_ID, tapeId)
            return intent
        }
    }
}
