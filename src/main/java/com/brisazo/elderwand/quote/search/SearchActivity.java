/*
 * Hosts the stock search screen, where a title bar with an edit box sits above a container that
 * switches between page 0 (SearchFragment) and page 1 (SearchResultFragment). Typing is debounced
 * through a Handler and then sent to SearchPresenter, which calls back showStocks, showEmpty or
 * showError, and each of those brings page 1 forward. Clearing the text returns to page 0.
 * pageIndex tracks the visible page and is kept across recreation through the saved state bundle.
 * A touch anywhere in the container hides the keyboard.
 */
package com.brisazo.elderwand.quote.search;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.search.fragment.SearchFragment;
import com.brisazo.elderwand.quote.search.fragment.SearchResultFragment;
import com.brisazo.elderwand.quote.support.FragmentSwitcher;
import com.brisazo.elderwand.quote.support.widget.TouchLocationLinearLayout;
import com.brisazo.visionapp.router.UserModule;
import com.belromex.skin.SkinManager;

import java.lang.reflect.Field;
import java.util.List;

@NBSInstrumented
public class SearchActivity extends QBaseActivity<SearchPresenter> implements SearchView, TextWatcher, TouchLocationLinearLayout.TouchLocationListener {
    /**
     * Index of the page on screen: 0 for the search page, 1 for results. It starts at 0 unless
     * restored, and is rewritten on every page switch so onSaveInstanceState stores the current
     * one.
     */
    private int pageIndex;

    /**
     * Needs the views bound first because it uses searchTitleBar and touchContainer. It only
     * restores pageIndex; showing that page is left to onCreate once fragmentSwitcher exists.
     */
    private void setupViews(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("key_page_index");
        }
        isFromTarget = getIntent().getBooleanExtra("key_is_from_target", false);
        searchTitleBar.getEditText().addTextChangedListener(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Opens the keyboard for the edit box as soon as the screen is set up; onTouchDown is what
        // closes it.
        imm.showSoftInput(searchTitleBar.getEditText(), InputMethodManager.SHOW_FORCED);
        touchContainer.setTouchLocCallBack(this);
    }

    /**
     * The order of adding fixes the page numbers used elsewhere: SearchFragment is page 0 and
     * SearchResultFragment page 1, both placed in R.id.fl_container.
     */
    private void addFragments() {
        Fragment searchFragment = new SearchFragment();
        Fragment fragment = new SearchResultFragment();
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.fl_container);
        fragmentSwitcher.add(searchFragment, SearchFragment.class.getSimpleName());
        fragmentSwitcher.add(fragment, SearchResultFragment.class.getSimpleName());
    }

    /**
     * Runs from the debounced runnable on the main thread; the outcome comes back later through
     * showStocks, showEmpty or showError.
     */
    private void search(String key) {
        presenter.search(UserModule.Companion.getModule().getUserToken(), key);
    }

    @Override
    public void showStocks(List<Stock> stocks) {
        // Page 1 is the search result fragment
        fragmentSwitcher.show(1);
        pageIndex = 1;
        // The null check means a missing fragment only leaves page 1 shown without the new list.
        Fragment fragment = fragmentSwitcher.getFragment(1);
        if (fragment != null) {
            SearchResultFragment resultFragment = (SearchResultFragment) fragment;
            resultFragment.showStocks(stocks);
        }
    }

    @BindView(R.id.title_bar)
    SearchTitleBar searchTitleBar;

    @BindView(R.id.touch_container)
    TouchLocationLinearLayout touchContainer;

    private FragmentSwitcher fragmentSwitcher;
    private Unbinder unbinder;
    /**
     * Main-thread Handler that holds at most one pending search, since afterTextChanged clears it
     * before posting.
     */
    private Handler handler = new Handler();
    /**
     * Read once from the "key_is_from_target" intent extra, false when absent, and exposed through
     * isFromTarget().
     */
    private boolean isFromTarget = false;

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    public boolean isFromTarget() {
        return isFromTarget;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_search);
        // Binding must come before setupViews, which uses the bound title bar and touch container.
        unbinder = ButterKnife.bind(this);
        // setupViews restores pageIndex before addFragments builds fragmentSwitcher, so the show
        // call below opens the saved page after recreation, or page 0 on a fresh start.
        setupViews(savedInstanceState);
        addFragments();
        fragmentSwitcher.show(pageIndex);
        // Set the cursor drawable by reflection to follow the active skin
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Runs only up to Android P. If the private field lookup or write fails, the exception
            // is printed and ignored, and the default cursor stays.
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                // Picks the dark cursor when a skin is active and the normal one otherwise.
                f.set(searchTitleBar.getEditText(), SkinManager.getInstance().isSkinActive() ? R.drawable.dark_bg_search_cursor : R.drawable.bg_search_cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean isSkinEnabled() {
        return false;
    }

    @Override
    protected boolean isSkinDisabledOnResume() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Drops any pending debounced search so it cannot call the presenter after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pageIndex is updated whenever a page is shown, so the value written back is the
        // current page.
        outState.putInt("key_page_index", pageIndex);
    }

    @Override
    public void showEmpty() {
        // An empty result still switches to page 1 but passes no list; the result fragment only
        // gets hideLoading.
        fragmentSwitcher.show(1);
        pageIndex = 1;
        Fragment fragment = fragmentSwitcher.getFragment(1);
        if (fragment != null) {
            SearchResultFragment resultFragment = (SearchResultFragment) fragment;
            resultFragment.hideLoading();
        }
    }

    @Override
    public void showError() {
        // Same handling as showEmpty, so the screen reacts to an error exactly as to an empty
        // result.
        fragmentSwitcher.show(1);
        pageIndex = 1;
        Fragment fragment = fragmentSwitcher.getFragment(1);
        if (fragment != null) {
            SearchResultFragment resultFragment = (SearchResultFragment) fragment;
            resultFragment.hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Cancels the search posted for the previous keystroke before handling the new text.
        handler.removeCallbacksAndMessages(null);
        // Empty text shows page 0 at once and sends no request. For example, deleting the last
        // character also cancels a search that was still waiting.
        if (TextUtils.isEmpty(editable)) {
            fragmentSwitcher.show(0);
            pageIndex = 0;
        } else {
            // Debounce the search while the user is typing
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // editable is read when the runnable fires. For example, typing "a" then "b"
                    // within 500 ms removes the first post, so a single search for "ab" runs 500
                    // ms after the "b".
                    search(editable.toString());
                }
            }, 500);
        }
    }

    @Override
    public void onTouchDown(float x, float y) {
        // Any touch in the container closes the keyboard; the coordinates are not used.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchTitleBar.getEditText().getWindowToken(), 0);
    }

    /**
     * The instrumentation calls in these lifecycle overrides report to the monitoring library
     * around each super call and do not change the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
