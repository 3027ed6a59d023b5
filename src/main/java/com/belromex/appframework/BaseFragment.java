/*
 * Base fragment tying LazyFragment's visibility callbacks to an optional presenter, EventBus
 * registration and a page-key check. onCreate fixes a per-instance uuid, restored from saved state
 * so it survives recreation, and builds the presenter through createPresenter. onCreateView
 * inflates getLayoutId, optionally wrapped by a StatusBarHelper; onViewCreated binds the title bar
 * and starts the presenter, and onDestroyView stops it. Each show registers on EventBus and
 * compares getPageKey with the stored value, and each hide unregisters, so login events are
 * handled only while visible. Lifecycle methods also report to the imported instrumentation
 * helpers.
 */
package com.belromex.appframework;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.appframework.flag.BoolHolder;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.mvpframework.presenter.FragmentPresenter;
import com.belromex.mvpframework.view.BaseView;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public abstract class BaseFragment<T extends LazyFragmentPresenter> extends LazyFragment implements
        BaseView, BackPressHelper.BackPressListener {


    /**
     * Set only when the view holds a TitleBar with id title_bar; otherwise null, and getPageTitle
     * falls back to the class name.
     */
    protected TitleBar titleBar;
    /**
     * Null unless createPresenter is overridden; every presenter call in this class is
     * null-guarded.
     */
    protected T presenter;
    /**
     * True only when this class made the registration, so onBeforeHide never unregisters one it
     * did not make.
     */
    private boolean registeredEventBus;
    /**
     * Assigned only when useStatusBar() is true; applyStatusBarColor falls back to the window when
     * it is absent or disabled.
     */
    private StatusBarHelper statusBarTint;
    /**
     * Random for a new instance; restored from STATE_FRAGMENT_UUID after recreation so the same
     * page keeps its id.
     */
    private String fragmentUuid;
    private boolean fragmentDestroyed;
    private boolean viewDestroyed;
    private boolean resumed;
    //页面key，再次展示或登录事件时与最新值比较，变化时通知子类
    private String pageKey;
    /**
     * 创建fragmentUuid
     */
    protected String createFragmentUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * True only when useStatusBar() is on and the created helper reports enabled; onCreateView
     * then may return the helper's container instead of the inflated view.
     */
    private boolean applyStatusBar(View view) {
        boolean result = false;
        if (useStatusBar()) {
            statusBarTint = createStatusBar(view);
            if (statusBarTint != null && statusBarTint.isEnabled()) {
                result = true;
            }
        }
        return result;
    }

    public String getPageTitle() {
        if (titleBar != null && titleBar.getTvTitle() != null) {
            return titleBar.getTvTitle().getText().toString();
        }
        return getClass().getSimpleName();
    }

    public final String getFragmentUuid() {
        return fragmentUuid;
    }

    public void onBackClick() {
        // getActivity() is passed unchecked, so the fragment must be attached here.
        BackPressHelper.popOrFinish(getActivity());
    }

    protected void hideSoftKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Does nothing when no view has focus.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final boolean isFragmentDestroyed() {
        return fragmentDestroyed;
    }

    /**
     * {@link #onDestroyView()}执行后 {@code true}
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}或{@link #onViewCreated(View, Bundle)}执行后 {@code false}
     */
    public final boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * 拦截Back 事件
     *
     * @return {@code true} 已处理
     */
    @Override
    public boolean interceptBackPressed() {
        // Reports the press as handled after popping or finishing, so BackPressHelper does not
        // repeat popOrFinish; a subclass returning false leaves the back step to the helper.
        BackPressHelper.popOrFinish(getActivity());
		return true;
    }

    public final boolean isPageResumed() {
        return resumed;
    }

    public void onPageHidden() {
        // Forwards only when the host is a BaseActivity; any other host makes this a no-op.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onPageHidden();
        }
    }

    protected StatusBarHelper createStatusBar(View view) {
        // isDarkStatusBar() picks the helper's mode; the bar is shown and tinted colorPrimaryDark,
        // and subclasses override this to change either.
        StatusBarHelper ret = new StatusBarHelper(view, isDarkStatusBar());
        ret.setStatusBarVisible(true);
        ret.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        return ret;
    }

    protected void bindTitleBar(@NonNull TitleBar titleBar) {
        // The left action runs onBackClick; the calls around it only report the click to the
        // instrumentation helpers.
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
		
    }

    protected final void applyStatusBarColor(int color) {
        // Tints through the wrapping helper when active; otherwise on API 21+ the window's status
        // bar is colored, and below that nothing changes.
        if (statusBarTint != null && statusBarTint.isEnabled()) {
            statusBarTint.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    public void hideLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }
	
    /**
     * Returning null runs the fragment without a presenter.
     */
    public T createPresenter() {
        return null;
    }
	
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(BaseFragment.this.getClass().getName());
        super.onCreate(savedInstanceState);
        fragmentDestroyed = false;
        // Runs before fragmentUuid is assigned and the presenter is built, so code here must not
        // rely on getFragmentUuid().
        onPreCreate(savedInstanceState);
        //read
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_FRAGMENT_UUID)) {
            fragmentUuid = savedInstanceState.getString(STATE_FRAGMENT_UUID);
        } else {
            fragmentUuid = createFragmentUuid();
        }
        presenter = createPresenter();
        NBSFragmentSession.fragmentOnCreateEnd(BaseFragment.this.getClass().getName());
    }

    /**
     * 在onCreate中、创建presenter之前调用
     */
    protected void onPreCreate(Bundle savedInstanceState) {
    }

     /**
      * The default reports the key as not consumed.
      */
     public boolean onKeyDown(KeyEvent event) {
     return false;
     }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment", container);
        viewDestroyed = false;

        // A layout id of 0 means no layout of its own: the framework default view is used, with no
        // status bar wrapping.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View view = inflater.inflate(layoutId, container, false);
            // The wrapper is returned only when it has no parent yet; otherwise the plain inflated
            // view is returned, as when the helper is disabled.
            if (applyStatusBar(view) && statusBarTint.getStatusBarContainer().getParent() == null) {
                ViewGroup parent = statusBarTint.getStatusBarContainer();
                NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.belromex.appframework.BaseFragment");
                return parent;
            }
            NBSFragmentSession.fragmentOnCreateViewEnd(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment");
            return view;
        } else {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            NBSFragmentSession.fragmentOnCreateViewEnd(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment");
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        fragmentDestroyed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before stopping the presenter, so its onFragmentStop already sees isViewDestroyed()
        // as true; this pairs with onFragmentStart in onViewCreated.
        viewDestroyed = true;
        if (presenter != null) {
            presenter.onFragmentStop(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            // super has already run LazyFragment's dispatch, so show/hide callbacks fire before
            // this hook; isAdded() is passed as ready.
            presenter.onVisibilityChanged(hidden, isAdded());
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    @NonNull
    protected String getPageKey() {
        // With the default empty key, checkPageKey never fires unless a subclass returns a
        // different value.
        return "";
    }

    /**
     * 点登登录，如果刷新了pageKey不同，通知子类处理
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginEvent(BoolHolder event) {
        // Only a visible page compares keys here; a hidden page catches up in checkPageKey on its
        // next show.
        if (isFragmentVisible()) {
            checkPageKey();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(BaseFragment.this.getClass().getName(), isVisible());
        super.onPause();
        // Cleared after super.onPause, so hide callbacks dispatched from LazyFragment still see
        // isPageResumed() as true.
        resumed = false;
    }

    public boolean dispatchTouch(MotionEvent event) {
        // The default does not consume the event.
        return false;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment");
        super.onResume();
        // Set after super.onResume, so show callbacks dispatched from LazyFragment.onResume still
        // see isPageResumed() as false.
        resumed = true;
        NBSFragmentSession.fragmentSessionResumeEnd(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment");
    }
	
    /**
     * Bundle key shared by onSaveInstanceState and the restore in onCreate.
     */
    private static final String STATE_FRAGMENT_UUID = "tag_fragment_uuid_666";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //write
        outState.putString(STATE_FRAGMENT_UUID, fragmentUuid);
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment");
        super.onStart();

        NBSFragmentSession.fragmentStartEnd(BaseFragment.this.getClass().getName(), "com.belromex.appframework.BaseFragment");
    }
	
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // After super, pageKey is snapshotted as the baseline that checkPageKey compares against
        // on each show and login event.
        super.onViewCreated(view, savedInstanceState);

        // 计算页面key
        pageKey = getPageKey();
        viewDestroyed = false;

        // A view with this id that is not a TitleBar is ignored.
        View rv = view.findViewById(R.id.title_bar);
        if (rv instanceof TitleBar) {
            titleBar = (TitleBar) rv;
            bindTitleBar(titleBar);
        }

        if (presenter != null) {
            // Started once per view, matched by onFragmentStop in onDestroyView.
            presenter.onFragmentStart(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, BaseFragment.this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null) {
            // Called after super has dispatched visibility, with isAdded() as the ready flag.
            presenter.onUserVisibleHintChanged(isVisibleToUser, isAdded());
        }
    }

    /**
     * 由{@link LazyFragment}在页面变为不可见时调用
     */
    @Override
    protected void onBeforeHide(@NonNull VisibilityReason reason) {
        super.onBeforeHide(reason);
        if (presenter != null) {
            // onBeforeHide runs on every hide, so the presenter is told before EventBus is
            // dropped; onAfterHide runs only on the first hide, per LazyFragment.
            presenter.onInvisible();
        }
        if (registeredEventBus) {
            registeredEventBus = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAfterHide(LazyFragment.VisibilityReason reason) {
        super.onAfterHide(reason);
        if (presenter != null) {
            presenter.onAfterHide();
        }
    }

    @Override
    protected void onBeforeShow(LazyFragment.VisibilityReason reason) {
        super.onBeforeShow(reason);
        if (presenter != null) {
            presenter.onBeforeShow();
        }
    }

    /**
     * 由{@link LazyFragment}在页面变为可见时调用
     */
    @Override
    protected void onAfterShow(@NonNull VisibilityReason reason) {
        super.onAfterShow(reason);

        if (presenter != null) {
            presenter.onVisible();
        }

        // The isRegistered check avoids EventBus rejecting a second register on a repeated show;
        // the flag is set only when this call registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            registeredEventBus = true;
            EventBus.getDefault().register(this);
        }

        // Catches key changes made while hidden, when login events were not delivered because the
        // fragment was unregistered.
        checkPageKey();
    }

    /**
     * 检测页面来源变化
     */
    private void checkPageKey() {
        // Needs pageKey already set in onViewCreated. E.g. stored "" and getPageKey() now "u1":
        // stored becomes "u1" and onPageKeyLoaded runs; a later "" runs onPageKeyCleared; an
        // unchanged key runs neither.
        String pk = getPageKey();
        if (!pageKey.equals(pk)) {
            pageKey = pk;
            if (!TextUtils.isEmpty(pageKey)) {
                onPageKeyLoaded();
            } else {
                onPageKeyCleared();
            }
        }
    }

    /**
     * pageKey加载
     */
    protected void onPageKeyLoaded() {
    }

    /**
     * pageKey被清除
     */
    protected void onPageKeyCleared() {
    }

    /**
     * 是否用状态栏布局包裹页面
     */
    protected boolean useStatusBar() {
        // Pages are not wrapped unless a subclass returns true.
        return false;
    }

     /**
     * 状态栏字体黑色，用于背景是白色，不沉浸式的页面
     */


    protected boolean isDarkStatusBar() {
        // Passed to StatusBarHelper in createStatusBar.
        return false; //界面白色背景用黑色状态栏，--不过要注意难看
    }
}
