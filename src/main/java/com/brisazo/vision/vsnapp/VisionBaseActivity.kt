/*
 * Adds shared behaviour on top of BaseActivity for the app's pages. Every touch first goes through
 * a SwipeBackHelper, created on the first touch, before normal dispatch. As a GlobalViewHost it
 * reacts to the audio and integral-ball floating views. At creation it sets status-bar icons,
 * transition timing, the app message subscription, auto-login and a signature check. A
 * pending-action slot is cleared on destroy, or when the login dialog closes without a login, and
 * runOnceForMethod keeps per-page run-once flags in AppUtil.shownFlags.
 */
package com.brisazo.vision.vsnapp

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewHost
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.me.LoginDialogClosedEvent
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.SignatureChecker
import com.brisazo.vision.vsnapp.support.dialog.VisionLoadingDialog
import com.brisazo.vision.vsnapp.support.message.IMClientProxy
import com.brisazo.vision.vsnapp.support.widget.AudioDragContainer
import com.brisazo.vision.vsnapp.support.widget.IntegralDragContainer
import com.brisazo.vision.vsnapp.support.widget.IntegralInfo
import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.dialog.MessageDialog
import com.belromex.mvpframework.presenter.ActivityPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class VisionBaseActivity<T : ActivityPresenter<*>> : BaseActivity<T>(), com.aitangba.swipeback.SlideBackManager, GlobalViewHost {

    private var swipeBackHelper: com.aitangba.swipeback.SwipeBackHelper? = null
    /**
     * Run and cleared by invokePendingAction; nothing in this class assigns it.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Class name plus the hex hash code, for example MainActivity@1a2b3c, so two live instances of
     * one page get different ids.
     */
    val pageId = "${javaClass.simpleName}@${Integer.toHexString(hashCode())}"

    /**
     * Empty when logged out or when the user id is null, so every such state shares one key.
     */
    override fun getPageKey(): String = if (UserHelper.isLoginUser()) UserHelper.user.userId ?: "" else ""

    /**
     * The check is needed because EventBus throws when the same subscriber is registered twice.
     */
    protected fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Both answers are false, so swipe-back is off unless a subclass overrides them.
     */
    override fun supportSlideBack(): Boolean = false

    override fun canBeSlideBack(): Boolean = false

    override fun getSlideActivity(): Activity = this

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    /**
     * If the helper consumes the event, the activity's own dispatch is skipped. The result is true
     * when either side handled the event. Any exception thrown during dispatch, including one from
     * a child view, is caught and reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (swipeBackHelper == null) {
                swipeBackHelper = com.aitangba.swipeback.SwipeBackHelper(this)
            }
            val helper = swipeBackHelper
            if ((helper == null || !helper.processTouchEvent(ev)) && !super.dispatchTouchEvent(ev)) {
                return false
            }
            true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Ends any swipe in progress and drops the helper; a touch arriving later creates a new one.
     */
    override fun finish() {
        swipeBackHelper?.finishSwipeImmediately()
        swipeBackHelper = null
        super.finish()
    }

    /**
     * Null means the page shows no integral ball, and bindManager then sets no show type.
     */
    protected open fun getIntegralBallView(): ShowType? = null

    /** Pages that colour the status bar (and want dark icons on it) say so here. */
    open fun useStatusBarColor(): Boolean = false

    open fun isStatusBarDark(): Boolean = false

    /** Shows the fragment in R.id.fragment_container in place of the one there. */
    fun replaceFragmentWithOptions(target: Fragment, tag: String?, addToBackStack: Boolean, allowStateLoss: Boolean) {
        FragmentHelper.replaceFragmentWithOptions(supportFragmentManager, R.id.fragment_container, target, tag,
                addToBackStack, allowStateLoss, true)
    }

    /** The page's one fragment in R.id.fragment_container, under its tag. */
    fun pushFragment(target: Fragment, tag: String) = replaceFragmentWithOptions(target, tag, false, false)

    override fun bindManager(globalViewHelper: GlobalViewManager) {
        getIntegralBallView()?.let {
            globalViewHelper.setShowType(GlobalViewType.INTEGRAL_BALL, it)
        }
    }

    override fun createLoadingDialog(): MessageDialog = VisionLoadingDialog(this)

    /**
     * The audio view refreshes its button; the integral ball receives this page's title and
     * container type.
     */
    override fun onViewShown(viewTag: GlobalViewType, container: ViewGroup?) {
        if (GlobalViewType.AUDIO == viewTag && container is AudioDragContainer) {
            container.btn?.refresh()
        } else if (viewTag == GlobalViewType.INTEGRAL_BALL && container is IntegralDragContainer) {
            container.receivePageParams(IntegralInfo(getTitleText(), getDefaultContainerType()))
        }
    }

    /**
     * Sent to the integral ball in onViewShown; subclasses override it to report another type.
     */
    protected open fun getDefaultContainerType(): WatchIntegralType = WatchIntegralType.VIDEO

    /**
     * Removing the audio view releases the shared player.
     */
    override fun onViewRemoved(viewTag: GlobalViewType, container: ViewGroup) {
        if (GlobalViewType.AUDIO == viewTag) {
            AudioPlayerManager.release()
        }
    }

    /**
     * Hiding the audio view sets paused to false; hiding the integral ball releases its video.
     */
    override fun onViewHidden(viewTag: GlobalViewType, container: ViewGroup?) {
        if (GlobalViewType.AUDIO == viewTag) {
            AudioPlayerManager.setPaused(false)
        } else if (viewTag == GlobalViewType.INTEGRAL_BALL && container is IntegralDragContainer) {
            container.btn?.releaseVideo()
        }
    }

    override fun onViewReset(viewTag: GlobalViewType, container: ViewGroup?) {
        if (viewTag == GlobalViewType.INTEGRAL_BALL && container is IntegralDragContainer) {
            container.btn?.releaseVideo()
        }
    }

    private fun configureSharedElementTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.sharedElementEnterTransition?.setDuration(300L)
            window?.sharedElementReturnTransition?.setDuration(300L)?.setInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    /**
     * Status-bar mode is applied right after super.onCreate so the hooks a subclass overrides
     * decide the icon colour.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a page that colours the status bar chooses dark or light icons on it
        if (useStatusBarColor()) StatusBarHelper.setStatusBarLightMode(this, isStatusBarDark())
        configureSharedElementTransition()
        // SplashActivity does not start the app-wide message subscription here.
        if (this !is SplashActivity) {
            AppGlobalMessageListener.initAppMessageSub(false)
        }
        LoginHelper.autoLoginIfNeeded()
        // A signature mismatch only shows a dialog; onCreate carries on.
        if (!SignatureChecker.checkSignature(this, AppUtil.getSignatureHash())) {
            SignatureChecker.showSignatureErrorDialog(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingAction = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Every resume refreshes quote connections and checks the IM connection.
     */
    override fun onResume() {
        super.onResume()
        QuoteManager.getInstance().refreshConnections()
        IMClientProxy.checkConnection()
    }

    /**
     * Cleared after it runs, so a stored action runs at most once.
     */
    fun invokePendingAction() {
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * Delivered only while the page is registered through registerEventBus. Closing the dialog
     * without logging in drops the pending action; after a login it is kept.
     */
    @Subscribe
    fun onLoginDialogClosed(event: LoginDialogClosedEvent) {
        if (!isLoggedIn()) {
            pendingAction = null
        }
    }

    fun isLoggedIn() = UserHelper.isLoginUser()

    /**
     * The key joins the activity's toString with methodId, for example
     * com.x.MainActivity@1a2b#guide. A recreated activity has a new toString, so the action can
     * run again there.
     */
    fun runOnceForMethod(methodId: String, action: () -> Unit) {
        val flagKey = "${this}#${methodId}"
        if (AppUtil.shownFlags[flagKey] != true) {
            AppUtil.shownFlags[flagKey] = true
            action.invoke()
        }
    }
}
