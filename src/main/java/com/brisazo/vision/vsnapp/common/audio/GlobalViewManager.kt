/*
 * Gives each eligible Activity one manager that adds floating overlay containers (audio, integral
 * ball) to its content view and shows, hides or detaches them. A lifecycle callback creates the
 * manager on create and stores it in the shared instances map. It refreshes audio on start, hides
 * both containers on stop, and removes and unregisters the manager on destroy. Two states decide
 * each type: the process-wide viewFlags says whether a type may appear at all, and this manager's
 * showTypes says whether its container is shown, hidden or left unattached. Every visibility
 * change is reported to the Activity if it is a GlobalViewHost, otherwise to
 * DefaultGlobalViewListener.
 */
package com.brisazo.vision.vsnapp.common.audio

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.deeplink.SensorsSchemeActivity
import com.brisazo.vision.vsnapp.deeplink.UriSchemeProcessActivity
import com.brisazo.vision.vsnapp.eventbus.EmptyEventEight
import com.brisazo.vision.vsnapp.openinstall.OpenInstallMiddleActivity
import com.brisazo.vision.vsnapp.support.getui.CSPushActivity
import com.brisazo.vision.vsnapp.support.widget.AudioDragContainer
import com.brisazo.vision.vsnapp.support.widget.IntegralButton
import com.brisazo.vision.vsnapp.support.widget.IntegralDragContainer
import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType
import com.brisazo.vision.vsnapp.wxapi.WXEntryActivity
import com.belromex.appframework.shadow.ShadowActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

/**
 * The constructor registers with EventBus, so every instance stays on the bus until
 * destroyInstance runs from onActivityDestroyed.
 */
class GlobalViewManager private constructor(activity: Activity) {
    companion object {
        //用来存储每个Activity对应的Manager实例。
        val instances = mutableMapOf<Activity, GlobalViewManager>()
        //监听所有Activity的生命周期Callback
        private val lifecycleCallbacks = GlobalViewLifecycleCallbacks()

        /**
         * Without this registration no manager is ever created and every getGlobalViewHelper
         * returns null. Only INTEGRAL_BALL's flag is seeded here; AUDIO has no entry, so
         * updateView detaches it until showView or setViewFlag sets it true.
         */
        fun install(application: VisionApplication) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            setViewFlag(GlobalViewType.INTEGRAL_BALL, !WatchIntegralType.isBallDisabled())
        }

        //viewFlags为true代表是否要显示该GlobalViewType对应的view
        private val viewFlags = mutableMapOf<GlobalViewType, Boolean>()
        /**
         * viewFlags is shared by every manager, so this affects all activities, but nothing is
         * redrawn here; the next updateView or showView reads it.
         */
        fun setViewFlag(globalViewType: GlobalViewType, flag: Boolean) {
            viewFlags[globalViewType] = flag
        }

        /**
         * Only leaves the event bus; containers are neither detached nor reported to listeners.
         */
        private fun destroyInstance(manager: GlobalViewManager) {
            manager.unregisterFromBus()
        }
    }

    /**
     * Cached content view, filled by the first getRootView call that passes a non-null activity.
     */
    private var rootView: ViewGroup? = null
    //container用来存储所有GlobalViewType对应的view的容器。根据业务需求，往对应的Activity的rootView中添加不同的容器。
    private val containers = mutableMapOf<GlobalViewType, ViewGroup>()
    /**
     * Null until showView has created the container for this type.
     */
    fun getContainer(viewTag: GlobalViewType): ViewGroup? = containers[viewTag]

    //showTypes用来存储所有GlobalViewType对应的view是否要显示或者隐藏。
    private val showTypes = ArrayMap<GlobalViewType, ShowType>().apply {
        // Audio starts visible once attached.
        put(GlobalViewType.AUDIO, ShowType.SHOW)
        // NONE means showView never creates the ball's container until setShowType changes this.
        put(GlobalViewType.INTEGRAL_BALL, ShowType.NONE)
    }

    fun getShowType(viewTag: GlobalViewType) = showTypes[viewTag]

    /**
     * A ball the user closed is forced to HIDE whatever is asked, e.g. SHOW becomes HIDE, so
     * showView attaches it invisible. Only stores the value; the next showView applies it.
     */
    fun setShowType(globalViewType: GlobalViewType, showGlobalType: ShowType) {
        val showType = if (globalViewType == GlobalViewType.INTEGRAL_BALL && IntegralButton.closedByUser) {
            ShowType.HIDE
        } else {
            showGlobalType
        }
        this.showTypes[globalViewType] = showType
    }

    //pageParams用来存储需要往指定的container中传递数据的数据匣子。
    private val pageParams = ArrayMap<GlobalViewType, Any>(2)

    /**
     * When the container exists the data goes straight to it, and a container that is not a
     * PageParamsReceiver gets nothing. When it does not exist, the newest value per type waits for
     * deliverPageParams after showView creates it.
     */
    fun setPageParams(viewType: GlobalViewType, pageParams: Any) {
        //如果已经初始化，直接传递数据，否则存进匣子。
        getContainer(viewType)?.let {
            if (it is PageParamsReceiver) {
                it.receivePageParams(pageParams)
            }
        } ?: run {
            this.pageParams[viewType] = pageParams
        }
    }

    //弱引用activity，避免内存问题
    private val activityRef = WeakReference(activity)
    /**
     * Returns null once the activity is collected, which turns showView and every notify call into
     * no-ops.
     */
    private fun getActivity() = activityRef.get()

    /**
     * With an activity, returns the cache or looks up the content view and caches it if it is a
     * ViewGroup. With null it returns only the cache, so showContainer depends on showView having
     * called this with the activity first.
     */
    private fun getRootView(activity: Activity?): ViewGroup? {
        if (activity != null) {
            val view = if (rootView != null) rootView
            else activity.findViewById<View>(android.R.id.content)?.let {
                if (it is ViewGroup) {
                    rootView = it
                    it
                } else {
                    null
                }
            }
            return view
        }
        return rootView
    }

    /**
     * The isRegistered check avoids the exception EventBus throws on registering the same
     * subscriber twice.
     */
    init {
        //Manager注册事件总线，用来接收解绑音频的事件。
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterFromBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every live manager receives each EmptyEventEight, so audio is detached in all activities,
     * and the cleared shared flag keeps later updateView calls detaching it until showView sets it
     * again.
     */
    @Subscribe
    fun onUnbindAudio(event: EmptyEventEight) {
        disableView(GlobalViewType.AUDIO)
    }

    /**
     * Both creators store their container in containers themselves. The when covers every
     * GlobalViewType, so a new type needs a branch here.
     */
    private fun createContainer(activity: Activity, viewTag: GlobalViewType): ViewGroup {
        return when (viewTag) {
            GlobalViewType.AUDIO -> createAudioContainer(activity)
            GlobalViewType.INTEGRAL_BALL -> createIntegralContainer(activity)
        }
    }

    /**
     * The !! holds because both creators put their result into containers before returning.
     */
    private fun ensureContainer(activity: Activity, viewTag: GlobalViewType): ViewGroup {
        if (containers[viewTag] == null) {
            createContainer(activity, viewTag)
        }
        return containers[viewTag]!!
    }

    /**
     * Builds the container and its layout only; attaching happens later in showContainer.
     */
    private fun createAudioContainer(activity: Activity): AudioDragContainer {
        val container = AudioDragContainer(activity)
        val containerLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val window = activity.window
        val windowDecorViewVisibility = window?.decorView?.systemUiVisibility

        // When the window lays out behind the status bar (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN set in
        // the decor flags), a top margin of the status bar height keeps the overlay below it.
        if (Build.VERSION.SDK_INT >= 21 && windowDecorViewVisibility != null && windowDecorViewVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN > 0) {
            containerLayoutParams.setMargins(0, DensityUtils.getStatusBarHeight(activity), 0, 0)
        }

        container.layoutParams = containerLayoutParams
        containers[GlobalViewType.AUDIO] = container

        return container
    }

    /**
     * Same layout rule as the audio container, stored under INTEGRAL_BALL.
     */
    private fun createIntegralContainer(activity: Activity): IntegralDragContainer {
        val container = IntegralDragContainer(activity)
        val containerLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val window = activity.window
        val windowDecorViewVisibility = window?.decorView?.systemUiVisibility

        if (Build.VERSION.SDK_INT >= 21 && windowDecorViewVisibility != null && windowDecorViewVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN > 0) {
            containerLayoutParams.setMargins(0, DensityUtils.getStatusBarHeight(activity), 0, 0)
        }

        container.layoutParams = containerLayoutParams
        containers[GlobalViewType.INTEGRAL_BALL] = container

        return container
    }

    /**
     * 设置积分小球的标题
     */
    fun setIntegralTitle(title: String?) {
        // The title is not kept anywhere; it reaches only a ball whose container already exists.
        if (title == null) return

        val container = getContainer(GlobalViewType.INTEGRAL_BALL) as? IntegralDragContainer
        val btn = container?.btn
        btn?.setPageTitle(title)
    }

    /**
     * 设置Integral控制器要监听的视频
     */
    fun setIntegralText(videoId: String?, source: String?) {
        // updateView runs first so the container can exist before binding. If it was never created
        // (flag off, showType NONE or no content view), the binding is skipped.
        if (videoId == null) return
        val viewTag = GlobalViewType.INTEGRAL_BALL
        updateView(viewTag)

        val container = getContainer(viewTag) as? IntegralDragContainer
        val btn = container?.btn
        btn?.bindVideo(videoId, source)
    }

    /**
     * 刷新积分小球的显示状态
     */
    fun refreshIntegralBall() {
        // Demotes a shown ball to HIDE and hides it; the reset notice by default releases its
        // bound video.
        resetView(GlobalViewType.INTEGRAL_BALL)
    }

    /**
     * 把SHOW降为HIDE后隐藏view
     * @param viewTag
     */
    private fun resetView(viewTag: GlobalViewType) {
        // SHOW becomes HIDE; HIDE and NONE stay as they are, so a NONE ball still is not created
        // by a later showView. The container is hidden in every case.
        var showType = getShowType(viewTag)
        if (showType == ShowType.SHOW) {
            showType = ShowType.HIDE
        }
        if (showType != null) {
            setShowType(viewTag, showType)
        }
        hideContainer(viewTag)
    }

    //更新显示view
    fun updateView(viewTag: GlobalViewType, view: View? = null) {
        // A missing flag counts as false; detaching an unattached container does nothing.
        if (viewFlags[viewTag] == true) {
            showView(viewTag, view)
        } else {
            detachContainer(viewTag)
        }
    }

    //隐藏view
    fun hideView(viewTag: GlobalViewType) {
        // showType is left unchanged, so on stop audio is hidden and onActivityStarted's
        // updateView shows it again.
        hideContainer(viewTag)
    }

    //禁止显示指定的typeView，并移出容器
    fun disableView(viewTag: GlobalViewType) {
        // The shared flag is cleared for every manager, but only this manager's container is
        // detached.
        viewFlags[viewTag] = false
        detachContainer(viewTag)
    }

    //显示view并处理一些通用逻辑
    fun showView(viewTag: GlobalViewType, view: View? = null) {
        // The shared flag is set to true even when the container ends up hidden or is not created.
        val activity = getActivity() ?: return
        viewFlags[viewTag] = true
        val showType = getShowType(viewTag)
        // NONE creates nothing: an existing container is hidden, and listeners get onViewHidden
        // with it or with null.
        if (showType == ShowType.NONE) {
            val container = hideAndGetContainer(viewTag)
            notifyViewHidden(viewTag, container)
        } else {
            // Without a content ViewGroup nothing is created, though the flag stays set.
            getRootView(activity) ?: return
            ensureContainer(activity, viewTag)
            // A view that already has a parent is not moved, so passing the same view again adds
            // nothing.
            if (view != null && view.parent == null) {
                containers[viewTag]?.addView(view)
            }

            // On a destroyed activity the container is created but neither attached nor given
            // pending data.
            if (!activity.isDestroyed) {
                if (showType == ShowType.SHOW) {
                    showContainer(viewTag)
                } else {
                    hideContainer(viewTag)
                }

                // Pending data is delivered after show or hide, so the receiver is already in
                // place.
                val tmpContainer = containers[viewTag]
                if (tmpContainer != null) {
                    deliverPageParams(viewTag, tmpContainer)
                }
            }
        }
    }

    //投放数据
    private fun deliverPageParams(viewTag: GlobalViewType, container: ViewGroup) {
        // remove hands each stored value over at most once; a container that is not a receiver
        // makes it vanish.
        pageParams.remove(viewTag)?.let {
            if (container is PageParamsReceiver) {
                container.receivePageParams(it)
            }
        }
    }

    //往rootView中投放container，本质就是addView操作，并为StatusBar留出间距。
    private fun showContainer(viewTag: GlobalViewType) {
        // Uses only the cached root, which showView fills before calling this.
        getRootView(null)?.let { root ->
            containers[viewTag]?.let { container ->
                if (container.parent == null) {
                    // The parent check stops repeated shows from adding the container twice.
                    root.addView(container)
                }

                // Both positions are window coordinates. A positive root height means the root has
                // been laid out. The margin is then set here too, besides the one from the
                // fullscreen flag at creation.
                val rootLocation = intArrayOf(0, 0)
                root.getLocationInWindow(rootLocation)

                val containerLocation = intArrayOf(0, 0)
                container.getLocationInWindow(containerLocation)

                //rootView和container都位于窗口顶部时，留出状态栏的高度
                if (root.height > 0 && rootLocation[1] <= 0 && containerLocation[1] <= 0) {
                    (container.layoutParams as? FrameLayout.LayoutParams)?.setMargins(0, DensityUtils.getStatusBarHeight(VisionApplication.getInstance()), 0, 0)
                }

                // Runs on every call, so onViewShown fires each time even if already visible.
                container.show()
                notifyViewShown(viewTag, container)
            }
        }
    }

    //隐藏container并通知reset
    private fun hideContainer(viewTag: GlobalViewType) {
        // No container means no reset notice.
        val container = hideAndGetContainer(viewTag) ?: return
        notifyViewReset(viewTag, container)
    }


    //从rootView中移出container
    private fun detachContainer(viewTag: GlobalViewType): Boolean {
        // Returns false and notifies nothing when the container was never created or is not
        // attached. The container object stays in containers, so showContainer can re-add it.
        val container = getContainer(viewTag) ?: return false
        val parentView = container.parent as? ViewGroup ?: return false
        parentView.removeView(container)
        notifyViewRemoved(viewTag, container)
        return true
    }

    private fun hideAndGetContainer(viewTag: GlobalViewType): ViewGroup? {
        val container = containers[viewTag]
        if (container != null) {
            container.hide()
            return container
        }
        return null
    }

    /**
     * A GlobalViewHost activity replaces DefaultGlobalViewListener entirely, so its own handlers
     * must do the audio release and video eject the defaults perform.
     */
    private fun notifyViewHidden(viewTag: GlobalViewType, ownerView: ViewGroup?) {
        val activity = getActivity() ?: return
        if (activity is GlobalViewHost) {
            activity.onViewHidden(viewTag, ownerView)
        } else {
            DefaultGlobalViewListener.onViewHidden(viewTag, ownerView)
        }
    }

    private fun notifyViewShown(viewTag: GlobalViewType, ownerView: ViewGroup?) {
        val activity = getActivity() ?: return
        if (activity is GlobalViewHost) {
            activity.onViewShown(viewTag, ownerView)
        } else {
            DefaultGlobalViewListener.onViewShown(viewTag, ownerView)
        }
    }

    private fun notifyViewRemoved(viewTag: GlobalViewType, ownerView: ViewGroup) {
        val activity = getActivity() ?: return
        if (activity is GlobalViewHost) {
            activity.onViewRemoved(viewTag, ownerView)
        } else {
            DefaultGlobalViewListener.onViewRemoved(viewTag, ownerView)
        }
    }

    private fun notifyViewReset(viewTag: GlobalViewType, ownerView: ViewGroup?) {
        val activity = getActivity() ?: return
        if (activity is GlobalViewHost) {
            activity.onViewReset(viewTag, ownerView)
        } else {
            DefaultGlobalViewListener.onViewReset(viewTag, ownerView)
        }
    }

    //为符合条件的Activity创建Manager，并随生命周期更新、隐藏和销毁
    class GlobalViewLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        /**
         * Excluded activities get no manager, so the other callbacks and getGlobalViewHelper do
         * nothing for them. The manager is in instances before bindManager runs.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity !is SplashActivity
                    && activity !is WXEntryActivity // WeChat
                    && activity !is ShadowActivity
                    && activity !is CSPushActivity // Push
                    && activity !is OpenInstallMiddleActivity
                    && activity !is UriSchemeProcessActivity
                    && activity !is SensorsSchemeActivity
            ) {
                val manager = GlobalViewManager(activity)
                instances[activity] = manager
                (activity as? GlobalViewHost)?.bindManager(manager)
            }
        }

        /**
         * Only audio is refreshed on start. The ball hidden on stop stays hidden until something
         * calls updateView, showView or setIntegralText for it.
         */
        override fun onActivityStarted(activity: Activity) {
            instances[activity]?.updateView(GlobalViewType.AUDIO)
        }

        //activity stop的时候隐藏Audio和积分小球
        override fun onActivityStopped(activity: Activity) {
            instances[activity]?.hideView(GlobalViewType.AUDIO)
            instances[activity]?.hideView(GlobalViewType.INTEGRAL_BALL)
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        /**
         * instances holds the Activity as a strong key, so removing it here drops the last
         * reference this code keeps; the manager then leaves the bus.
         */
        override fun onActivityDestroyed(activity: Activity) {
            instances.remove(activity)?.let {
                destroyInstance(it)
            }
        }
    }

}
