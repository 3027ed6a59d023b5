/*
 * Wires FinancialFragment to its layout: each annotated field is looked up by id in the source
 * view, with a mismatch reported by the description string, and the three "more" views are hooked
 * to the fragment's onClickEvent. Each click runs through a debouncing listener, and the
 * instrumentation enter and exit calls bracket the handler. unbind reverses all of it: it clears
 * every field on the fragment, detaches the three listeners and marks the binding as spent, so a
 * second call fails.
 */
package com.brisazo.elderwand.quote.detail.finance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class FinancialFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; a null target means the bindings have been
     * cleared.
     */
    private FinancialFragment target;
    /**
     * The three clickable views are kept only so that unbind can remove their listeners.
     */
    private View profitMoreView;
    private View debtMoreView;
    private View cashFlowMoreView;

    @UiThread
    public FinancialFragment_ViewBinding(final FinancialFragment target, View source) {
        this.target = target;

        // The quoted description names the field in the exception raised when the id is missing
        // from the layout or the view has the wrong type.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content,
                "field 'progressContent'", ProgressContent.class);

        //proinc
        target.proincContainer = Utils.findRequiredView(source, R.id.layout_proinc,
                "field 'proincContainer'");
        target.proincDate = Utils.findRequiredViewAsType(source, R.id.tv_date_proinc,
                "field 'proincDate'", TextView.class);
        target.basiceps = Utils.findRequiredViewAsType(source, R.id.tv_basiceps,
                "field 'basiceps'", TextView.class);
        target.bizinco = Utils.findRequiredViewAsType(source, R.id.tv_bizinco,
                "field 'bizinco'", TextView.class);
        target.tagrt = Utils.findRequiredViewAsType(source, R.id.tv_tagrt,
                "field 'tagrt'", TextView.class);
        target.perprofit = Utils.findRequiredViewAsType(source, R.id.tv_perprofit,
                "field 'perprofit'", TextView.class);
        target.inveinco = Utils.findRequiredViewAsType(source, R.id.tv_inveinco,
                "field 'inveinco'", TextView.class);
        target.netprofit = Utils.findRequiredViewAsType(source, R.id.tv_netprofit,
                "field 'netprofit'", TextView.class);
        target.npgrt = Utils.findRequiredViewAsType(source, R.id.tv_npgrt,
                "field 'npgrt'", TextView.class);

        //probal
        target.probalContainer = Utils.findRequiredView(source, R.id.layout_probal,
                "field 'probalContainer'");
        target.probalDate = Utils.findRequiredViewAsType(source, R.id.tv_date_probal,
                "field 'probalDate'", TextView.class);
        target.naps = Utils.findRequiredViewAsType(source, R.id.tv_naps_value,
                "field 'naps'", TextView.class);
        target.roediluted = Utils.findRequiredViewAsType(source, R.id.tv_roediluted_value,
                "field 'roediluted'", TextView.class);
        target.totcurrasset = Utils.findRequiredViewAsType(source, R.id.tv_totcurrasset_value,
                "field 'totcurrasset'", TextView.class);
        target.totasset = Utils.findRequiredViewAsType(source, R.id.tv_totasset_value,
                "field 'totasset'", TextView.class);
        target.totalnoncliab = Utils.findRequiredViewAsType(source, R.id.tv_totalnoncliab_value,
                "field 'totalnoncliab'", TextView.class);
        target.totliab = Utils.findRequiredViewAsType(source, R.id.tv_totliab_value,
                "field 'totliab'", TextView.class);
        target.righaggr = Utils.findRequiredViewAsType(source, R.id.tv_righaggr_value,
                "field 'righaggr'", TextView.class);

        //procf
        target.procfContainer = Utils.findRequiredView(source, R.id.layout_procf,
                "field 'procfContainer'");
        target.procfDate = Utils.findRequiredViewAsType(source, R.id.tv_date_procf,
                "field 'procfDate'", TextView.class);
        target.cashFlowPerShare = Utils.findRequiredViewAsType(source,
                R.id.tv_cash_flow_per_share, "field 'cashFlowPerShare'", TextView.class);
        target.mananetr = Utils.findRequiredViewAsType(source, R.id.tv_mananetr,
                "field 'mananetr'", TextView.class);
        target.invnetcashflow = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow,
                "field 'invnetcashflow'", TextView.class);
        target.finnetcflow = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow,
                "field 'finnetcflow'", TextView.class);

        View view;
        // The chained assignment keeps the view in its field for unbind and in a local to attach
        // the listener.
        this.profitMoreView = view = Utils.findRequiredView(source,
                R.id.view_finance_profit_more, "method 'onClickEvent'");
        // DebouncingOnClickListener turns off debounced clicks until a task posted to the main
        // thread turns them back on, so a second rapid tap is dropped instead of opening the
        // detail screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The enter and exit calls bracket the fragment's handler for each click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click is passed through unchanged; onClickEvent tells the three views apart
                // by v.getId().
                target.onClickEvent(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.debtMoreView = view = Utils.findRequiredView(source,
                R.id.view_finance_property_debt_more, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClickEvent(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.cashFlowMoreView = view = Utils.findRequiredView(source,
                R.id.view_finance_cash_flow_more, "method 'onClickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClickEvent(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FinancialFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference listeners that are
        // already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are cleared, so the instance counts as unbound from here on.
        this.target = null;

        target.progressContent = null;

        //proinc
        target.proincContainer = null;
        target.proincDate = null;
        target.basiceps = null;
        target.bizinco = null;
        target.tagrt = null;
        target.perprofit = null;
        target.inveinco = null;
        target.netprofit = null;
        target.npgrt = null;

        //probal
        target.probalContainer = null;
        target.probalDate = null;
        target.naps = null;
        target.roediluted = null;
        target.totcurrasset = null;
        target.totasset = null;
        target.totalnoncliab = null;
        target.totliab = null;
        target.righaggr = null;

        //procf
        target.procfContainer = null;
        target.procfDate = null;
        target.cashFlowPerShare = null;
        target.mananetr = null;
        target.invnetcashflow = null;
        target.finnetcflow = null;

        // Detaching each listener drops the anonymous class that holds target before the view
        // reference itself is released.
        this.profitMoreView.setOnClickListener(null);
        this.profitMoreView = null;

        this.debtMoreView.setOnClickListener(null);
        this.debtMoreView = null;

        this.cashFlowMoreView.setOnClickListener(null);
        this.cashFlowMoreView = null;
    }
}
