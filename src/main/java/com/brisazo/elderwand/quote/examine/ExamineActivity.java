/*
 * Runs the stock search screen. It holds a content page and a search results page in one container
 * and switches between them as the search box text changes. Typing is debounced by 500 ms before
 * the presenter is asked to search. The presenter then calls back with results, an empty result or
 * an error, and each of these brings the results page forward. A touch anywhere in the touch
 * container hides the keyboard. Tapping a stock opens its detail page in a web view.
 */
package com.brisazo.elderwand.quote.examine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.examine.content.ContentFragment;
import com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment;
import com.brisazo.elderwand.quote.search.SearchTitleBar;
import com.brisazo.elderwand.quote.support.FragmentSwitcher;
import com.brisazo.elderwand.quote.support.webview.WebViewIntents;
import com.brisazo.elderwand.quote.support.widget.TouchLocationLinearLayout;
import com.brisazo.visionapp.router.UserModule;

import java.util.List;

/**
 * 功能说明：搜索界面。
 */

@NBSInstrumented
public class ExamineActivity extends QBaseActivity<ExaminePresenter> implements ExamineView, TouchLocationLinearLayout.TouchLocationListener, TextWatcher {

    @BindView(R.id.title_bar)
    SearchTitleBar searchTitleBar;
    @BindView(R.id.touch_container)
    TouchLocationLinearLayout touchContainer;

    /**
     * Created in initFragments, which must run before initListeners or any view callback uses it.
     */
    FragmentSwitcher fragmentSwitcher;
    private Unbinder unbinder;

    /**
     * These indexes follow the order in which initFragments adds the fragments: the content page
     * is added first and the results page second.
     */
    private int searchResultIndex = 1;
    private int contentIndex = 0;

    /**
     * Posts delayed searches on the main thread. Its queue is cleared on each text change and on
     * destroy.
     */
    private Handler handler = new Handler();

    private void initFragments() {
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.fl_container);
        fragmentSwitcher.add(new ContentFragment(), ContentFragment.class.getSimpleName());
        fragmentSwitcher.add(new ExSearchResultFragment(), ExSearchResultFragment.class.getSimpleName());
        fragmentSwitcher.show(contentIndex);
    }

    private void initListeners() {

        touchContainer.setTouchLocCallBack(this);
        searchTitleBar.getEditText().addTextChangedListener(this);
        fragmentSwitcher.show(contentIndex);
    }

    private void openStockDetail(Stock stock) {
        if (null == stock) return;
        // The stock's market code is the only value passed to the detail page intent.
        startActivity(WebViewIntents.examineStockIntent(this, stock.getMarketCode()));
    }

    private void searchKeyword(Editable editable) {
        String keyword = editable.toString();
        doSearch(keyword);
    }

    /**
     * The keyword is lowercased, and the current user token is sent with it.
     */
    private void doSearch(String keyword) {

        // 发起搜索请求
        presenter.search(UserModule.Companion.getModule().getUserToken(), keyword.toLowerCase());
    }

    @Override
    public ExaminePresenter createPresenter() {
        return new ExaminePresenter(this);
    }

    /**
     * Brings the results page forward before handing it the stocks. The cast assumes the fragment
     * at searchResultIndex is an ExSearchResultFragment.
     */
    @Override
    public void showStocks(List<Stock> stocks) {
        /* todo refactor */
        fragmentSwitcher.show(searchResultIndex);
        Fragment fragment = fragmentSwitcher.getFragment(searchResultIndex);
        if (null != fragment) {
            ExSearchResultFragment systemFragment = (ExSearchResultFragment) fragment;
            systemFragment.showSearchResults(stocks);
        }
    }

    public void onStockClicked(Stock stock) {
        openStockDetail(stock);
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Cancels any search still waiting. When "a" and then "ab" are typed within 500 ms, only
        // "ab" is searched.
        handler.removeCallbacksAndMessages(null);

        // Clearing the box returns to the content page with no request sent.
        if (TextUtils.isEmpty(editable)) {

            fragmentSwitcher.show(contentIndex);
        } else {

            // The lambda holds the Editable itself, so the search reads the text as it stands when
            // the delay ends.
            handler.postDelayed(() -> searchKeyword(editable), 500);
        }
    }

    @Override
    public void showEmpty() {
        /* todo refactor */
        fragmentSwitcher.show(searchResultIndex);
        Fragment fragment = fragmentSwitcher.getFragment(searchResultIndex);
        if (null != fragment) {
            ExSearchResultFragment systemFragment = (ExSearchResultFragment) fragment;
            systemFragment.showEmpty();
        }
    }

    @Override
    public void onTouchDown(float x, float y) {
        /* 隐藏键盘 */

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so the keyboard opened for that box is closed.
        imm.hideSoftInputFromWindow(searchTitleBar.getEditText().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_search);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        unbinder = ButterKnife.bind(this);

        // Fragments are created first because initListeners shows a page through fragmentSwitcher.
        initFragments();
        initListeners();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending debounced search so it cannot reach the presenter after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        // Clears the bound view fields. A second call would throw.
        unbinder.unbind();
    }

    @Override
    public void showError() {
        /* todo refactor */
        fragmentSwitcher.show(searchResultIndex);
        Fragment fragment = fragmentSwitcher.getFragment(searchResultIndex);
        if (null != fragment) {
            ExSearchResultFragment systemFragment = (ExSearchResultFragment) fragment;
            // An API error switches to the results page and shows its error view there.
            systemFragment.showError();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the instrumentation agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
