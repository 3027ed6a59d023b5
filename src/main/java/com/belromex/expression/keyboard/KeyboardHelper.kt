/*
 * Coordinates switching between the soft keyboard and registered panels by sliding views along
 * translationY. init stores the context and a starting keyboard height, and must run before
 * attachToRootLayout. attachToRootLayout creates a KeyboardPopupWindow whose callbacks feed the
 * measured height back and switch to INPUT_MOTHOD. switchPanel computes start and end offsets from
 * the previous and new panel and hides panels. It then plays one 200 ms AnimatorSet over the input
 * method panel, the new and previous panels, the container when enabled, and any added views.
 * Listeners get onPanelChanged at once and onPanelSwitched when the animation ends.
 */
package com.belromex.expression.keyboard

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.brisazo.vision.ktx.isPortrait
import com.belromex.expression.keyboard2.KeyboardUtil
import com.belromex.expression.playsTogether
import com.belromex.logutil.LogUtil

class KeyboardHelper {

    private lateinit var context: Context
    /**
     * 根布局
     */
    private var rootLayout: View? = null
    private var panelContainer: ViewGroup? = null
    /**
     * Extra views that follow every switch with the same from and to offsets; the list is created
     * by the first addAnimateView call.
     */
    private var animatedViews: MutableList<View>? = null
    private var popup: KeyboardPopupWindow? = null
    /**
     * When false, panelContainer is not animated even if one is set.
     */
    private var translateContainer: Boolean = false

    /**
     * One panel per type; registering a type again replaces the earlier panel.
     */
    private val panels: MutableMap<PanelType, Panel> = mutableMapOf()

    /**
     * Target of the latest switch. It is set before the animation starts, so the end callback
     * reads this field rather than its own argument.
     */
    var currentPanel = PanelType.NONE
        private set
    /**
     * Previous target, compared by switchPanel to skip repeated requests; it is updated only after
     * the animation has been started.
     */
    var lastPanel = PanelType.NONE
        private set
    /**
     * 键盘高度
     */
    var keyboardHeight: Int = 0
        private set
    /**
     * Set to true by every switchPanel call that is not skipped.
     */
    var isActive: Boolean = false

    /**
     * 监听回调
     */
    private var listeners: MutableList<Listener>? = null

    /**
     * Returns null when no container is set; animatePanelSwitch adds this animator only when
     * translateContainer is true.
     */
    private fun createContainerAnimator(fromValue: Float, toValue: Float): ObjectAnimator? {
        return panelContainer?.let { ObjectAnimator.ofFloat(it, "translationY", fromValue, toValue) }
    }


    /**
     * INPUT_MOTHOD and VOICE never get a slide here. Other types animate the Panel object itself,
     * so ObjectAnimator looks up a translationY setter on that object's class by reflection.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createPanelAnimator(panelType: PanelType, fromValue: Float, toValue: Float): ObjectAnimator? {
        return when (panelType) {
            PanelType.INPUT_MOTHOD, PanelType.VOICE -> null
            else -> panels[panelType]?.let { ObjectAnimator.ofFloat(it, "translationY", fromValue, toValue) }
        }
    }


    /**
     * Every added view gets the same from and to values; returns null when no views were added.
     */
    private fun createViewsAnimators(fromValue: Float, toValue: Float): List<ObjectAnimator>? {
        if (animatedViews.isNullOrEmpty()) return null
        return animatedViews!!.map {
            return@map ObjectAnimator.ofFloat(it, "translationY", fromValue, toValue)
        }
    }

    private fun getInputMethodPanel(): Panel? {
        return panels[PanelType.INPUT_MOTHOD]
    }

    /**
     * Slides the registered INPUT_MOTHOD panel along the same path as everything else; returns
     * null when none is registered.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createInputMethodAnimator(fromValue: Float, toValue: Float): ObjectAnimator? {
        return panels[PanelType.INPUT_MOTHOD]?.let {
            return ObjectAnimator.ofFloat(it, "translationY", fromValue, toValue)
        }
    }

    /**
     * Moves the previous panel from fromValue back to 0, its rest position. INPUT_MOTHOD is
     * skipped because createInputMethodAnimator already moves it.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createHidePanelAnimator(panelType: PanelType, fromValue: Float): ObjectAnimator? {
        if (panelType == PanelType.INPUT_MOTHOD) return null
        return panels[panelType]?.let {
            ObjectAnimator.ofFloat(it, "translationY", fromValue, 0f)
        } // 收起面板
    }

    /**
     * A registered panel gives minus its panelHeight, so it moves up. Unregistered types give 0,
     * except EXPRESSION, which falls back to minus keyboardHeight. Example: going from an
     * unregistered NONE to an EXPRESSION panel with panelHeight 600 gives 0 to -600.
     */
    private fun getPanelOffset(panelType: PanelType, panel: Panel?): Float {
        return panel?.let { -it.panelHeight.toFloat() } ?: when (panelType) {
            PanelType.VOICE -> 0f
            PanelType.MORE -> 0f
            PanelType.EXPRESSION -> -keyboardHeight.toFloat()
            PanelType.NONE -> 0f
            PanelType.VOICE_TOUCH_PANEL -> 0f
            else -> 0f
        }
    }


    @SuppressLint("ObjectAnimatorBinding")
    private fun animatePanelSwitch(panelType: PanelType,
                                   lastPanelType: PanelType,
                                   fromValue: Float, toValue: Float) {
        LogUtil.debug(TAG, "panelType = $panelType, lastPanelType = $lastPanelType, fromValue: $fromValue, toValue: $toValue")
        val containerAnimator = createContainerAnimator(fromValue, toValue)
        val inputMethodAnimator = createInputMethodAnimator(fromValue, toValue)
        val panelAnimator = createPanelAnimator(panelType, fromValue, toValue)

        val animatorSet = AnimatorSet()
        animatorSet.duration = 200
        animatorSet.interpolator = AccelerateDecelerateInterpolator()

        val animators = mutableListOf<Animator>()
        inputMethodAnimator?.let {
            animators.add(it)
        }
        if (translateContainer && containerAnimator != null) {
            animators.add(containerAnimator)
        }
        panelAnimator?.let { animators.add(it) }
        createHidePanelAnimator(lastPanelType, fromValue)?.let { animators.add(it) }
        createViewsAnimators(fromValue, toValue)?.let { animators.addAll(it) }


        animatorSet.playsTogether(animators)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Reports currentPanel as it is at end time, which is the newest target if another
            // switch began during the 200 ms.
            override fun onAnimationEnd(animation: Animator) {
                listeners?.forEach {
                    it.onPanelSwitched(currentPanel)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })
        animatorSet.start()
    }


    /**
     * Hides whatever panel is registered for the new type. For every type except INPUT_MOTHOD it
     * also hides the input method panel.
     */
    private fun resetPanels(panelType: PanelType, lastPanelType: PanelType) {
        panels[panelType]?.let {
            it.hide()
        }
        when (panelType) {
            PanelType.VOICE, PanelType.EXPRESSION, PanelType.MORE, PanelType.NONE, PanelType.VOICE_TOUCH_PANEL -> {
                // 隐藏不必要的界面
                getInputMethodPanel()?.let {
                    it.hide()
                }
            }
            PanelType.INPUT_MOTHOD -> {
            }
        }
    }

    private fun applyKeyboardHeight(height: Int): KeyboardHelper {
        this.keyboardHeight = height
        return this
    }

    /**
     * Null views are ignored; a view added twice gets two animators.
     */
    fun addAnimateView(view: View?): KeyboardHelper {
        view?.let {
            if (animatedViews == null) {
                animatedViews = mutableListOf()
            }
            animatedViews?.add(it)
        }
        return this
    }

    /**
     * Listeners are called in the order they were added.
     */
    fun addListener(listener: Listener): KeyboardHelper {
        if (listeners == null) {
            listeners = mutableListOf()
        }
        listeners?.add(listener)
        return this
    }

    fun <P : Panel> registerPanel(panelType: PanelType, panel: P): KeyboardHelper {
        panels[panelType] = panel
        return this
    }

    fun setPanelContainer(container: ViewGroup?): KeyboardHelper {
        this.panelContainer = container
        return this
    }

    /**
     * init must run first, because the popup is built from the lateinit context. The height
     * callback stores the measured height, notifies listeners, then switches to INPUT_MOTHOD.
     * Dismissal only notifies and leaves the current panel unchanged.
     */
    fun attachToRootLayout(rootLayout: View): KeyboardHelper {
        this.rootLayout = rootLayout
        this.popup = KeyboardPopupWindow(context).apply {
            listener = object : KeyboardPopupWindow.PopupListener {

                override fun onKeyboardHeightChanged(height: Int) {
                    applyKeyboardHeight(height)
                    listeners?.forEach {
                        it.onKeyboardShown(height)
                    }
                    switchPanel(PanelType.INPUT_MOTHOD)
                }

                override fun onKeyboardDismissed() {
                    listeners?.forEach {
                        it?.onKeyboardHidden()
                    }
                }
            }
            showAtAnchor(rootLayout)
        }
        return this
    }

    /**
     * A request for the panel last switched to is ignored, so a keyboard show while INPUT_MOTHOD
     * is current starts nothing.
     */
    fun switchPanel(panelType: PanelType) {
        LogUtil.debug(TAG, "lastPanelType = $lastPanel" + "\tpanelType = $panelType")
        if (lastPanel == panelType) return
        isActive = true
        LogUtil.debug(TAG, "isActive = $isActive")
        currentPanel = panelType
        val panel = panels[lastPanel]
        val newPanel = panels[panelType]

        // 获取高度
        val fromValue = getPanelOffset(lastPanel, panel)
        val toValue = getPanelOffset(panelType, newPanel)

        // 展示指定panel,隐藏不用的界面
        resetPanels(panelType, lastPanel)

        // 开启动画
        animatePanelSwitch(panelType, lastPanel, fromValue, toValue)

        lastPanel = panelType
        // Fires right after the animation starts, before onPanelSwitched.
        listeners?.forEach {
            it.onPanelChanged(panelType)
        }
    }

    /**
     * A stored height of 0 falls back to two fifths of the screen height, so 2400 px gives 960.
     * The popup later replaces it with a measured value.
     */
    fun init(context: Context): KeyboardHelper {
        this.context = context
        var keyboardHeight = KeyboardUtil.getKeyboardHeight(context)
        val isPortrait = context.isPortrait

        LogUtil.debug(TAG, "===init, keyboardHeight: $keyboardHeight, isPortrait: $isPortrait")
        if (keyboardHeight == 0) {
            keyboardHeight = (context.resources.displayMetrics.heightPixels.toFloat() / 5 * 2).toInt()
        }
        applyKeyboardHeight(keyboardHeight)
        return this
    }


    fun isTranslateContainer(): Boolean {
        return translateContainer
    }

    fun setTranslateContainer(translateContainer: Boolean): KeyboardHelper {
        this.translateContainer = translateContainer
        return this
    }

    private val TAG = "KeyboardHelper"
    /**
     * onPanelChanged and onPanelSwitched have empty defaults, so implementers need only the two
     * keyboard callbacks.
     */
    interface Listener {
        fun onKeyboardShown(height: Int)
        fun onKeyboardHidden()
        fun onPanelChanged(panelType: PanelType) {

        }

        fun onPanelSwitched(panelType: PanelType) {

        }
    }
}
