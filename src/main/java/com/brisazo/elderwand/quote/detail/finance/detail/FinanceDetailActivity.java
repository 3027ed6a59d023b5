/*
 * Hosts one financial detail fragment, chosen by an integer type passed in the starting intent
 * together with the stock. createIntent writes both extras. onCreate inflates the layout, then
 * reads the extras back to build and add the matching fragment. The remaining lifecycle overrides
 * only wrap the superclass calls with tracing hooks that mark when each step begins and ends.
 */
package com.brisazo.elderwand.quote.detail.finance.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.finance.detail.cash.CashFlowDetailFragment;
import com.brisazo.elderwand.quote.detail.finance.detail.debt.DebtDetailFragment;
import com.brisazo.elderwand.quote.detail.finance.detail.profit.ProfitDetailFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@NBSInstrumented
public class FinanceDetailActivity extends QBaseActivity {

  /** The detail page types: 0 profit, 1 debt, 2 cash flow. */
  @IntDef({0, 1, 2})
  @Retention(RetentionPolicy.SOURCE)
  public @interface FinanceDetailType {
  }

  private Stock stock;
  private int detailType;

  /**
   * Stores the extras under detail_type and key_quotation, the keys showDetailFragment reads. The
   * stock must be Parcelable, since it is read back with getParcelableExtra.
   */
  public static Intent createIntent(Activity activity, Stock q,
                                    @FinanceDetailActivity.FinanceDetailType int type) {
    Intent intent = new Intent(activity, FinanceDetailActivity.class);
    intent.putExtra("detail_type", type);
    intent.putExtra("key_quotation", q);

    return intent;
  }

  /**
   * Runs only on first creation. With saved state nothing is read or added, so stock and
   * detailType keep their defaults in that case.
   */
  private void showDetailFragment(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      // A missing type extra falls back to 0, the profit page.
      detailType = getIntent().getIntExtra("detail_type", 0);
      stock = getIntent().getParcelableExtra("key_quotation");

      BaseDetailFragment fragment = null;
      if (detailType == 0) {
        fragment = ProfitDetailFragment.newInstance(stock);
      }

      if (detailType == 1) {
        fragment = DebtDetailFragment.newInstance(stock);
      }

      if (detailType == 2) {
        fragment = CashFlowDetailFragment.newInstance(stock);
      }

      // A type outside 0 to 2 leaves fragment null, and nothing is added.
      if (fragment != null) {
        addFragment(fragment);
      }
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Tracing starts before super.onCreate, so the whole creation, including the fragment setup,
    // falls inside it.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finance_detail);
    showDetailFragment(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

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
