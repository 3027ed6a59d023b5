package com.brisazo.vision.vsnapp.live.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.brisazo.data.live.FirstRechargeData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.live.room.base.BasePlayerFragment
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.live.room.fragment.BaseLiveFragment
import com.belromex.mvpframework.presenter.ActivityPresenter
import org.greenrobot.eventbus.EventBus

/**
 * The live room: a vertical pager of room pages. The first page is the room asked for (live, or
 * the tape's replay when a tape id is given); the other rooms of [anchors] follow it, so a swipe
 * goes to the next room. Each page attaches its own player (LiveRoomItemFragment).
 */
class LiveRoomActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var pager: ViewPager2? = null
    private var adapter: LiveRoomPageAdapter? = null
    private val pendingActions = ArrayList<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_room)
        setupFullScreen()
        // Taking over the small window's player: the window closes, this room plays on.
        if (intent.getBooleanExtra(TAKE_OVER, false) || intent.getBooleanExtra(PIP, false)) {
            SmallWindowManager.dismissSmallWindow(false)
        }
        val pageAdapter = LiveRoomPageAdapter(this, intent.getBooleanExtra(PLAYBACK_MODE, false))
        pageAdapter.addData(buildPages(intent))
        adapter = pageAdapter
        pager = ViewPager2(this).apply {
            id = R.id.view_pager
            orientation = ViewPager2.ORIENTATION_VERTICAL
            this.adapter = pageAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    EventBus.getDefault().post(LiveRoomPageEvent(position))
                    runPendingActions()
                }
            })
        }
        (findViewById<View>(android.R.id.content) as ViewGroup).let { content ->
            val root = content.getChildAt(0) as? ViewGroup ?: content
            root.addView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** The room asked for first, then the other known rooms. */
    private fun buildPages(intent: Intent): List<LiveRoomData> {
        val anchor: NLiveAnchor? = intent.getParcelableExtra(ANCHOR)
        val roomId = intent.getStringExtra(ROOM_ID)?.takeIf { it.isNotBlank() } ?: anchor?.id?.toString()
        val tapeId = intent.getStringExtra(TAPE_ID)
        val pages = arrayListOf(LiveRoomData(roomId, tapeId, anchor))
        // The other rooms are live rooms; a tape page stands alone.
        if (tapeId.isNullOrBlank()) {
            anchors.filter { it.id?.toString() != roomId }
                    .mapTo(pages) { LiveRoomData(it.id?.toString(), null, it) }
        }
        return pages
    }

    private fun currentPage(): LiveRoomItemFragment? =
            adapter?.findFragmentAt(pager?.currentItem ?: -1)

    /** The current page's player fragment, once attached. */
    private fun currentPlayer(): BasePlayerFragment<*>? =
            currentPage()?.takeIf { it.isAdded }?.childFragmentManager
                    ?.findFragmentByTag(BasePlayerFragment::class.java.name) as? BasePlayerFragment<*>

    /**
     * Runs the action once the current page is there (and its live player ready); before the
     * first page is made it waits for it.
     */
    fun runAfterFragmentReady(action: () -> Unit) {
        val page = currentPage()
        if (page != null && page.isAdded) {
            page.runAfterPlayerReady(action)
        } else {
            pendingActions.add(action)
            pager?.post { runPendingActions() }
        }
    }

    private fun runPendingActions() {
        val page = currentPage() ?: return
        if (!page.isAdded) return
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { page.runAfterPlayerReady(it) }
    }

    fun showFirstRecharge(data: FirstRechargeData?) {
        currentPage()?.showFirstRecharge(data)
    }

    /** Names the current page again, so the other pages let their players go. */
    fun notifyFragmentCurrent() {
        pager?.let { EventBus.getDefault().post(LiveRoomPageEvent(it.currentItem)) }
    }

    /** The room's own recharge: the live player's recharge dialog. */
    fun openRecharge() {
        runAfterFragmentReady {
            (currentPlayer() as? BaseLiveFragment<*>)?.showRechargeDialog()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        setIntent(intent)
        currentPage()?.handleIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val page = currentPage() ?: return super.onKeyDown(keyCode, event)
        return page.dispatchKeyEvent(keyCode, event) { super.onKeyDown(keyCode, event) }
    }

    // Transparent status bar with the layout drawn behind it
    private fun setupFullScreen() {
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun bindManager(globalViewHelper: GlobalViewManager) {
        super.bindManager(globalViewHelper)
        // The room plays its own sound: the global audio view stays hidden here.
        globalViewHelper.setShowType(GlobalViewType.AUDIO, ShowType.NONE)
    }

    override fun onViewReset(viewTag: GlobalViewType, group: ViewGroup?) {
    }

    override fun onResume() {
        super.onResume()
        SmallWindowManager.dismissSmallWindow(false)
    }

    companion object {
        private const val ANCHOR = "anchor"
        private const val ROOM_ID = "room_id"
        private const val TAPE_ID = "tape_id"
        private const val PIP = "pip"
        private const val TAKE_OVER = "take_over"
        private const val PLAYBACK_MODE = "playback_mode"

        /** Either the anchor or the room id names the room; a tape id opens its replay. */
        fun newIntent(
                context: Context,
                anchor: NLiveAnchor?,
                roomId: String?,
                tapeId: String?,
                pip: Boolean,
                playbackMode: Boolean
        ): Intent = Intent(context, LiveRoomActivity::class.java).apply {
            putExtra(ANCHOR, anchor)
            putExtra(ROOM_ID, roomId)
            putExtra(TAPE_ID, tapeId)
            putExtra(PIP, pip)
            putExtra(PLAYBACK_MODE, playbackMode)
        }

        /** From the small window: takeOver hands its player's room back to the full room. */
        fun createIntent(
                context: Context,
                anchor: NLiveAnchor?,
                roomId: String? = null,
                tapeId: String? = null,
                takeOver: Boolean = false
        ): Intent = newIntent(context, anchor, roomId, tapeId, false, false).apply {
            putExtra(TAKE_OVER, takeOver)
        }
    }
}
