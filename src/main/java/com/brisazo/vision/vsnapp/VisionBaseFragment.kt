/*
 * Base fragment that adds shared behaviour on top of BaseFragment: an integral ball bound on show,
 * a float observable tied to a scrollable child, deferred state restore, a one-shot login callback
 * and a per-fragment flag in VisionApplication.flags. The flag is set to false in onViewCreated,
 * checked in onAfterShowCompat to fire onLoginStateChanged once, and removed in onDestroyView.
 * Subclasses customise the behaviour through hooks such as needFloat, getScrollableView,
 * getBallAction and the show methods.
 */
package com.brisazo.vision.vsnapp

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.common.audio.ShowType
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.me.LoginDialogClosedEvent
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.helper.GuideViewHelper
import com.brisazo.vision.vsnapp.support.helper.HomeRefreshHelper
import com.brisazo.vision.vsnapp.support.message.IMClientProxy
import com.brisazo.vision.vsnapp.support.widget.IntegralInfo
import com.brisazo.vision.vsnapp.support.widget.VisionWebView
import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.mvvmframework.ViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** Fragment 的共同基类 */
open class VisionBaseFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>() {

  /**
   * A missing key counts as false. The fragment must be attached, because activity is dereferenced
   * with !!.
   */
  open fun isUuidFlagSet() = (activity!!.applicationContext as VisionApplication).flags[getFragmentUuid()] ?: false

  protected val refreshHelper by lazy { HomeRefreshHelper() }

  private val TAG = "${javaClass.simpleName}@${Integer.toHexString(hashCode())}"

  fun resumeHelper() {
    getPageHelper()?.slideIn()
  }

  fun pauseHelper() {
    getPageHelper()?.slideOut()
  }

  protected open fun needFloat(): Boolean = false

  /**
   * Called when the fragment hides. It does nothing when getBallAction returns null; otherwise the
   * integral ball is refreshed.
   */
  protected open fun refreshTopBar() {
    val type = getBallAction() ?: return
    activity?.getGlobalViewHelper()?.run {
      refreshIntegralBall()
    }
  }

  protected open fun watchIntegralType(): WatchIntegralType {
    return WatchIntegralType.VIDEO
  }

  private var pendingParcelable: Parcelable? = null

  protected open fun getScrollableView(): View? = null

  /**
   * The key is this fragment's string form plus methodId. The flag is set before action runs, so
   * an action that throws is not run again for the same key.
   */
  fun runOnce(methodId: String, action: () -> Unit) {
    val key = "$this#$methodId"
    val shown = AppUtil.shownFlags[key] ?: false
    if (!shown) {
      AppUtil.shownFlags[key] = true
      action.invoke()
    }
  }

  /**
   * The isRegistered check prevents a double registration, which EventBus rejects with an
   * exception; unregisterEventBus uses the same guard.
   */
  protected fun registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this@VisionBaseFragment)) {
      EventBus.getDefault().register(this@VisionBaseFragment)
    }
  }

  protected open fun onRestoreState(data: Parcelable) {
  }

  override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
    super.onBeforeShow(visibleType)
  }

  override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
    super.onBeforeHide(visibleType)
    refreshTopBar()
    floatObservable?.resetScrollState()
  }

  fun setLoginCall(loginCall: () -> Unit) {
    this.loginCall = loginCall
  }

  private var loginCall: (() -> Unit)? = null

  /**
   * LOADING hides the page through onPageHidden. EMPTY, ERROR and CONTENT call the matching show
   * hook, and null does nothing.
   */
  protected open fun showState(oldState: ViewState?) {
    when (oldState) {
      ViewState.LOADING -> onPageHidden()
      ViewState.EMPTY -> {
        showEmpty()
      }
      ViewState.ERROR -> {
        showError()
      }
      ViewState.CONTENT -> {
        showContent()
      }
      else -> {

      }
    }
  }

  /**
   * The flag is reset to false before onLoginStateChanged runs, so each time it is set, the
   * callback fires only once.
   */
  override fun onAfterShowCompat() {
    super.onAfterShowCompat()
    if (isUuidFlagSet()) {
      (activity!!.applicationContext as VisionApplication).flags[getFragmentUuid()] = false
      onLoginStateChanged()
    }
  }

  protected fun unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this@VisionBaseFragment)) {
      EventBus.getDefault().unregister(this@VisionBaseFragment)
    }
  }

  /**
   * Every show binds the integral ball, checks the IM connection and notifies refreshHelper.
   */
  override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
    super.onAfterShow(visibleType)
    bindIntegralBall()
    IMClientProxy.checkConnection()
    refreshHelper.onFragmentResume(this)
  }

  protected open fun getBallAction(): ShowType? = null

  /**
   * A null parcelable is ignored. Without a view, or when shouldRestoreState is false, the state
   * waits in pendingParcelable until restorePendingState, and a later deferred call replaces an
   * earlier pending one.
   */
  fun restoreState(parcelable: Parcelable?) {
    parcelable ?: return
    if (view == null || !shouldRestoreState()) {
      // Defer restoring state.
      this.pendingParcelable = parcelable
    } else {
      onRestoreState(parcelable)
    }
  }

  protected open fun shouldRestoreState(): Boolean {
    return true
  }

  /**
   * Logged in gives the user id; logged out, or logged in with a null id, gives an empty string.
   */
  override fun getPageKey(): String {
    return if (UserHelper.isLogin()) {
      UserHelper.getUser().userId ?: ""
    } else {
      ""
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    if (needFloat()) {
      initFloatObservable()
    }
  }

  /**
   * Removes this fragment's flag, drops the pending login callback, and releases the float
   * observable.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    (requireActivity().applicationContext as VisionApplication).flags.remove(getFragmentUuid())
    loginCall = null
    floatObservable?.release()
    floatObservable = null
  }

  protected open fun getPageHelper(): GuideViewHelper? = null

  /**
   * Delivered only while the fragment is registered through registerEventBus. If the dialog closes
   * while the fragment is resumed and the user is still logged out, the pending callback is
   * discarded so it never runs on a later login.
   */
  @Subscribe
  fun onLoginDialogClosed(event: LoginDialogClosedEvent) {
    if (isResumed && (!isLoggedIn())) {
      loginCall = null
    }
  }

  open fun onLoginStateChanged() {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (VisionApplication.getInstance()).flags[getFragmentUuid()] = false
  }

  protected fun restorePendingState() {
    pendingParcelable?.let { parcelable: Parcelable ->
      // If non-null then there is a saved state that needs to be restored.
      this.pendingParcelable = null

      onRestoreState(parcelable)
    }
  }

  /**
   * The observable binds to a VisionWebView or a RecyclerView; any other view, or null, leaves it
   * unbound. onFloatObservableReady is called in every case.
   */
  protected fun initFloatObservable() {
    floatObservable = HomeFloatObservable(this)
    floatObservable?.apply {
      when (getScrollableView()) {
        is VisionWebView -> {
          bindWebView(getScrollableView() as VisionWebView)
        }
        is RecyclerView -> {
          bindRecyclerView(getScrollableView() as RecyclerView)
        }
        else -> {
        }
      }
    }
    onFloatObservableReady(floatObservable)
  }

  protected open fun onFloatObservableReady(observable: HomeFloatObservable?) {

  }

  /** HomeFloatObservable calls these on the home page that hosts a scrolling child. */
  open fun onHomeScrollStarted() {
  }

  open fun onHomeScrollStopped() {
  }

  private var floatObservable: HomeFloatObservable? = null

  /**
   * Without a ball action nothing is bound. Otherwise the ball's show type and page params are set
   * from pageTitle and watchIntegralType, which defaults to VIDEO.
   */
  protected open fun bindIntegralBall() {
    val type = getBallAction() ?: return
    activity?.getGlobalViewHelper()?.let { globalViewManger ->
      globalViewManger.setShowType(GlobalViewType.INTEGRAL_BALL, type)
      val info = IntegralInfo(pageTitle, watchIntegralType())
      globalViewManger.setPageParams(GlobalViewType.INTEGRAL_BALL, info)
    }
  }

  /// //login call
  fun invokeLoginCall() {
    // The callback is cleared after it runs, so each callback given to setLoginCall runs at most
    // once.
    loginCall?.invoke()
    loginCall = null
  }

  open fun showError() {

  }

  open fun showEmpty() {

  }

  open fun showContent() {

  }

  fun isLoggedIn(): Boolean {
    return UserHelper.isLogin()
  }
}
