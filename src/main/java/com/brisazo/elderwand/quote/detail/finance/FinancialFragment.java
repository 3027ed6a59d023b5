/*
 * Shows a stock's latest proinc, probal and procf figures in three sections and leaves the loading
 * work to FinancialPresenter. The stock arrives as a Parcelable argument and is kept across
 * recreation through the saved state. Its market code goes to loadFinance on three paths: view
 * creation while the page is visible, becoming visible once the view exists, and a tap on the
 * progress widget. The presenter answers through the FinancialView callbacks, which show or hide
 * each section's container and fill its text views, while ProgressContent switches between
 * loading, error, empty and content.
 */
package com.brisazo.elderwand.quote.detail.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.Probal;
import com.brisazo.elderwand.httpprovider.data.Procf;
import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.finance.detail.FinanceDetailActivity;
import com.belromex.appframework.widget.ProgressContent;

public class FinancialFragment extends QBaseFragment<FinancialPresenter> implements FinancialView,
        ProgressContent.ProgressItemClickListener {

    /**
     * The probal section: hideProbal and showProbal toggle this container, and showProbal fills
     * the date label and value views below it.
     */
    @BindView(R.id.layout_probal)
    View probalContainer;
    @BindView(R.id.tv_date_probal)
    TextView probalDate;
    @BindView(R.id.tv_naps_value)
    TextView naps;
    @BindView(R.id.tv_roediluted_value)
    TextView roediluted;
    @BindView(R.id.tv_totcurrasset_value)
    TextView totcurrasset;
    @BindView(R.id.tv_totasset_value)
    TextView totasset;
    @BindView(R.id.tv_totalnoncliab_value)
    TextView totalnoncliab;
    @BindView(R.id.tv_totliab_value)
    TextView totliab;
    @BindView(R.id.tv_righaggr_value)
    TextView righaggr;

    /**
     * The procf section, toggled and filled by hideProcf and showProcf the same way.
     */
    @BindView(R.id.layout_procf)
    View procfContainer;
    @BindView(R.id.tv_date_procf)
    TextView procfDate;
    @BindView(R.id.tv_cash_flow_per_share)
    TextView cashFlowPerShare;
    @BindView(R.id.tv_mananetr)
    TextView mananetr;
    @BindView(R.id.tv_invnetcashflow)
    TextView invnetcashflow;
    @BindView(R.id.tv_finnetcflow)
    TextView finnetcflow;

    /**
     * The proinc section, toggled and filled by hideProinc and showProinc.
     */
    @BindView(R.id.layout_proinc)
    View proincContainer;
    @BindView(R.id.tv_date_proinc)
    TextView proincDate;
    @BindView(R.id.tv_basiceps)
    TextView basiceps;
    @BindView(R.id.tv_bizinco)
    TextView bizinco;
    @BindView(R.id.tv_tagrt)
    TextView tagrt;
    @BindView(R.id.tv_perprofit)
    TextView perprofit;
    @BindView(R.id.tv_inveinco)
    TextView inveinco;
    @BindView(R.id.tv_netprofit)
    TextView netprofit;
    @BindView(R.id.tv_npgrt)
    TextView npgrt;

    /**
     * Switches between the loading, error, empty and content states; its item click is routed to
     * onProgressItemClick, which reloads.
     */
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    private Unbinder binding;
    /**
     * Read from the arguments on first creation and from the saved state afterwards; it supplies
     * the market code for every load and is passed on to the detail screen.
     */
    private Stock stock;

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either shows "--";
     * a string of spaces is not empty and is shown as is.
     */
    private void setTextOrDash(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("--");
        } else {
            textView.setText(value);
        }
    }

    /**
     * Shows "--" for null or zero-length input and the value itself otherwise.
     */
    private void setTextOrDashIfEmpty(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("--");
        } else {
            textView.setText(value);
        }
    }

    /**
     * The stock is stored under "KEY_QUOTATION", the same key restoreStock and onSaveInstanceState
     * use, so the three must stay in step.
     */
    public static Fragment newInstance(Stock stock) {
        Fragment fragment = new FinancialFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_QUOTATION", stock);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 20180630 -> (2018中报)
     * 20180930 -> (2018三季报)
     * 20181231 -> (2018年报)
     */
    private String formatReportPeriod(String date) {
        // Only the last four characters pick the label: "20180331" ends in "0331" and gives
        // "(2018一季报)", and any suffix not listed, such as "20180101", falls through to the annual
        // label.
        String quarter = date.endsWith("0331") ? "一季报" :
                (date.endsWith("0630") ? "中报" :
                        (date.endsWith("0930") ? "三季报" : "年报"));
        // Requires at least four characters, taken as the year; a shorter string throws
        // StringIndexOutOfBoundsException, and a null date throws NullPointerException earlier at
        // endsWith.
        String year = date.substring(0, 4);
        return "(" + year + quarter + ")";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void hideProinc() {
        proincContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProinc(Proinc.ProincData item) {
        proincContainer.setVisibility(View.VISIBLE);
        // By this point tagrt and npgrt may already hold the values the presenter copied in from
        // the first main index entry.
        proincDate.setText(formatReportPeriod(item.enddate));
        setTextOrDashIfEmpty(basiceps, item.basiceps);
        setTextOrDashIfEmpty(bizinco, item.bizinco);
        setTextOrDashIfEmpty(tagrt, item.tagrt);
        setTextOrDashIfEmpty(perprofit, item.perprofit);
        setTextOrDashIfEmpty(inveinco, item.inveinco);
        setTextOrDashIfEmpty(netprofit, item.netprofit);
        setTextOrDashIfEmpty(npgrt, item.npgrt);
    }

    @Override
    public void hideProbal() {
        probalContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProbal(Probal.Data item) {
        probalContainer.setVisibility(View.VISIBLE);
        probalDate.setText(formatReportPeriod(item.enddate));
        setTextOrDashIfEmpty(naps, item.naps);
        // Gives the same output as the neighbouring calls: "--" for null or empty input.
        setTextOrDash(roediluted, item.roediluted);
        setTextOrDashIfEmpty(totcurrasset, item.totcurrasset);
        setTextOrDashIfEmpty(totasset, item.totasset);
        setTextOrDashIfEmpty(totalnoncliab, item.totalnoncliab);
        setTextOrDashIfEmpty(totliab, item.totliab);
        setTextOrDashIfEmpty(righaggr, item.righaggr);
    }

    @Override
    public void hideProcf() {
        procfContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProcf(Procf.Data item) {
        procfContainer.setVisibility(View.VISIBLE);
        procfDate.setText(formatReportPeriod(item.enddate));
        setTextOrDashIfEmpty(cashFlowPerShare, item.ncfps);
        setTextOrDashIfEmpty(mananetr, item.mananetr);
        setTextOrDashIfEmpty(invnetcashflow, item.invnetcashflow);
        setTextOrDashIfEmpty(finnetcflow, item.finnetcflow);
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    /**
     * All three "more" views share this handler; the view id picks the detail type, and any id
     * other than the first two maps to 2.
     */
    @OnClick({R.id.view_finance_profit_more, R.id.view_finance_property_debt_more,
            R.id.view_finance_cash_flow_more})
    public void onClickEvent(View view) {
        int type;
        if (view.getId() == R.id.view_finance_profit_more) {
            //盈利能力
            type = 0;
        } else if (view.getId() == R.id.view_finance_property_debt_more) {
            //资产负债
            type = 1;
        } else {
            //现金流量
            type = 2;
        }
        // The detail screen receives the same stock this page loaded, together with the chosen
        // type.
        startActivity(FinanceDetailActivity.createIntent(getActivity(), stock, type));
    }

    /**
     * The Unbinder throws IllegalStateException on a second unbind, so this must run once for each
     * bind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    /**
     * Writes the stock under the key restoreStock reads back when savedInstanceState is not null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_QUOTATION", stock);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before any load, because the presenter's callbacks write straight
        // into the bound views.
        binding = ButterKnife.bind(this, view);
        // Must run before the visibility check below, since loadFinance needs stock to be set.
        restoreStock(savedInstanceState);
        setupProgressListener();
        // Inside a pager a page can be created while hidden; in that case setUserVisibleHint
        // starts the load later.
        if (getUserVisibleHint()) {
            presenter.loadFinance(stock.getMarketCode());
        }
    }

    private void setupProgressListener() {
        progressContent.setProgressItemClickListener(this);
    }

    private void restoreStock(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            stock = getArguments().getParcelable("KEY_QUOTATION");
        } else {
            stock = savedInstanceState.getParcelable("KEY_QUOTATION");
        }
    }

    @Override
    public FinancialPresenter createPresenter() {
        return new FinancialPresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists and before stock is restored; the getView
        // check skips that case and leaves the load to onViewCreated.
        if (null != getView() && isVisibleToUser) {
            presenter.loadFinance(stock.getMarketCode());
        }
    }

    @Override
    public void onProgressItemClick() {
        // Retry from the error or empty state repeats the same request.
        presenter.loadFinance(stock.getMarketCode());
    }
}
