/*
 * Binds IndividualFragment's views on top of those bound by BaseQuotationFragment_ViewBinding, and
 * wires the add-to-optional button to onAddOptional. The superclass constructor runs first, so
 * base fields are set before the ones here. unbind runs in reverse: it clears these fields and the
 * click listener before calling super.unbind(). Four views are optional lookups and may stay null;
 * every other lookup fails when its id is missing from the layout.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.BaseQuotationFragment_ViewBinding;
import com.brisazo.elderwand.quote.support.widget.GuessUpDownView;
import com.brisazo.elderwand.quote.view.QuoteTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.viewholder.ViewHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IndividualFragment_ViewBinding extends BaseQuotationFragment_ViewBinding {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private IndividualFragment target;

    /**
     * Holds the clickable view so unbind can detach its listener; the target's own field is
     * cleared separately.
     */
    private View addOptionalClickView;

    /**
     * target is final because the click listener below captures it.
     */
    @UiThread
    public IndividualFragment_ViewBinding(final IndividualFragment target, View source) {
        super(target, source);

        this.target = target;

        // The scroll view, pager container, indicator and pager are optional lookups that become
        // null when the layout has no such id, so any code using them must allow null.
        target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", FCNestedScrollView.class);
        target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", ConstraintLayout.class);
        target.panKouView = Utils.findRequiredViewAsType(source, R.id.vh_pan_kou, "field 'panKouView'", ViewHolderView.class);
        target.relatePlateView = Utils.findRequiredViewAsType(source, R.id.vh_relate_plate, "field 'relatePlateView'", ViewHolderView.class);
        target.pagerIndicator = Utils.findOptionalViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);

        // A single lookup serves both the field and the click handler, and its description names
        // both uses so a missing view reports each one.
        View addOptionalView = Utils.findRequiredView(source, R.id.tv_add_optional, "field 'addOptionalView' and method 'onAddOptional'");
        target.addOptionalView = Utils.castView(addOptionalView, R.id.tv_add_optional, "field 'addOptionalView'", TextView.class);
        this.addOptionalClickView = addOptionalView;

        // The debouncing listener drops repeat clicks that arrive before the main thread's next
        // pass, so a quick double tap calls onAddOptional once.
        addOptionalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Instrumentation enter and exit calls bracket the handler call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onAddOptional(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        target.topShadow = Utils.findRequiredViewAsType(source, R.id.in_top_shadow, "field 'topShadow'", ImageView.class);
        target.quoteTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
        target.bottomShadow = Utils.findRequiredViewAsType(source, R.id.bottom_shadow, "field 'bottomShadow'", ImageView.class);
        // recordSame and the container views are bound as plain View with no type cast, unlike the
        // typed lookups around them.
        target.recordSame = Utils.findRequiredView(source, R.id.layout_record_same, "field 'recordSame'");
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
        target.commentView = Utils.findRequiredView(source, R.id.ll_comment_container, "field 'commentView'");
        target.tradeView = Utils.findRequiredView(source, R.id.ll_trade_container, "field 'tradeView'");
        target.examineStockView = Utils.findRequiredView(source, R.id.ll_examine_stock_container, "field 'examineStockView'");
        target.warningView = Utils.findRequiredView(source, R.id.ll_warning_container, "field 'warningView'");
        target.warningIfvView = Utils.findRequiredViewAsType(source, R.id.ifv_warning, "field 'warningIfvView'", IconFontView.class);
        target.warningStatusView = Utils.findRequiredViewAsType(source, R.id.tv_warning_status, "field 'warningStatusView'", TextView.class);

        target.simulatedTradeView = Utils.findRequiredView(source, R.id.ll_simulated_trade, "field 'simulatedTradeView'");
        target.simulatedTradeTipsView = Utils.findRequiredViewAsType(source, R.id.tv_simulated_trade_tips, "field 'simulatedTradeTipsView'", TextView.class);

        target.advertisingCloseView = Utils.findRequiredView(source, R.id.ifv_advertising_close, "field 'advertisingCloseView'");
        target.advertisingContainerView = Utils.findRequiredView(source, R.id.csl_advertising_container, "field 'advertisingContainerView'");
        target.advertisingTextView = Utils.findRequiredViewAsType(source, R.id.tv_advertising, "field 'advertisingTextView'", TextView.class);
        target.bottomContainerView = Utils.findRequiredViewAsType(source, R.id.ll_danmu_container, "field 'bottomContainerView'", ViewGroup.class);
        target.guessUpDownView = Utils.findRequiredViewAsType(source, R.id.guess_up_down, "field 'guessUpDownView'", GuessUpDownView.class);
    }

    @Override
    public void unbind() {
        IndividualFragment target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nestedScrollView = null;
        target.viewPageContainerView = null;
        target.panKouView = null;
        target.relatePlateView = null;
        target.pagerIndicator = null;
        target.viewPager = null;
        target.addOptionalView = null;
        target.topShadow = null;
        target.quoteTitleBar = null;
        target.bottomShadow = null;
        target.recordSame = null;
        target.viewFlipper = null;
        target.commentView = null;
        target.tradeView = null;
        target.examineStockView = null;
        target.warningView = null;
        target.warningIfvView = null;
        target.warningStatusView = null;
        target.simulatedTradeView = null;
        target.simulatedTradeTipsView = null;

        target.advertisingCloseView = null;
        target.advertisingContainerView = null;
        target.advertisingTextView = null;
        target.bottomContainerView = null;
        target.guessUpDownView = null;

        // Removing the listener drops its reference to target; this depends on the constructor
        // having set addOptionalClickView.
        this.addOptionalClickView.setOnClickListener(null);
        this.addOptionalClickView = null;

        super.unbind();
    }
}
