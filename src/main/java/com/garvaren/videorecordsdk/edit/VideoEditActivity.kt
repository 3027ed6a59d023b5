/*
 * Runs the video edit screen: a playback fragment, a layer of draggable stickers, and bottom
 * panels for background music and stickers, with one panel shown at a time. panelState records the
 * open panel, so a sticker drag can hide it and bring it back on release; releasing a drag over
 * the top-centre delete zone removes the selected sticker. On next step it stops playback and
 * cancels the shared VideoEditManager editer. If nothing was edited it hands the source video
 * straight back; otherwise it pushes the sticker layers into the editer and lets
 * VideoGenerateFragment produce the output. In both cases the RecordManager export callback gets
 * the resulting path and the activity finishes.
 */
package com.garvaren.videorecordsdk.edit

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewTreeObserver
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.garvaren.videorecordsdk.VRBaseActivity
import com.garvaren.videorecordsdk.edit.bgm.BgmFragment
import com.garvaren.videorecordsdk.edit.sticker.StickerFragment
import com.garvaren.videorecordsdk.ui.dialog.ConfirmDialogBuilder
import com.garvaren.videorecordsdk.util.PasterConverter
import com.garvaren.videorecordsdk.widget.VideoEditLayerOperationView
import com.garvaren.videorecordsdk.widget.sticker.AnimateStickerFactory
import com.garvaren.videorecordsdk.widget.sticker.AnimateStickerOperationView
import com.garvaren.videorecordsdk.widget.sticker.StaticStickerFactory
import com.garvaren.videorecordsdk.widget.sticker.StickerOperationView
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.RecordManager
import com.brisazo.videorecordsdk.core.data.PasterInfo
import com.brisazo.videorecordsdk.core.data.PositionType
import com.brisazo.videorecordsdk.core.data.enums.PasterType
import com.brisazo.videorecordsdk.core.editor.EditorPresenter
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.editor.callback.EditorCallback
import com.brisazo.videorecordsdk.core.util.PathUtils
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.tencent.ugc.TXVideoEditConstants
import com.belromex.appframework.FragmentUtils
import kotlinx.android.synthetic.main.activity_video_edit.*
import java.io.File
import java.util.ArrayList

/**
 * Receives editor state through EditorCallback, and receives sticker taps and drags from the layer
 * views, which register this activity as their listener.
 */
@NBSInstrumented
class VideoEditActivity : VRBaseActivity(), EditorCallback,
        VideoEditLayerOperationView.IOperationViewClickListener, VideoEditLayerOperationView.IOperationViewMovingListener {

    /**
     * Either reused from the top of the back stack or newly created by showVideoFragment.
     */
    private var videoFragment: VideoFragment? = null
    /**
     * Replaced by a new instance whenever the current one is not added, so a panel may be created
     * again after being removed.
     */
    private var stickerFragment: StickerFragment? = null
    /**
     * Also read by isEditEmpty through hasBgm, so a chosen music track counts as an edit.
     */
    private var bgmFragment: BgmFragment? = null
    // 编辑器状态事件处理类
    private var editorPresenter: EditorPresenter? = null

    /**
     * 当前底部面板状态
     * 0： 无，
     * 1：背景音乐面板
     * 2：贴纸面板
     */
    private var panelState: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The NBS trace started here is closed by activityCreateEndIns at the end of onCreate.
        NBSTraceEngine.startTracing(VideoEditActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_edit)
        btn_close.setOnClickListener { showDiscardDialog() }
        cl_sticker.setOnClickListener {
            showStickerFragment()
            RecordManager.getEditorController()?.onStickerClick()
        }
        cl_bgm.setOnClickListener {
            showBgmFragment()
            RecordManager.getEditorController()?.onBgmClick()
        }
        tv_next_step.setOnClickListener {
            // Playback is stopped and the editer's current work cancelled before either export
            // path reuses the video.
            videoFragment?.stopPlayback()
            val editManager = VideoEditManager
            editManager.getEditer()?.cancel()

            if (isEditEmpty()) {
                // A video kept in the work directory is copied to the output path, overwriting any
                // existing file there; a path outside it is returned unchanged.
                var resultPath = editManager.getVideoPath()!!
                if (editManager.getVideoPath()!!.startsWith(PathUtils.getWorkDir(this))) {
                    resultPath = PathUtils.getOutputPath(this)
                    File(editManager.getVideoPath()!!).copyTo(File(resultPath), true)
                }
                RecordManager.getExportCallback()?.let {
                    it.onSuccess(resultPath)
                }

                finish()
                return@setOnClickListener
            }

            // Must run before generation so the editer receives the current animated and static
            // paster lists.
            syncPastersToEditor()
            // The export callback is notified only when generation succeeded with an output path.
            VideoGenerateFragment.show(supportFragmentManager) { success, path ->
                if (success && path != null) {
                    RecordManager.getExportCallback()?.let {
                        it.onSuccess(path)
                    }
                }

                finish()
            }
        }
        // Fills videoFragment before the presenter is attached and before any export can call
        // stopPlayback on it.
        showVideoFragment()
        RecordManager.getEditorController()?.onEditPageOpen()

        // attach receives this activity, which implements EditorCallback, and the presenter is
        // later paused and resumed alongside the activity lifecycle.
        editorPresenter = EditorPresenter().also {
            it.attach(this)
        }

        // 布局完成后回显贴纸
        vg_layer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Stickers wait until vg_layer has a real height, because video-positioned pasters are
            // converted against vg_layer; the listener removes itself so the pasters are added
            // only once.
            override fun onGlobalLayout() {
                // Returns if the synthetic view lookup yields null.
                vg_layer ?: return
                if (vg_layer.height > 0) {
                    addPasterViews()
                    vg_layer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // A tap on the layer background closes both panels and brings back the sticker, music and
        // next-step buttons.
        vg_layer.setMLayerClickListener {
            hideStickerFragment()
            hideBgmFragment()
            cl_sticker.show()
            cl_bgm.show()
            tv_next_step.show()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun showVideoFragment() {
        // After the activity is recreated, a VideoFragment already on top of the back stack is
        // reused instead of adding a second one.
        val fragment = FragmentUtils.getTopFragment(supportFragmentManager)
        if (fragment is VideoFragment) {
            videoFragment = fragment
        } else {
            videoFragment = VideoFragment()
            videoFragment?.also {
                addFragment(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared edit state, so a later screen cannot rely on this activity's
        // VideoEditManager data.
        VideoEditManager.release()
    }

    override fun onPause() {
        super.onPause()
        editorPresenter?.pause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoEditActivity::class.java.name)
        super.onResume()
        editorPresenter?.resume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * 背景音乐面板显示
     */
    private fun showBgmFragment() {
        // The sticker panel is closed first, so the two panels share bottom_fragment_container one
        // at a time.
        hideStickerFragment()
        if (bgmFragment?.isAdded != true) {
            bgmFragment = BgmFragment()
        }
        FragmentUtils.showFragment(supportFragmentManager, bgmFragment, R.id.bottom_fragment_container)

        setBottomBarVisible(true)
        panelState = 1
    }

    /**
     * 背景音乐面板隐藏
     */
    fun hideBgmFragment(isTouching:Boolean = false) {
        // During a drag isTouching is true, so panelState survives and onOperationViewUp can
        // reopen the same panel.
        if (!isTouching){
            panelState = 0
        }

        // The bottom buttons are shown again only when the panel was actually added.
        if (bgmFragment?.isAdded == true) {
            FragmentUtils.hideFragment(supportFragmentManager, bgmFragment)
            setBottomBarVisible(false)
        }
    }

    /**
     * 贴纸面板显示
     */
    private fun showStickerFragment() {
        // Mirrors showBgmFragment, with panelState set to 2 instead of 1.
        hideBgmFragment()
        if (stickerFragment?.isAdded != true) {
            stickerFragment = StickerFragment()
        }
        FragmentUtils.showFragment(supportFragmentManager, stickerFragment, R.id.bottom_fragment_container)

        setBottomBarVisible(true)
        panelState = 2
    }

    /**
     * 贴纸面板隐藏
     */
    fun hideStickerFragment(isTouching:Boolean = false) {
        // Same rule as hideBgmFragment: a hide caused by a drag keeps panelState.
        if (!isTouching){
            panelState = 0
        }

        if (stickerFragment?.isAdded == true) {
            FragmentUtils.hideFragment(supportFragmentManager, stickerFragment)
            setBottomBarVisible(false)
        }
    }

    /**
     * 抬起拖动贴纸
     */
    override fun onOperationViewUp(x: Float, y: Float) {
        // Restores the layout saved before the drag: 0 shows the buttons again, 1 reopens music
        // and 2 reopens stickers.
        when (panelState) {
            0 -> setBottomBarVisible(false)
            1 -> showBgmFragment()
            2 -> showStickerFragment()
        }
        btn_close.show()
        cl_delete.hide()
        cl_preview.hide()
        // The release point is tested against the same delete zone that enlarged the icon while
        // moving.
        if (isInDeleteArea(x, y)) {
            clearSelectedLayer()
        }
    }

    private fun isInDeleteArea(x: Float, y: Float): Boolean {
        // The zone is 28dp either side of the horizontal centre and the top 103dp; for example, at
        // 1080px wide with dp2px(28f) = 84 and dp2px(103f) = 309, x must lie in 456..624 and y
        // must be at most 309.
        if (x >= resources.displayMetrics.widthPixels / 2 - dp2px(28f)
                && x <= resources.displayMetrics.widthPixels / 2 + dp2px(28f)) {
            if (y <= dp2px(103f)) {
                return true
            }
        }
        return false
    }

    private fun clearSelectedLayer() {
        val index = vg_layer?.selectedViewIndex
        val curLayer = vg_layer?.selectedLayerOperationView
        // Does nothing when no layer is selected; otherwise the view leaves the layer and is then
        // destroyed.
        if (curLayer != null) {
            vg_layer?.removeLayer(curLayer)
            curLayer.destroy()
        }
    }

    /**
     * 移动贴纸的时候 隐藏其他变化的部分
     */
    override fun onOperationViewMoving(x: Float, y: Float) {
        // isTouching = true hides the panel without resetting panelState.
        when (panelState) {
            1 -> hideBgmFragment(true)
            2 -> hideStickerFragment(true)
        }
        cl_sticker.hide()
        cl_bgm.hide()
        tv_next_step.hide()
        btn_close.hide()
        // The preview area is shown only in the bottom quarter; at 1920px tall that means y ≥
        // 1440.
        if (y >= resources.displayMetrics.heightPixels * 0.75f) {
            cl_preview.show()
        } else {
            cl_preview.hide()
        }
        cl_delete.show()
        // Hover feedback: the delete icon grows to 1.3× and its label to 18sp inside the zone,
        // then goes back to 1× and 14sp outside it.
        if (isInDeleteArea(x, y)) {
            ifv_delete.scaleX = 1.3f
            ifv_delete.scaleY = 1.3f
            tv_delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        } else {
            ifv_delete.scaleX = 1f
            ifv_delete.scaleY = 1f
            tv_delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    override fun onEditorPrepared() {}

    override fun onPlayStart() {}

    override fun onPlayPause() {}

    override fun onEditorClick() {
        // An editor click removes the currently selected sticker, the same way a drop on the
        // delete zone does.
        clearSelectedLayer()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,VideoEditActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoEditActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoEditActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoEditActivity::class.java.name)
        super.onStop()
    }

    /**
     * 编辑内容为空，直接提交编辑源
     */
    private fun isEditEmpty(): Boolean {
        val editManager = VideoEditManager
        val videoPath = editManager.getVideoPath()
        // A null or blank path returns false, so the generation path is taken instead of the
        // direct return.
        if (videoPath == null || videoPath.isBlank()) {
            return false
        }
        // Any sticker view on the layer counts as an edit.
        if (vg_layer.childCount > 0) {
            return false
        }
        if (bgmFragment?.hasBgm == true) {
            return false
        }

        // Untrimmed means a start of 0 and an end of either 0 or the full duration; with a 15000
        // ms video, 0..15000 is untrimmed and 0..10000 is not. getVideoInfo is dereferenced only
        // when the end time is non-zero.
        if (editManager.getCutStartTime() == 0L && (editManager.getCutEndTime() == 0L || editManager.getCutEndTime() == editManager.getVideoInfo()!!.duration)) {
            return true
        }
        return false
    }

    /**
     * 同步编辑的贴纸到编辑器
     */
    private fun syncPastersToEditor() {
        val animatedPasters = ArrayList<TXVideoEditConstants.TXAnimatedPaster>()
        val pasters = ArrayList<TXVideoEditConstants.TXPaster>()
        // Every child must be a VideoEditLayerOperationView or the cast throws; a child of neither
        // sticker subtype is skipped.
        for (i in 0..vg_layer.childCount - 1) {
            val opView = vg_layer.getChildAt(i) as VideoEditLayerOperationView
            if (opView is AnimateStickerOperationView) {
                animatedPasters.add(PasterConverter.toAnimatedPaster(opView))
            } else if (opView is StickerOperationView) {
                pasters.add(PasterConverter.toPaster(opView))
            }
        }
        val editManager = VideoEditManager
        // Both lists replace whatever the editer held before, so a removed sticker is also dropped
        // from the output.
        editManager.getEditer()!!.also {
            it.setAnimatedPasterList(animatedPasters)
            it.setPasterList(pasters)
        }
    }

    /**
     * 设置底部面板显隐性 bgm & sticker
     */
    private fun setBottomBarVisible(visible:Boolean){
        // visible refers to a panel: showing a panel hides the three bottom buttons, and hiding it
        // shows them again.
        if (visible) {
            cl_sticker.hide()
            cl_bgm.hide()
            tv_next_step.hide()
        } else {
            cl_sticker.show()
            cl_bgm.show()
            tv_next_step.show()
        }
    }

    // 放弃本次录制
    override fun showDiscardDialog(){
        ConfirmDialogBuilder(this).apply {
            setMessage("确定要放弃本次录制？")
            // Confirm closes the dialog and finishes, leaving the edit; cancel only closes the
            // dialog.
            setPositiveButton("确认"){dialog, _->
                dialog?.dismiss()
                finish()
            }
            setNegativeButton("取消", CancelClickListener)
            create().show()
        }
    }

    /**
     * 添加贴纸
     */
    private fun addPasterViews(){

        // Pasters from RecordManager are split by type; any non-STATIC type goes to
        // addAnimatePaster, which itself drops anything that is not ANIMATE with a config.
        RecordManager.getPasters().forEach {
            if (it.pasterType == PasterType.STATIC) {
                addStaticPaster(it, false)
            } else {
                // Passing false makes these restored stickers disabled and not editable.
                addAnimatePaster(it, false)
            }
        }
    }

    fun addAnimatePaster(pasterInfo: PasterInfo, isAnimate:Boolean = true){
        // Returns without adding a view when the type is not ANIMATE or the animation config is
        // null.
        if (pasterInfo.pasterType != PasterType.ANIMATE
                || pasterInfo.animatePasterConfig == null){
            return
        }

        val operationView =  AnimateStickerFactory.create(this).apply {
            // 根据传入的PasterInfo进行数据转换
            if (pasterInfo.positionType == PositionType.VIDEO){
                // Runs before the setters that read viewCenterX, viewCenterY, imageScale and
                // imageRotation from pasterInfo, and needs vg_layer laid out and video info
                // present.
                PasterConverter.convertPosition(pasterInfo, vg_layer, VideoEditManager.getVideoInfo()!!)
            }
            // 构建动态贴纸
            setStickerName(pasterInfo.name)
            setStickerPath(pasterInfo.pasterPath)
            setAnimatePasterConfig(pasterInfo.animatePasterConfig!!)
            setChildType(2)
            setCenterX(pasterInfo.viewCenterX)
            setCenterY(pasterInfo.viewCenterY)
            setImageScale(pasterInfo.imageScale)
            setImageRotate(pasterInfo.imageRotation)
            setTimeRange(pasterInfo.startTime,pasterInfo.endTime)
            setIOperationViewClickListener(this@VideoEditActivity)
            setIOperationVieMovingListener(this@VideoEditActivity)
            // Animation starts before the view is added to the layer.
            playAnimation()
        }
        vg_layer.addLayer(operationView)
        // With isAnimate false the view is added but is disabled and cannot be edited.
        if (!isAnimate) {
            operationView.isEnabled = false
            operationView.setEditable(false)
        }
    }

    fun addStaticPaster(pasterInfo: PasterInfo, isAnimate:Boolean = true){
        // Any non-STATIC paster is ignored here; there is no null-config check as in the animated
        // case.
        if (pasterInfo.pasterType != PasterType.STATIC) {
            return
        }
        val operationView =  StaticStickerFactory.create(this).apply {
            if (pasterInfo.positionType == PositionType.VIDEO){
                PasterConverter.convertPosition(pasterInfo, vg_layer, VideoEditManager.getVideoInfo()!!)
            }
            // 构建静态贴纸
            setStickerName(pasterInfo.name)
            setStickerPath(pasterInfo.pasterPath)
            setChildType(1)
            // BitmapFactory.decodeFile runs on the calling thread and returns null when the file
            // cannot be decoded.
            setImageBitamp(BitmapFactory.decodeFile(pasterInfo.pasterPath))
            setCenterX(pasterInfo.viewCenterX)
            setCenterY(pasterInfo.viewCenterY)
            setImageScale(pasterInfo.imageScale)
            setImageRotate(pasterInfo.imageRotation)
            setTimeRange(pasterInfo.startTime,pasterInfo.endTime)
            setIOperationViewClickListener(this@VideoEditActivity)
            setIOperationVieMovingListener(this@VideoEditActivity)
        }
        vg_layer.addLayer(operationView)
        // Same rule as the animated case: false leaves the sticker visible but locked.
        if (!isAnimate) {
            operationView.isEnabled = false
            operationView.setEditable(false)
        }
    }


}
