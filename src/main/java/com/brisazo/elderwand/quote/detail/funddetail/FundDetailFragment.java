/*
 * Shows capital flow for one stock as three charts: a pie of main inflow against outflow, a bar
 * chart of inflow by order size, and a bar chart of net main inflow per day. The stock comes from
 * the arguments or saved state. Once the view is bound and the page is visible, the presenter is
 * asked to refresh and calls back showFundDetail, showMainFlow and showFiveDaysFlow with fetched
 * data. Each show method keeps its input in a field, so onSkinChanged can redraw with new theme
 * colours. Raw amounts are divided by unitDivisor before display.
 */
package com.brisazo.elderwand.quote.detail.funddetail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brisazo.elderwand.httpprovider.data.FundDetailInfo;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.skin.SkinConfig;
import com.belromex.stock.chart.adjust.DecimalMath;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class FundDetailFragment extends QBaseFragment<FundDetailPresenter> implements FundDetailView, ProgressContent.ProgressItemClickListener {
    /**
     * Held per instance; it is set from the stock passed to initStock, 100000000 for an A index
     * and 10000 otherwise.
     */
    private int unitDivisor = 10000;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.tv_unit1)
    TextView unitText1;
    @BindView(R.id.tv_unit2)
    TextView unitText2;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.bar_chart_five_days)
    BarChart fiveDaysBarChart;
    @BindView(R.id.tv_main_input)
    TextView mainInputText;
    @BindView(R.id.tv_main_output)
    TextView mainOutputText;
    @BindView(R.id.tv_main_input_pure)
    TextView mainPureInputText;
    @BindView(R.id.tv_five_days_input_pure)
    TextView fiveDaysPureInputText;
    @BindView(R.id.ll_date_container)
    LinearLayout dateContainer;
    @BindView(R.id.root)
    NestedScrollView root;
    private Stock stock;
    private Unbinder unbinder;
    ArrayList<Double> dailyInflows;
    FundDetailInfo fundDetail;
    List<FundDetailInfo> fundDetailList;

    /**
     * Must run after binding, because it writes the unit labels. On first creation the stock comes
     * from the arguments; after recreation it comes from the bundle written by
     * onSaveInstanceState. A null stock leaves unitDivisor at 10000, the labels untouched, and
     * triggers no refresh.
     */
    private void initStock(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            stock = getArguments().getParcelable("KEY_QUOTATION");
        } else {
            stock = savedInstanceState.getParcelable("KEY_QUOTATION");
        }

        if (stock != null) {
            unitDivisor = stock.isAIndex() ? 100000000 : 10000;
            String unit = stock.isAIndex() ? getActivity().getResources().getString(R.string.unit_index) : getActivity().getResources().getString(R.string.unit_individual);
            unitText1.setText(unit);
            unitText2.setText(unit);
        }

        // Loads now only if the page is already visible; otherwise setUserVisibleHint starts the
        // first refresh once the user reaches it.
        if (stock != null && getUserVisibleHint()) {
            presenter.refresh(stock.getMarketCode());
        }
    }

    /**
     * Labels each bar with its own Y value to two decimals; the value argument passed in is not
     * used.
     */
    private void applyValueFormatter(BarData data) {
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return DecimalMath.format(entry.getY(), 2);
            }
        });
    }

    public static Fragment newInstance(Stock stock) {
        Fragment f = new FundDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable("KEY_QUOTATION", stock);
        f.setArguments(b);
        return f;
    }

    /**
     * Rounds to two decimals first, so a value such as 0.004 counts as zero and is shown black
     * rather than red.
     */
    private int getUpColor(double value) {
        if (DecimalMath.round(value, 2) > 0d) {
            return getSkinColor(R.color.fd_module_price_red);
        }
        return getSkinColor(R.color.fd_module_price_black);
    }

    /**
     * A positive outflow is green; zero and negative values both fall through to black.
     */
    private int getDownColor(double value) {
        if (DecimalMath.round(value, 2) > 0d) {
            return getSkinColor(R.color.fd_module_price_green);
        }
        return getSkinColor(R.color.fd_module_price_black);
    }

    /**
     * Uses the raw sign with no rounding, so 0.001 is already red here while getUpColor would give
     * black.
     */
    private int getPriceColor(double value) {
        return value > 0 ? getSkinColor(R.color.fd_module_price_red) : value < 0 ? getSkinColor(R.color.fd_module_price_green) : getSkinColor(R.color.fd_module_price_black);
    }

    /**
     * Installs a fresh BarChartRenderer on the chart and then styles it; onSkinChanged repeats
     * only the styling.
     */
    private void setupBarChart(BarChart barChart) {
        barChart.setRenderer(new BarChartRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        styleBarChart(barChart);
    }

    /**
     * Hides axes, legend and description and turns off touch, leaving only the bars, their value
     * labels and a gray zero line that separates positive bars from negative ones.
     */
    private void styleBarChart(BarChart barChart) {
        barChart.setBackgroundColor(getSkinColor(R.color.ggt_bg_login_white));
        barChart.setDrawBarShadow(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setTouchEnabled(false);

        barChart.getXAxis().setEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(getSkinColor(R.color.ggt_news_sentiment_well_gray));
        leftAxis.setZeroLineWidth(0.7f);

        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    /**
     * Slices report percentages of the total, which the PercentFormatter set in showFundDetail
     * turns into labels; rotation and tap highlighting are off, so the chart stays static.
     */
    private void setupPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleColor(getSkinColor(R.color.ggt_bg_login_white));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.getLegend().setEnabled(false);
    }

    private void setupViews() {
        progressContent.setProgressItemClickListener(this);
        setupPieChart();
        setupBarChart(barChart);
        setupBarChart(fiveDaysBarChart);
    }

    /**
     * Colours are looked up from the skin at draw time, so each cached data set is replayed
     * through its show method; sets never received stay null and are skipped.
     */
    @Override
    public void onSkinChanged(SkinConfig skinConfig) {
        super.onSkinChanged(skinConfig);
        setupPieChart();
        styleBarChart(barChart);
        styleBarChart(fiveDaysBarChart);
        if (dailyInflows != null) {
            showMainFlow(dailyInflows);
        }
        if (fundDetail != null) {
            showFundDetail(fundDetail);
        }
        if (fundDetailList != null) {
            showFiveDaysFlow(fundDetailList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_detail;
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    /**
     * Called by the presenter when a request fails; it puts the progress widget into its error
     * state, where a tap reaches onProgressItemClick and retries.
     */
    @Override
    public void hideLoading() {
        progressContent.showError();
    }

    @Override
    public void showFundDetail(FundDetailInfo fundDetail) {
        this.fundDetail = fundDetail;
        progressContent.showContent();
        // Main flow is very large plus large orders. For an A index, in 150000000 + 50000000 gives
        // 2.00, out 100000000 + 0 gives 1.00, and net is 1.00.
        double mainInput = (fundDetail.veryLargeIn + fundDetail.largeIn) / unitDivisor;
        double mainOutput = (fundDetail.veryLargeOut + fundDetail.largeOut) / unitDivisor;
        double pureInput = mainInput - mainOutput;

        ArrayList<PieEntry> entries = new ArrayList<>();

        int inputColor = getSkinColor(R.color.fd_module_price_red);
        int outputColor = getSkinColor(R.color.fd_module_price_green);
        ArrayList<Integer> colors = new ArrayList<>();

        PieEntry input = new PieEntry((float) mainInput);
        PieEntry output = new PieEntry((float) mainOutput);
        double amount = mainInput + mainOutput;

        // Slices below 0.05% of the pie are dropped. With in 9999 and out 4, out is 4 / 10003 ≈
        // 0.0004 of the total, so only the inflow slice remains.
        if (isSignificantFlow(amount,input.getValue())) {
            entries.add(input);
            colors.add(inputColor);
        }
        if (isSignificantFlow(amount,output.getValue())) {
            entries.add(output);
            colors.add(outputColor);
        }
        // A lone slice fills the whole circle, so the 100% goes in the centre instead of on the
        // slice.
        if (entries.size() == 1) {
            pieChart.setCenterText("100%");
            pieChart.setDrawCenterText(true);
            pieChart.setCenterTextColor(getSkinColor(R.color.ggt_news_sentiment_well_gray_text));
            pieChart.setCenterTextSize(14);
        } else {
            pieChart.setDrawCenterText(false);
        }

        PieEntry empty = null;
        // With no flow at all, neither slice passes the check above, so a gray slice of weight 1
        // keeps the pie from being empty; its label is hidden below.
        if (mainInput == 0 && mainOutput == 0) {
            empty = new PieEntry(1.0f);
            entries.add(empty);
            colors.add(getSkinColor(R.color.ggt_news_sentiment_well_gray));
        }

        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);

        PieData data = new PieData(set);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(15f);

        // Slice labels show only when both slices exist; a single slice or the placeholder slice
        // gets transparent text.
        if (empty != null) {
            data.setValueTextColor(Color.TRANSPARENT);
        } else {
            data.setValueTextColor(colors.size() == 2 ? getSkinColor(R.color.ggt_pie_center_text) : Color.TRANSPARENT);
        }

        pieChart.setData(data);
        // Clears any highlight left over from earlier data.
        pieChart.highlightValues(null);

        mainInputText.setText(DecimalMath.format(mainInput, 2));
        mainInputText.setTextColor(getUpColor(mainInput));

        mainOutputText.setText(DecimalMath.format(mainOutput, 2));
        mainOutputText.setTextColor(getDownColor(mainOutput));

        mainPureInputText.setText(DecimalMath.format(pureInput, 2));
        mainPureInputText.setTextColor(getPriceColor(pureInput));

        pieChart.animateY(375);
        pieChart.invalidate();
    }

    /**
     * 判断每段资金占比是否过小
     * @param temp 主力流入与流出之和
     * @param totalAmount 单段资金
     * @return 是否足够大
     */
    private boolean isSignificantFlow(double temp, double totalAmount) {
        return totalAmount != 0 && temp > 0 && totalAmount / temp >= 0.0005d;
    }

    @Override
    public void showMainFlow(ArrayList<Double> dailyInflows) {
        this.dailyInflows = dailyInflows;
        progressContent.showContent();
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        BarEntry tempEntry;
        for (int i = 0; i < dailyInflows.size(); i++) {
            values.add(tempEntry = new BarEntry(
                    i, (float) (dailyInflows.get(i) / unitDivisor)));

            // Colour follows the sign of the raw amount, and the same colour goes into colors so
            // each value label matches its bar.
            if (dailyInflows.get(i) > 0) {
                tempEntry.setColor(getSkinColor(R.color.fd_module_price_red));
                colors.add(getSkinColor(R.color.fd_module_price_red));
            } else if (dailyInflows.get(i) < 0) {
                colors.add(getSkinColor(R.color.fd_module_price_green));
                tempEntry.setColor(getSkinColor(R.color.fd_module_price_green));
            } else {
                colors.add(getSkinColor(R.color.fd_module_price_black));
                tempEntry.setColor(getSkinColor(R.color.fd_module_price_black));
            }
        }

        BarDataSet barDataSet = new BarDataSet(values, "Values");
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(true);

        BarData data = new BarData(barDataSet);
        data.setValueTextSize(11f);
        data.setBarWidth(0.5f);

        applyValueFormatter(data);

        // Bounds from the previous data would otherwise persist, so they are cleared before the
        // new data is set.
        barChart.getAxisLeft().resetAxisMinimum();
        barChart.getAxisLeft().resetAxisMaximum();
        barChart.setData(data);
        // When every bar lies on one side of zero, the axis is pinned at zero so the zero line
        // sits at the chart edge. For example, values 2 and 5 give an axis from 0 to 5. Mixed
        // signs keep automatic bounds.
        if (data.getYMax() < 0) {
            barChart.getAxisLeft().setAxisMinimum(data.getYMin());
            barChart.getAxisLeft().setAxisMaximum(0f);
        }
        if (data.getYMin() > 0) {
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisLeft().setAxisMaximum(data.getYMax());
        }
        barChart.animateY(375);
        barChart.invalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; stock and the cached data fields are
        // kept.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initStock when the fragment is recreated.
        outState.putParcelable("KEY_QUOTATION", stock);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because setupViews and initStock both touch the bound views.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        initStock(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onViewCreated; in that case initStock performs the load
        // instead.
        if (isVisibleToUser && getView() != null && stock != null) {
            presenter.refresh(stock.getMarketCode());
        }
    }

    @Override
    public FundDetailPresenter createPresenter() {
        return new FundDetailPresenter(this);
    }

    @Override
    public void showFiveDaysFlow(List<FundDetailInfo> list) {
        this.fundDetailList = list;
        progressContent.showContent();
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        BarEntry tempEntry;
        double total = 0;

        // Walks the list backwards, so the last element becomes x = 0: with five days, i = 4 maps
        // to bar 0 and i = 0 to bar 4. The same index picks the date label under each bar, so
        // dateContainer needs at least list.size() TextView children. Dates are parsed with Joda's
        // DateTime.parse and shown as MM-dd; an empty date leaves the label blank.
        for (int i = list.size() - 1; i >= 0; i--) {
            FundDetailInfo bean = list.get(i);
            double mainInput = (bean.veryLargeIn + bean.largeIn) / unitDivisor;
            double mainOutput = (bean.veryLargeOut + bean.largeOut) / unitDivisor;
            double pureInput = mainInput - mainOutput;

            // The total adds unrounded net values while each bar shows its value rounded to two
            // decimals, so the total can differ slightly from the sum of the bar labels.
            total += pureInput;
            values.add(tempEntry = new BarEntry(
                    list.size() - i - 1, (float) DecimalMath.round(pureInput, 2)));
            // Colour is taken from the rounded Y, so a net inflow under 0.005 counts as flat.
            if (tempEntry.getY() > 0) {
                colors.add(getSkinColor(R.color.fd_module_price_red));
                tempEntry.setColor(getSkinColor(R.color.fd_module_price_red));
            } else if (tempEntry.getY() < 0) {
                colors.add(getSkinColor(R.color.fd_module_price_green));
                tempEntry.setColor(getSkinColor(R.color.fd_module_price_green));
            } else {
                // A flat entry with no date is treated as a blank slot, so both its bar and its
                // label are transparent.
                if (TextUtils.isEmpty(list.get(i).date)) {
                    colors.add(Color.TRANSPARENT);
                    tempEntry.setColor(Color.TRANSPARENT);
                } else {
                    colors.add(getSkinColor(R.color.fd_module_price_black));
                    tempEntry.setColor(getSkinColor(R.color.fd_module_price_black));
                }
            }
            ((TextView) dateContainer.getChildAt(list.size() - i - 1)).setText(!TextUtils.isEmpty(list.get(i).date) ? (DateTime.parse(list.get(i).date).toString("MM-dd"))   : "");
        }

        BarDataSet barDataSet = new BarDataSet(values, "Values");
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(true);

        BarData data = new BarData(barDataSet);
        data.setValueTextSize(11f);
        data.setBarWidth(0.7f);

        applyValueFormatter(data);

        // Same axis handling as showMainFlow: reset the bounds, then pin them at zero when all
        // bars share one sign.
        fiveDaysBarChart.getAxisLeft().resetAxisMinimum();
        fiveDaysBarChart.getAxisLeft().resetAxisMaximum();
        fiveDaysBarChart.setData(data);
        if (data.getYMax() < 0) {
            fiveDaysBarChart.getAxisLeft().setAxisMinimum(data.getYMin());
            fiveDaysBarChart.getAxisLeft().setAxisMaximum(0f);
        }
        if (data.getYMin() > 0) {
            fiveDaysBarChart.getAxisLeft().setAxisMinimum(0f);
            fiveDaysBarChart.getAxisLeft().setAxisMaximum(data.getYMax());
        }

        fiveDaysPureInputText.setText(DecimalMath.format(total, 2));
        fiveDaysPureInputText.setTextColor(getPriceColor(total));

        fiveDaysBarChart.animateY(375);
        fiveDaysBarChart.invalidate();
    }

    @Override
    public void onProgressItemClick() {
        presenter.refresh(stock.getMarketCode());
    }
}
