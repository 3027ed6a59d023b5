/*
 * Shows a fan club panel as a bottom dialog. The host calls setFansClubData and may set listener
 * before the panel is shown. onViewCreated registers with EventBus, wires the rules button and
 * computes the height. It then either dismisses the dialog when no fan club is set or places a
 * FansClubDetailFragment in a child container, and finally sets the title. onStart then sizes the
 * window. Views come from a SparseArray cache that onDestroyView clears along with the EventBus
 * unregistration.
 */
package com.brisazo.vision.vsnapp.dialog

import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.JoinConfig
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.applyClick
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.fansClub.FansClubDetailFragment
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import com.belromex.appframework.FragmentHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:  粉丝团对话框
 */
@NBSInstrumented
class FansClubListDialog : DialogFragment() {
    /**
     * 视图缓存，在onDestroyView时清空
     */
    private var viewCache: SparseArray<View>?=null

    /**
     * Holds the window height in pixels. It is set in onViewCreated and read in onStart, which
     * runs after it.
     */
    private var dialogHeight = 0
    private var roomId: String? = null
    /**
     * Stays null until setFansClubData is called; if it is still null at onViewCreated, the dialog
     * dismisses itself. EventBus updates for the same author replace it.
     */
    private var fansClub: FansClub? = null
    var listener: FansClubListener? = null

    interface FansClubListener {
        fun onRulesClicked()
        fun onJoinConfigChanged(config: JoinConfig)
    }

    private fun initDialogHeight() {
        // Converts a fixed 519 dp through DensityUtils, using the application context rather than
        // the fragment's.
        dialogHeight = DensityUtils.dpToPx(VisionApplication.getInstance(), 519f)
    }

    private fun trackPageExposure(){
        TrackHelper.trackAutoAppClick("竖屏直播页", "粉丝团弹层",
                        mapOf("authorUserId" to fansClub?.authorUid, "roomid" to roomId))
    }

    private fun trackRulesClick(){
        TrackHelper.trackNativeAppClick("竖屏直播页", "点击粉丝团规则页",
                mapOf("authorUserId" to fansClub?.authorUid, "roomid" to roomId))
    }

    private fun showDetailFragment() {
        // Reuses a detail fragment already registered under this tag, or else creates a new one.
        // The !! calls need fansClub and its authorUid to be non-null, and onViewCreated calls
        // this method only when fansClub is set.
        val fragment = childFragmentManager.findFragmentByTag("fansClubDetailFragment")
                as? FansClubDetailFragment
                ?: FansClubDetailFragment.newInstance(fansClub!!.authorUid!!)

        fragment.apply {
            setExtraParams(mapOf("roomid" to roomId))
            // this@FansClubListDialog is needed here because, inside apply, this refers to the
            // detail fragment.
            setJoinConfigListener { this@FansClubListDialog.listener?.onJoinConfigChanged(it) }
            FragmentHelper.replaceInContainerWithTag(
                    this@FansClubListDialog.childFragmentManager,
                    this,
                    "fansClubDetailFragment"
            )
        }
    }

    private fun setupRulesButton() {
        (findCachedView(R.id.ifv_fans_club_rules) as IconFontView?)?.applyClick {
            listener?.onRulesClicked()
            trackRulesClick()
        }
    }

    private fun updateTitle() {
        (findCachedView(R.id.tv_fans_club_name_num) as TextView?)?.apply {
            // Shows the name followed by the member count in full-width parentheses: a club named
            // A with 12 fans gives A（12人）. A null fan club gives null（null人）.
            text = "${fansClub?.name}（${fansClub?.fansCount}人）"
        }
    }

    /**
     * Only stores the values, so it must be called before the view is created; after that, only
     * EventBus events refresh the title.
     */
    fun setFansClubData(roomId: String, fansClub: FansClub) {
        this.roomId = roomId
        this.fansClub = fansClub
    }

    override fun getTheme(): Int = R.style.CommonDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(FansClubListDialog::class.java.name,
                "com.brisazo.vision.vsnapp.dialog.FansClubListDialog", container)
        val view = inflater.inflate(R.layout.dialog_fans_club_list_layout, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(FansClubListDialog::class.java.name,
                "com.brisazo.vision.vsnapp.dialog.FansClubListDialog")
        return view
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FansClubListDialog::class.java.name,
                "com.brisazo.vision.vsnapp.dialog.FansClubListDialog")
        super.onStart()

        // Runs after super.onStart, when the dialog window exists, so the panel sits at the bottom
        // at full width and dialogHeight tall.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                dialogHeight)
        NBSFragmentSession.fragmentStartEnd(FansClubListDialog::class.java.name,
                "com.brisazo.vision.vsnapp.dialog.FansClubListDialog")
    }


    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with the unregister call in onDestroyView; EventBus throws if the same subscriber
        // is registered twice.
        EventBus.getDefault().register(this)

        setupRulesButton()
        initDialogHeight()
        if (fansClub == null) {
            // Dismisses the dialog but still falls through to updateTitle and trackPageExposure
            // below, which then see a null fan club.
            dismiss()
        } else {
            showDetailFragment()
        }

        updateTitle()
        trackPageExposure()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinFansClubResult(event: FansClubEvent) {
        // Applies only to events for this dialog's author. An event without fan club detail
        // returns early and leaves the data and title unchanged.
        if (fansClub?.authorUid == event.userId) {
            fansClub = event.fansClubDetail?.fansClub ?: return
            updateTitle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(FansClubListDialog::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(FansClubListDialog::class.java.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FansClubListDialog::class.java.name, isVisible)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FansClubListDialog::class.java.name,
                "com.brisazo.vision.vsnapp.dialog.FansClubListDialog")
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        NBSFragmentSession.fragmentSessionResumeEnd(FansClubListDialog::class.java.name,
                "com.brisazo.vision.vsnapp.dialog.FansClubListDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FansClubListDialog::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    fun clearViewCache(){
        // Only empties the cache; later lookups rebuild the entries from the current view.
        viewCache?.clear()
    }

    fun findCachedView(id:Int):View?{
        val cache =viewCache ?: SparseArray<View>().also{viewCache=it}
        var view=cache.get(id)
        if (view==null){
            // Searches the fragment's current root view. A miss, including when there is no view,
            // returns null and is not cached, so the lookup is retried next time.
            view=this@FansClubListDialog.view?.findViewById<View>(id)
            if (view==null)return null;
            cache.put(id,view)
        }
        return view
    }
}
