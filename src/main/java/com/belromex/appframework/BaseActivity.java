package com.belromex.appframework;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belromex.appframework.dialog.DialogCallback;
import com.belromex.appframework.dialog.DialogHandler;
import com.belromex.appframework.dialog.LoadingDialog;
import com.belromex.appframework.dialog.MessageDialog;
import com.belromex.appframework.dialog.SimpleDialog;
import com.belromex.appframework.flag.BoolHolder;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.mvpframework.presenter.ActivityPresenter;
import com.belromex.mvpframework.view.BaseView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for MVP activities, the activity side of {@link BaseFragment}: creates the presenter,
 * registers the page with {@link AppManager} (the app asks it for the top page), handles back
 * through {@link BackPressHelper}, hosts fragments in {@code R.id.fragment_container}, and shows
 * the loading and confirm dialogs of the page.
 */
public class BaseActivity<T extends ActivityPresenter> extends AppCompatActivity implements
        BaseView, BackPressHelper.BackPressListener {

    protected T presenter;
    protected TitleBar titleBar;
    private final BackPressHelper backPressHelper = new BackPressHelper();
    private MessageDialog loadingDialog;
    private boolean activityDestroyed;
    //页面key，再次展示或登录事件时与最新值比较，变化时通知子类
    private String pageKey = "";

    /**
     * Default null; every presenter call in this class is null-guarded, so an activity without a
     * presenter is allowed.
     */
    public T createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityDestroyed = false;
        AppManager.getInstance().pushActivity(this);
        pageKey = getPageKey();
        presenter = createPresenter();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // A view with id title_bar that is not a TitleBar is ignored.
        View view = findViewById(R.id.title_bar);
        if (view instanceof TitleBar) {
            titleBar = (TitleBar) view;
            bindTitleBar(titleBar);
        }
    }

    protected void bindTitleBar(@NonNull TitleBar titleBar) {
        titleBar.setLeftAction(v -> handleBack());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches key changes that happened while the page was in the background, for example a login.
        checkPageKey();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        activityDestroyed = true;
        AppManager.getInstance().removeActivity(getTaskId(), this);
    }

    public final boolean isActivityDestroyed() {
        return activityDestroyed || isFinishing();
    }

    /** The page's title: the title bar's text, else the class name. */
    @NonNull
    public String getTitleText() {
        if (titleBar != null && titleBar.getTvTitle() != null
                && !TextUtils.isEmpty(titleBar.getTvTitle().getText())) {
            return titleBar.getTvTitle().getText().toString();
        }
        return getClass().getSimpleName();
    }

    // ---- page key ----

    @NonNull
    protected String getPageKey() {
        // An empty key means no key; checkPageKey treats a change to empty as cleared.
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginEvent(BoolHolder event) {
        checkPageKey();
    }

    private void checkPageKey() {
        String pk = getPageKey();
        if (!pageKey.equals(pk)) {
            pageKey = pk;
            if (!TextUtils.isEmpty(pageKey)) {
                onPageKeyEntered();
            } else {
                onPageKeyCleared();
            }
        }
    }

    /** pageKey加载 */
    protected void onPageKeyEntered() {
    }

    /** pageKey被清除 */
    protected void onPageKeyCleared() {
    }

    // ---- back ----

    /** Whether this page keeps back for itself (a home page with tabs); fragments read it. */
    public boolean isBackInterceptable() {
        return false;
    }

    /** Whether a back press may close this page at all. */
    protected boolean allowBackPress() {
        return true;
    }

    /**
     * Default lets {@link BackPressHelper} finish the page; return true to keep it open.
     */
    @Override
    public boolean interceptBackPressed() {
        return false;
    }

    /** Hides the keyboard, gives the top fragment the back press, then pops or finishes. */
    public void handleBack() {
        backPressHelper.handleBack(this);
    }

    @Override
    public void onBackPressed() {
        if (allowBackPress()) {
            handleBack();
        }
    }

    // ---- fragments in R.id.fragment_container ----

    public void addFragment(@NonNull Fragment fragment) {
        FragmentHelper.addOrShowInContainer(getSupportFragmentManager(), fragment);
    }

    public void replaceFragment(@NonNull Fragment fragment, boolean addToBackStack) {
        FragmentHelper.replaceInContainerWithBackStack(getSupportFragmentManager(), fragment, addToBackStack);
    }

    @Nullable
    public Fragment getContainerFragment() {
        FragmentManager manager = getSupportFragmentManager();
        return FragmentHelper.getContainerFragment(manager);
    }

    // ---- status bar ----

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    // ---- dialogs ----

    /** The dialog {@link #showLoading()} shows; subclasses give their own look. */
    protected MessageDialog createLoadingDialog() {
        return new LoadingDialog(this);
    }

    public void showLoading() {
        if (isActivityDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Called when a page of this activity is hidden: its loading state goes with it. */
    public void onPageHidden() {
        hideLoading();
    }

    /** Whether the page uses the framework's default window style. */
    protected boolean useDefaultStyle() {
        return true;
    }

    /** The confirm dialog {@link #showConfirmDialog} fills in. */
    protected DialogHandler createDialogHandler() {
        return new SimpleDialog(this);
    }

    public void showConfirmDialog(String title, String message, DialogCallback callback) {
        if (isActivityDestroyed()) {
            return;
        }
        DialogHandler handler = createDialogHandler();
        handler.setTitle(title);
        handler.setMessage(message);
        handler.setCallback(callback);
        handler.show();
    }
}
