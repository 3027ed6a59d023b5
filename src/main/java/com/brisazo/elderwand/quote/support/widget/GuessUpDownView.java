/*
 * Shows one trading day's up-versus-down guess split for a stock and, when tapped, opens the
 * guessing page and sends an analytics event. bindRanking fills the labels and the vote bar and
 * keeps the stock, which the click listener later reads to tag the event. A click before any bind
 * still navigates but sends the event without stock fields. The view must be built with a
 * FragmentActivity context, because the click handler casts it.
 */
package com.brisazo.elderwand.quote.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.domainconfig.DomainKey;
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ktx.NumberFormatKtKt;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.belromex.domain.DomainManager;

import java.util.HashMap;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

public class GuessUpDownView extends ConstraintLayout {

    private TextView upValueText;
    private TextView downValueText;
    private TextView tvGuessTime;
    private VoteProgressView voteProgressView;
    public GuessUpDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each percentage goes through formatNumber with 2 as its second argument and gets a percent
     * sign appended. The same raw values feed the vote bar, with 0 as its third ratio.
     */
    public void bindRanking(StockGuessRanking ranking, Stock stock) {
        this.stock = stock;
        tvGuessTime.setText(ranking.tradeDay);
        upValueText.setText(NumberFormatKtKt.formatNumber(ranking.upPercentage, 2) + "%");
        downValueText.setText(NumberFormatKtKt.formatNumber(ranking.lowPercentage, 2) + "%");
        voteProgressView.setVoteRatios(ranking.upPercentage, ranking.lowPercentage, 0.0F);
    }

    /**
     * Public and nullable: it stays null until bindRanking runs, and the click handler checks for
     * that before adding stock code and name.
     */
    public Stock stock;

    public GuessUpDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById lookups below search this layout and
        // rely on its ids being present.
        LayoutInflater.from(context).inflate(R.layout.widget_guess_up_down, this);
        voteProgressView = findViewById(R.id.vote_progress);
        tvGuessTime = findViewById(R.id.tv_guess_time);
        upValueText = findViewById(R.id.tv_up_value);
        downValueText = findViewById(R.id.tv_down_value);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the handler body, so the exit
                // call is reached only if nothing in between throws.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("url", DomainManager.getPageDomain(
                        DomainKey.GUESS_STOCK));
                // The cast throws ClassCastException if the view's context is not a
                // FragmentActivity, for example an application context or a context wrapper.
                AppNavigationModule.Companion.getModule().navigateWithParams((FragmentActivity) context, extra);
                HashMap<String, String> eventParams = new HashMap<>();
                if (stock != null) {
                    eventParams.put("stockcode", stock.getDisplayCode());
                    eventParams.put("stockname", stock.name);
                }
                AnalyticsTracker.track("行情详情页", "点击猜涨跌",
                        eventParams);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}
