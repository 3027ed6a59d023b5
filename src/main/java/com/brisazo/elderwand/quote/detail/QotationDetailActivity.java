/*
 * Shows the detail screen for one quoted instrument: the launching intent is turned into a Stock,
 * and that Stock's market type picks which of seven fragments fills the single container.
 * createIntent and createQuotationIntent write the extras that parseIntent reads back. parseIntent
 * must run before loadContent, which reads the stock field and, for the plate screen, extras2.
 * loadContent shows the progress view, replaces the container fragment and then shows content
 * again, or finishes the activity when no type matches. updateStock and applyFragmentMode let
 * later callers switch the instrument or the selected page, and the lifecycle overrides wrap each
 * callback in tracing calls.
 */
package com.brisazo.elderwand.quote.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.data.user.NewComment;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.etf.ETFQuotationFragment;
import com.brisazo.elderwand.quote.detail.individual.IndividualFragment;
import com.brisazo.elderwand.quote.detail.plate.PlateFragment;
import com.brisazo.elderwand.quote.detail.td.TDQuotationFragment;
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.appframework.FragmentHelper;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.logutil.LogUtil;
import com.belromex.sina.data.Quotation;
import com.belromex.stock.chart.model.CategoryInfo;

import java.io.Serializable;
import java.util.HashMap;

@NBSInstrumented
public class QotationDetailActivity extends QBaseActivity implements ProgressContent.ProgressItemClickListener {

    /**
     * Instrument currently shown, which is null until parseIntent finds one and is replaced by
     * updateStock. Every is* predicate returns false while it is null, so loadContent then
     * finishes the activity.
     */
    private Stock stock;
    /**
     * Set in onCreate from the root layout; the null checks in showLoading and hideLoading4 cover
     * any call made before that.
     */
    private ProgressContent progressContent;
    /**
     * Optional string extras from the key_extras entry, and only the plate fragment receives them.
     * parseIntent keeps the previous value when a later intent carries none.
     */
    private HashMap<String, String> extras2;

    /**
     * Puts the stock under stock_key and the map under key_extras, the keys parseIntent reads; a
     * null map leaves extras2 unset.
     */
    public static Intent createIntent(Context mContext, Stock stock, HashMap<String, String> extras) {
        Intent intent = new Intent(mContext, QotationDetailActivity.class);
        intent.putExtra("stock_key", stock);
        intent.putExtra("key_extras", extras);
        return intent;
    }

    /**
     * Launch path when only a Quotation is at hand; parseIntent converts it to a Stock through
     * StockConverter2 only if no stock extra is present.
     */
    public static Intent createQuotationIntent(Context mContext, Quotation quotation) {
        Intent intent = new Intent(mContext, QotationDetailActivity.class);
        intent.putExtra("quotation_key", quotation);
        return intent;
    }

    /**
     * Each predicate below treats a null stock as no match. If a stock satisfies more than one of
     * them, the order of tests in loadContent decides which screen it gets.
     */
    private boolean isAIndexStock() {
        return (stock != null) && (stock.isAIndex());
    }

    /**
     * Excludes indices, which isAIndexStock already routes to the index screen.
     */
    private boolean isAStockOnly() {
        return (stock != null) && (stock.isAStock() && !stock.isAIndex());
    }

    private boolean isEtfStock() {
        return (stock != null) && (stock.isETF());
    }

    private boolean isOverseasIndex() {
        return stock != null && (stock.isHKIndex() || stock.isUSIndex());
    }

    private boolean isOverseasExchange() {
        return (stock != null) && (stock.isUsExchange() || stock.isHkExchange());
    }

    private boolean isPlateStock() {
        return (stock != null) && (stock.isPlate());
    }

    private boolean isTdStock() {
        return (stock != null) && (stock.isTD());
    }

    /**
     * Both title getters return the same fixed page-title string.
     */
    @Override
    public String getSensorsTitle() {
        return "行情详情页";
    }

    @Override
    public String getDefaultSensorsTitle() {
        return "行情详情页";
    }

    @Override
    protected void trackPageView() {
        // No page view is reported from this activity.
    }

    /**
     * Public entry into the progress state; loadContent and onProgressItemClick also call it.
     */
    public void showLoading() {
        if (progressContent != null) progressContent.showProgress();
    }

    /**
     * Looks for the stock in three places in turn: the stock_key extra, then the stock entry
     * inside the intent_bundle bundle, then a conversion of the quotation_key extra. Each call
     * overwrites stock first, so an intent with none of these leaves it null.
     */
    private void parseIntent() {
        Quotation quotation = getIntent().getParcelableExtra("quotation_key");
        stock = getIntent().getParcelableExtra("stock_key");

        if (stock == null) {
            if (getIntent().getBundleExtra("intent_bundle") != null) {
                stock = getIntent().getBundleExtra("intent_bundle").getParcelable("stock");
            }
        }

        if (stock == null && quotation != null) {
            stock = StockConverter2.fromQuotationDetail(quotation);
        }

        // Only a HashMap is taken from key_extras, and any other type is ignored. A failure while
        // reading the extra is logged and leaves extras2 unchanged, so creation goes on.
        try {
            Serializable serializableExtra = getIntent().getSerializableExtra("key_extras");
            // The cast is unchecked: the keys and values are assumed to be strings.
            if (serializableExtra != null && serializableExtra instanceof HashMap) {
                extras2 = (HashMap<String, String>) serializableExtra;
            }
        } catch (Exception e) {
            LogUtil.error("QotationDetailActivity ", "parseIntent error: ", e);
        }
    }

    /**
     * Swaps the progress view for the content; every show*Fragment method calls it right after its
     * replacement.
     */
    private void hideLoading4() {
        if (progressContent != null) {
            progressContent.showContent();
        }
    }

    /**
     * A tap on the progress view only re-enters the loading state and starts no reload.
     */
    @Override
    public void onProgressItemClick() {
        showLoading();
    }

    /**
     * Each show method builds its fragment from the current stock and puts it in the container,
     * with the class name as tag and false for the back-stack flag. applyFragmentMode later finds
     * the fragment in that same container.
     */
    private void showIndexFragment() {
        IndexFragment mIndexFragment = IndexFragment.newInstance(stock);
        FragmentHelper.replaceInContainerWithTagAndBackStack(getSupportFragmentManager(), mIndexFragment, mIndexFragment.getClass().getName(), false);
        hideLoading4();
    }

    private void showIndividualFragment() {
        IndividualFragment fragment = IndividualFragment.newInstance(stock);
        FragmentHelper.replaceInContainerWithTagAndBackStack(getSupportFragmentManager(), fragment, fragment.getClass().getName(), false);
        hideLoading4();
    }

    /**
     * The order of checks sets the priority: overseas indices come before plates and the US/HK
     * exchange test, and A-share indices come before A-shares. For example, a stock for which both
     * isHKIndex and isHkExchange hold gets HKUSIndexFragment, not GGTQuotationFragment. A null
     * stock, or one that matches nothing, ends the activity.
     */
    private void loadContent() {
        showLoading();

        if (isOverseasIndex()) {
            showOverseasIndexFragment();
        } else if (isPlateStock()) {
            showPlateFragment();
        } else if (isOverseasExchange()) {
            showGgtFragment();
        } else if (isAIndexStock()) {
            showIndexFragment();
        } else if (isAStockOnly()) {
            showIndividualFragment();
        } else if (isTdStock()) {
            showTdFragment();
        } else if (isEtfStock()) {
            showEtfFragment();
        } else {
            finish();
        }
    }

    private void showEtfFragment() {
        ETFQuotationFragment etfQuotationFragment = ETFQuotationFragment.newInstance(stock);
        FragmentHelper.replaceInContainerWithTagAndBackStack(getSupportFragmentManager(), etfQuotationFragment, ETFQuotationFragment.class.getName(), false);
        hideLoading4();
    }

    /**
     * The overseas-index and plate screens go through the base class's replaceFragment instead of
     * FragmentHelper.
     */
    private void showOverseasIndexFragment() {
        HKUSIndexFragment mIndexFragment = HKUSIndexFragment.newInstance(stock);
        replaceFragment(mIndexFragment, false);
        hideLoading4();
    }

    private void showGgtFragment() {
        GGTQuotationFragment fragment = GGTQuotationFragment.newInstance(stock);
        FragmentHelper.replaceInContainerWithTagAndBackStack(getSupportFragmentManager(), fragment, GGTQuotationFragment.class.getName(), false);
        hideLoading4();
    }

    /**
     * The plate screen is the only one that receives extras2 along with the stock.
     */
    private void showPlateFragment() {
        PlateFragment mPlateFragment = PlateFragment.newInstance(stock, extras2);
        replaceFragment(mPlateFragment, false);
        hideLoading4();
    }

    private void showTdFragment() {
        TDQuotationFragment fragment = TDQuotationFragment.newInstance(stock);
        FragmentHelper.replaceInContainerWithTagAndBackStack(getSupportFragmentManager(), fragment, TDQuotationFragment.class.getName(), false);
        hideLoading4();
    }

    /**
     * Reloads only when the market code differs, compared case-insensitively: going from abc1 to
     * ABC1 keeps the current fragment, while a different code rebuilds the screen. A null argument
     * is ignored, and both stocks need a non-null market code.
     */
    public void updateStock(Stock stock) {
        if (stock == null) return;
        if (this.stock == null || !this.stock.getMarketCode().toLowerCase().equals(stock.getMarketCode().toLowerCase())) {
            this.stock = stock;
            loadContent();
        }
    }

    /**
     * Forwards a page index to whichever detail fragment is in the container, each through its own
     * selection method. An empty container, or a fragment type with no branch here such as
     * HKUSIndexFragment, gets no call.
     */
    public void applyFragmentMode(int defaultPosition) {
        Fragment fragment = FragmentHelper.getContainerFragment(getSupportFragmentManager());
        if (fragment == null) {
            return;
        }

        if (fragment instanceof IndividualFragment) {
            IndividualFragment individualFragment = (IndividualFragment) fragment;
            individualFragment.selectPage(defaultPosition);
        } else if (fragment instanceof IndexFragment) {
            IndexFragment indexFragment = (IndexFragment) fragment;
            indexFragment.setCurrentPage(defaultPosition);
        } else if (fragment instanceof PlateFragment) {
            PlateFragment plateFragment = (PlateFragment) fragment;
            plateFragment.setCurrentTab(defaultPosition);
        } else if (fragment instanceof ETFQuotationFragment) {
            ETFQuotationFragment etfQuotationFragment = (ETFQuotationFragment) fragment;
            etfQuotationFragment.setPagerItem(defaultPosition);
        } else if (fragment instanceof TDQuotationFragment) {
            TDQuotationFragment tdQuotationFragment = (TDQuotationFragment) fragment;
            tdQuotationFragment.selectPage(defaultPosition);
        } else if (fragment instanceof GGTQuotationFragment) {
            GGTQuotationFragment ggtQuotationFragment = (GGTQuotationFragment) fragment;
            ggtQuotationFragment.setCurrentPage(defaultPosition);
        }
    }

    /**
     * Only looks at RESULT_OK results for request code 901 that carry data, and reads the comment
     * from the comment_data extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 901 && data != null) {
                Fragment containerFragment = FragmentHelper.getContainerFragment(getSupportFragmentManager());
                NewComment comment = data.getParcelableExtra("comment_data");
                if (comment.getContent().getText() == null || comment.getContent().getText().isEmpty()) {
                } else if (containerFragment == null) {
                }
            }
        }
    }

    /**
     * Goes by the requested orientation, not newConfig: portrait clears the fullscreen flag, and
     * any other requested value, including unspecified, sets it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Order matters here. The layout must be set before the progress container is looked up. The
     * static CategoryInfo.dkSwitch flag and the chart theme are set before any fragment is
     * created, and parseIntent fills stock before loadContent reads it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_detail);
        ButterKnife.bind(this);

        CategoryInfo.dkSwitch = QuoteConfig.isDkShown(this);
        progressContent = findViewById(R.id.pc_root_container);
        progressContent.setProgressItemClickListener(this);

        QuoteManager.getInstance().updateChartTheme(this);

        parseIntent();

        // On recreation the fragment manager restores the container fragment by itself, so content
        // is loaded only on a fresh start. parseIntent still runs so that stock is set for later
        // updateStock comparisons.
        if (savedInstanceState == null) {
            loadContent();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs parseIntent and loadContent again while the activity stays alive, which replaces the
     * container fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent();
        loadContent();
    }

    /**
     * This and the lifecycle overrides below only add tracing calls before and after the
     * superclass behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
