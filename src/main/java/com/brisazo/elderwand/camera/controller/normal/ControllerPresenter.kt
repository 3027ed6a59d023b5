/*
 * Presents the normal camera controller: it keeps the selected panel mode, turns clicks and
 * recording callbacks from the view into view calls, and reports each user action to analytics
 * under one category. onCreate must run first, because it loads the mode from the camera config
 * and fills the stock and prop lists before the mode view is drawn. The prop and stock lists are
 * rebuilt on demand from CameraManager and CameraState, with the current entry placed first.
 * Delayed view work goes through the base presenter's handler.
 */
package com.brisazo.elderwand.camera.controller.normal

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Context
import android.widget.Chronometer
import androidx.lifecycle.LifecycleOwner
import com.lorneza.data.Stock
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.CameraState
import com.brisazo.elderwand.camera.controller.BaseControllerPresenter
import com.brisazo.elderwand.camera.controller.DeviceType
import com.brisazo.elderwand.camera.media.cache.VideoCacheHelper
import com.brisazo.elderwand.httpprovider.data.Prop
import com.brisazo.visionapp.router.UserModule
import java.util.Collections

class ControllerPresenter(view: NormalController) :
    BaseControllerPresenter<NormalController>(view) {

    /**
     * Current panel mode; it starts as QUOTE, but onCreate replaces it with the configured mode,
     * and only the three mode click handlers change it afterwards.
     */
    private var mode = Mode.QUOTE
    private var pendingSource: Any? = null

    /**
     * Label sent as "firstmenu" when going back; any mode other than the three listed yields an
     * empty string.
     */
    private val modeTitle: String
        get() = when (mode) {
            Mode.QUOTE -> "行情"
            Mode.PICTURE -> "图片"
            Mode.Template -> "道具"
            else -> ""
        }

    /**
     * isInit is passed straight to the view's mode setter: onCreate passes false, while the mode
     * click handlers pass true.
     */
    private fun updateModeView(isInit: Boolean) {
        when (mode) {
            Mode.QUOTE -> view.setQuoteMode(isInit)
            Mode.PICTURE -> view.setPictureMode(isInit)
            Mode.Template -> view.setTemplateMode(isInit)
            else -> {
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        mode = CameraConfig.get().getMode()
        // The stock list is loaded only when the device type is not PHONE, but the prop lists are
        // always loaded.
        if (view.deviceType !== DeviceType.PHONE) {
            refreshStockList()
        }
        refreshPropList()
        refreshProps(true)
        updateModeView(false)
    }

    /**
     * On a successful stop, the video is opened with its cache key through the handler instead of
     * directly inside this callback.
     */
    override fun onRecordStopped(filePath: String): Boolean {
        val result = super.onRecordStopped(filePath)
        if (result) {
            val key = VideoCacheHelper.getFileKey(filePath)
            handler.post { view.openVideo(filePath, key) }
        }
        return result
    }

    override fun startPrepare(context: Context) {
        super.startPrepare(context)
        trackEvent(
            "开始录制", hashMapOf(
                "from" to CameraConfig.get().getSource(),
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "suggesttime" to CameraState.getSuggestTime(),
                "countdown" to CameraState.getCountdown()
            )
        )
    }

    override fun stopRecording() {
        super.stopRecording()
        // recordtime is whole seconds from integer division of the millisecond timestamps, so 2500
        // ms becomes "2" and anything under 1000 ms becomes "0".
        trackEvent(
            "结束录制", hashMapOf(
                "from" to CameraConfig.get().getSource(),
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "suggesttime" to CameraState.getSuggestTime(),
                "countdown" to CameraState.getCountdown(),
                "recordtime" to ((stopTime - startTime) / 1000).toString()
            )
        )
    }

    fun onTimerClick(timer: Chronometer) {
        view.showTimer(timer)
    }

    fun onBackClick() {
        view.closeController()
        trackEvent(
            "返回", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "firstmenu" to modeTitle
            )
        )
    }

    fun onSwitchCameraClick() {
        view.switchCamera(!CameraConfig.get().isRearCamera())
        // The action label reads the config after view.switchCamera has run, so it reflects
        // whatever state that call left in the config.
        trackEvent(
            "切换摄像头", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "action" to if (CameraConfig.get().isRearCamera()) "后置" else "前置",
                "window" to if (CameraConfig.get().isLarge()) "大" else "小"
            )
        )
    }

    fun onQuoteModeClick() {
        view.showPanel()
        mode = Mode.QUOTE
        view.clearPanels()
        view.hideStocks()
        updateModeView(true)
        trackEvent(
            "行情icon", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: "")
            )
        )
    }

    fun onPictureModeClick() {
        mode = Mode.PICTURE
        view.clearPanels()
        updateModeView(true)
        trackEvent(
            "图片icon", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: "")
            )
        )
    }

    fun onTemplateModeClick() {
        mode = Mode.Template
        view.clearPanels()
        updateModeView(true)
        trackEvent(
            "道具icon", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: "")
            )
        )
    }

    fun onContactServiceClick() {
        // The contact service view opens only while isActive is false, but the event is tracked in
        // both cases.
        if (!isActive) {
            view.showContactService()
        }
        trackEvent(
            "联系客服", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: "")
            )
        )
    }

    fun onCameraPowerChanged(isOpen: Boolean) {
        if (isOpen) {
            view.openCamera()
            trackEvent(
                "开关摄像头", hashMapOf(
                    "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                    "action" to "开",
                    "window" to if (!CameraConfig.get().isLarge()) "小" else "大"
                )
            )
        } else {
            view.closeCamera()
            trackEvent(
                "开关摄像头", hashMapOf(
                    "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                    "action" to "关",
                    "window" to if (!CameraConfig.get().isLarge()) "小" else "大"
                )
            )
        }
    }

    fun onPropDeleteClick(prop: Prop?, index: Int) {
        view.hidePropList()
        // An index of -1 or a null prop sends an empty propid, and an index of -1 also sends an
        // empty index.
        trackEvent(
            "删除道具", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "propid" to if (index == -1 || prop == null) "" else (prop.id ?: ""),
                "index" to if (index != -1) "$index" else ""
            )
        )
    }

    fun onPropSelected(data: Prop, position: Int) {
        view.selectProp(data)
        view.clearPanels()
        trackEvent(
            "道具icon", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "propid" to data.id,
                "status" to "选中",
                "index" to "$position"
            )
        )
    }

    fun onPropDeselected(data: Prop, position: Int) {
        view.hidePropList()
        trackEvent(
            "道具icon", hashMapOf(
                "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                "propid" to data.id,
                "status" to "取消",
                "index" to "$position"
            )
        )
    }

    fun onSlideIconClick(isOpen: Boolean, hasProp: Boolean) {
        if (isOpen) {
            view.showSlideIcon()
            trackEvent(
                "划线icon", hashMapOf(
                    "status" to "展开",
                    "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                    "screen" to CameraConfig.get().getSource(),
                    "propstatus" to if (!hasProp) "无" else "有"
                )
            )
        } else {
            view.clearPanels()
            trackEvent(
                "划线icon", hashMapOf(
                    "status" to "收起",
                    "userId" to (UserModule.instance.getCurrentUserId() ?: ""),
                    "screen" to CameraConfig.get().getSource(),
                    "propstatus" to if (!hasProp) "无" else "有"
                )
            )
        }
    }

    /**
     * Drops every prop whose expiredTime is not after now, then moves the current prop to the
     * front if it is unexpired and still in the list. For example, props [A,B,C] with current B
     * give [B,A,C], and isSelectCurrent also selects B. If the current prop is missing from the
     * filtered list, the order stays as it is.
     */
    fun refreshProps(isSelectCurrent: Boolean) {
        val now = System.currentTimeMillis()
        val props = CameraManager.getPropManager().getProps()
            .filter { it.expiredTime > now }
            .toMutableList()

        // An unexpired current prop is moved to the front of the list
        val current = CameraState.getCurrentProp()
        if (current != null && current.expiredTime > now) {
            // Matching is by id, so the list's own instance is moved and selected, not the object
            // returned by CameraState.
            val item = props.firstOrNull { it.id == current.id }
            if (item != null) {
                props.remove(item)
                props.add(0, item)
                if (isSelectCurrent) {
                    view.selectProp(item)
                }
            }
        }
        view.setPropList(props)
    }

    fun refreshPropList() {
        // Copies the CameraState props into a fresh list before handing them to the view.
        val props = ArrayList<Prop>()
        props.addAll(CameraState.getProps())
        view.setProps(props)
    }

    fun refreshStockList() {
        // Builds the stock list from the CameraState targets and puts the current stock first,
        // matching stocks by name.
        val sourceList = ArrayList(CameraState.getTargets().values)
        val currentNames = ArrayList<String>()
        for (stock in sourceList) {
            currentNames.add(stock.name)
        }

        // The current stock goes first, either swapped in or inserted
        val appStock = CameraManager.getCurrentStock()
        if (appStock != null) {
            if (currentNames.contains(appStock.name)) {
                // The swap exchanges two positions, so [A,B,C] with current C becomes [C,B,A]; if
                // names repeat, indexOf picks the first match. A current stock that is not in the
                // list, including when the list is empty, is inserted at index 0.
                Collections.swap(sourceList, 0, currentNames.indexOf(appStock.name))
            } else {
                sourceList.add(0, appStock)
            }
        }
        view.setStocks(sourceList)
    }

    fun onStockSelected(stock: Stock) {
        view.clearPanels()
        view.showPanel()
        view.showStock(stock)
    }

    /**
     * Panels are cleared first in both cases; while recording, the panel is shown, and otherwise
     * it is hidden and reset, with stocks also hidden on non-tablets.
     */
    fun updateRecordingView(isRecording: Boolean) {
        view.clearPanels()
        if (isRecording) {
            view.showPanel()
        } else {
            view.hidePanel()
            view.resetPanel()
            if (!view.deviceType.isTablet) {
                view.hideStocks()
            }
        }
    }

    /**
     * On tablets the panel is shown 10 ms later through the handler, after setSource; on other
     * devices it is shown at once.
     */
    fun onSourceChanged(src: Any) {
        pendingSource = src
        view.clearPanels()
        view.setSource(src)
        if (view.deviceType.isTablet) {
            handler.postDelayed({ view.showPanel() }, 10L)
        } else {
            view.showPanel()
        }
    }

    private fun trackEvent(event: String, map: HashMap<String, String>) {
        // Every event goes under the same category, with the given event name and parameter map.
        AnalyticsTracker.track("控制台", event, map)
    }
}
