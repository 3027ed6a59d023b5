/*
 * Binds income-statement records to list items, each showing one report period's twenty-one values
 * and an optional column of year-on-year values. setItems copies the records and sets whether that
 * column is shown, while setShowYoy changes only the flag; both redraw every item.
 * onBindViewHolder sends current values through setTextOrDash. Only while the flag is on does it
 * send yoy values through setYoyText, which also colors each one with QuotationFormatter by the
 * number it holds. ProfitViewHolder looks up its TextViews once, so binding does no view searches.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.profit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.QuoteManager;
import com.belromex.sina.utils.QuotationFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so each holder is cast to ProfitViewHolder when bound;
 * onCreateViewHolder only creates that type.
 */
public class ProfitDetailAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the caller's records. It is null until the first setItems, and
     * getItemCount reports zero until then.
     */
    private List<Proinc.ProincData> items;
    /**
     * Whether the yoy values are written and the ll_yoy layout is visible in every item.
     */
    private boolean showYoy;

    public void setItems(List<Proinc.ProincData> items, boolean showYoy) {
        // One list is reused and filled by copying, so later changes to the caller's list do not
        // change what is shown until setItems is called again. The argument must be non-null or
        // addAll throws.
        if (null != this.items) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        this.showYoy = showYoy;
        // The whole set is refreshed because both the rows and the yoy flag may have changed.
        notifyDataSetChanged();
    }

    public void setShowYoy(boolean showYoy) {
        this.showYoy = showYoy;
        // Every bound item must rebind so the yoy values are written or the layout is hidden.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfitViewHolder pHolder = (ProfitViewHolder) holder;
        Proinc.ProincData proincData = getItem(position);
        // For an out-of-range position getItem returns null, and the holder keeps whatever it
        // showed before.
        if (null == proincData) {
            return;
        }

        int yoyVisible = showYoy ? View.VISIBLE : View.GONE;
        // With the flag off, the yoy TextViews are not rewritten and may still hold text from an
        // earlier record; only ll_yoy's visibility changes. Turning the flag on rebinds them
        // through notifyDataSetChanged.
        if (showYoy) {
            bindYoyValues(pHolder, proincData);
        }
        bindCurrentValues(pHolder, proincData);
        // Visibility is set on every bind because a recycled holder may come from a bind with the
        // other flag value.
        pHolder.yoyLayout.setVisibility(yoyVisible);
    }

    private void bindCurrentValues(ProfitViewHolder pHolder, Proinc.ProincData proincData) {
        setTextOrDash(pHolder.bizincoView, proincData.bizinco);
        setTextOrDash(pHolder.bizcostView, proincData.bizcost);
        setTextOrDash(pHolder.biztaxView, proincData.biztax);
        setTextOrDash(pHolder.salesexpeView, proincData.salesexpe);
        setTextOrDash(pHolder.manaexpeView, proincData.manaexpe);
        setTextOrDash(pHolder.finexpeView, proincData.finexpe);
        setTextOrDash(pHolder.asseimpalossView, proincData.asseimpaloss);
        setTextOrDash(pHolder.valuechgView, proincData.valuechgloss);
        setTextOrDash(pHolder.inveincoView, proincData.inveinco);
        setTextOrDash(pHolder.assoinveprofView, proincData.assoinveprof);
        setTextOrDash(pHolder.perprofitView, proincData.perprofit);
        setTextOrDash(pHolder.nonoreveView, proincData.nonoreve);
        setTextOrDash(pHolder.nonoexpeView, proincData.nonoexpe);
        setTextOrDash(pHolder.noncassetsdislView, proincData.noncassetsdisl);
        setTextOrDash(pHolder.totprofitView, proincData.totprofit);
        setTextOrDash(pHolder.incotaxexpeView, proincData.incotaxexpe);
        setTextOrDash(pHolder.netprofitView, proincData.netprofit);
        setTextOrDash(pHolder.parenetpView, proincData.parenetp);
        setTextOrDash(pHolder.minysharrighView, proincData.minysharrigh);
        setTextOrDash(pHolder.basicepsView, proincData.basiceps);
        setTextOrDash(pHolder.dilutedepsView, proincData.dilutedeps);
    }

    private void setTextOrDash(TextView textView, String text) {
        // TextUtils.isEmpty covers both null and "", so either shows "--".
        if (TextUtils.isEmpty(text)) {
            textView.setText("--");
        } else {
            textView.setText(text);
        }
    }

    private void bindYoyValues(ProfitViewHolder pHolder, Proinc.ProincData proincData) {
        setYoyText(pHolder.bizincoYoyView, proincData.bizincoYoy);
        setYoyText(pHolder.bizcostYoyView, proincData.bizcostYoy);
        setYoyText(pHolder.biztaxYoyView, proincData.biztaxYoy);
        setYoyText(pHolder.salesexpeYoyView, proincData.salesexpeYoy);
        setYoyText(pHolder.manaexpeYoyView, proincData.manaexpeYoy);
        setYoyText(pHolder.finexpeYoyView, proincData.finexpeYoy);
        setYoyText(pHolder.asseimpalossYoyView, proincData.asseimpalossYoy);
        setYoyText(pHolder.valuechgYoyView, proincData.valuechalossYoy);
        setYoyText(pHolder.inveincoYoyView, proincData.inveincoYoy);
        setYoyText(pHolder.assoinveprofYoyView, proincData.assoinveprofYoy);
        setYoyText(pHolder.perprofitYoyView, proincData.perprofitYoy);
        setYoyText(pHolder.nonoreveYoyView, proincData.nonoreveYoy);
        setYoyText(pHolder.nonoexpeYoyView, proincData.nonoexpeYoy);
        setYoyText(pHolder.noncassetsdislYoyView, proincData.noncassetsdislYoy);
        setYoyText(pHolder.totprofitYoyView, proincData.totprofitYoy);
        setYoyText(pHolder.incotaxexpeYoyView, proincData.incotaxexpeYoy);
        setYoyText(pHolder.netprofitYoyView, proincData.netprofitYoy);
        setYoyText(pHolder.parenetpYoyView, proincData.parenetpYoy);
        setYoyText(pHolder.minysharrighYoyView, proincData.minysharrighYoy);
        setYoyText(pHolder.basicepsYoyView, proincData.basicepsYoy);
        setYoyText(pHolder.dilutedepsYoyView, proincData.dilutedepsYoy);
    }

    private void setYoyText(TextView tvYoyValue, String yoyValue) {
        // Unlike setTextOrDash, only null becomes "--". An empty string is shown empty, though
        // yoyColor still gives it the zero color.
        if (yoyValue == null) {
            tvYoyValue.setText("--");
        } else {
            tvYoyValue.setText(yoyValue);
        }

        // The color is set on every call, placeholders included, so a recycled view never keeps
        // the color of an earlier value.
        tvYoyValue.setTextColor(yoyColor(yoyValue));
    }

    private int yoyColor(String expression) {
        // Empty text and the placeholders "-" and "--" get the color QuotationFormatter returns
        // for 0.0f.
        if (TextUtils.isEmpty(expression) || "-".equals(expression) || "--".equals(expression)) {
            return QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0.0f);
        }

        try {
            // Every percent sign is removed before parsing. "-3.2%" becomes -3.2 and gets the
            // color for a negative value, "15%" becomes 15.0, and text such as "1,200" fails to
            // parse and falls back to 0.0f.
            double value = Double.parseDouble(expression.replace("%", ""));
            // The double is narrowed to float. Values beyond float range become Infinity with
            // their sign kept, so the color still follows the sign.
            return QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), (float) (value));
        } catch (Exception e) {
            return QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0.0f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still gives the layout params the parent's type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit_detail, parent, false);
        return new ProfitViewHolder(view);
    }

    private Proinc.ProincData getItem(int position) {
        // This bounds-checked lookup only runs once items is set, because RecyclerView binds only
        // while getItemCount, which is zero for a null list, is positive.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Caches one item's views. Each value field has a matching Yoy field, and all are found by id
     * in item_profit_detail.
     */
    static class ProfitViewHolder extends RecyclerView.ViewHolder {
        // 利润表
        private final LinearLayout yoyLayout;
        private final TextView bizincoView;
        private final TextView bizincoYoyView;
        private final TextView bizcostView;
        private final TextView bizcostYoyView;
        private final TextView biztaxView;
        private final TextView biztaxYoyView;
        private final TextView salesexpeView;
        private final TextView salesexpeYoyView;
        private final TextView manaexpeView;
        private final TextView manaexpeYoyView;
        private final TextView finexpeView;
        private final TextView finexpeYoyView;
        private final TextView asseimpalossView;
        private final TextView asseimpalossYoyView;
        private final TextView valuechgView;
        private final TextView valuechgYoyView;
        private final TextView inveincoView;
        private final TextView inveincoYoyView;
        private final TextView assoinveprofView;
        private final TextView assoinveprofYoyView;
        private final TextView perprofitView;
        private final TextView perprofitYoyView;
        private final TextView nonoreveView;
        private final TextView nonoreveYoyView;
        private final TextView nonoexpeView;
        private final TextView nonoexpeYoyView;
        private final TextView noncassetsdislView;
        private final TextView noncassetsdislYoyView;
        private final TextView totprofitView;
        private final TextView totprofitYoyView;
        private final TextView incotaxexpeView;
        private final TextView incotaxexpeYoyView;
        private final TextView netprofitView;
        private final TextView netprofitYoyView;
        private final TextView parenetpView;
        private final TextView parenetpYoyView;
        private final TextView minysharrighView;
        private final TextView minysharrighYoyView;
        private final TextView basicepsView;
        private final TextView basicepsYoyView;
        private final TextView dilutedepsView;
        private final TextView dilutedepsYoyView;

        public ProfitViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id missing from the layout, and that null would
            // surface only when binding uses the field.
            yoyLayout = itemView.findViewById(R.id.ll_yoy);
            bizincoView = itemView.findViewById(R.id.tv_bizinco);
            bizincoYoyView = itemView.findViewById(R.id.tv_bizinco_yoy);
            bizcostView = itemView.findViewById(R.id.tv_bizcost);
            bizcostYoyView = itemView.findViewById(R.id.tv_bizcost_yoy);
            biztaxView = itemView.findViewById(R.id.tv_biztax);
            biztaxYoyView = itemView.findViewById(R.id.tv_biztax_yoy);
            salesexpeView = itemView.findViewById(R.id.tv_salesexpe);
            salesexpeYoyView = itemView.findViewById(R.id.tv_salesexpe_yoy);
            manaexpeView = itemView.findViewById(R.id.tv_manaexpe);
            manaexpeYoyView = itemView.findViewById(R.id.tv_manaexpe_yoy);
            finexpeView = itemView.findViewById(R.id.tv_finexpe);
            finexpeYoyView = itemView.findViewById(R.id.tv_finexpe_yoy);
            asseimpalossView = itemView.findViewById(R.id.tv_asseimpaloss);
            asseimpalossYoyView = itemView.findViewById(R.id.tv_asseimpaloss_yoy);
            valuechgView = itemView.findViewById(R.id.tv_valuechgloss);
            valuechgYoyView = itemView.findViewById(R.id.tv_valuechgloss_yoy);
            inveincoView = itemView.findViewById(R.id.tv_inveinco);
            inveincoYoyView = itemView.findViewById(R.id.tv_inveinco_yoy);
            assoinveprofView = itemView.findViewById(R.id.tv_assoinveprof);
            assoinveprofYoyView = itemView.findViewById(R.id.tv_assoinveprof_yoy);
            perprofitView = itemView.findViewById(R.id.tv_perprofit);
            perprofitYoyView = itemView.findViewById(R.id.tv_perprofit_yoy);
            nonoreveView = itemView.findViewById(R.id.tv_nonoreve);
            nonoreveYoyView = itemView.findViewById(R.id.tv_nonoreve_yoy);
            nonoexpeView = itemView.findViewById(R.id.tv_nonoexpe);
            nonoexpeYoyView = itemView.findViewById(R.id.tv_nonoexpe_yoy);
            noncassetsdislView = itemView.findViewById(R.id.tv_noncassetsdisl);
            noncassetsdislYoyView = itemView.findViewById(R.id.tv_noncassetsdisl_yoy);
            totprofitView = itemView.findViewById(R.id.tv_totprofit);
            totprofitYoyView = itemView.findViewById(R.id.tv_totprofit_yoy);
            incotaxexpeView = itemView.findViewById(R.id.tv_incotaxexpe);
            incotaxexpeYoyView = itemView.findViewById(R.id.tv_incotaxexpe_yoy);
            netprofitView = itemView.findViewById(R.id.tv_netprofit);
            netprofitYoyView = itemView.findViewById(R.id.tv_netprofit_yoy);
            parenetpView = itemView.findViewById(R.id.tv_parenetp);
            parenetpYoyView = itemView.findViewById(R.id.tv_parenetp_yoy);
            minysharrighView = itemView.findViewById(R.id.tv_minysharrigh);
            minysharrighYoyView = itemView.findViewById(R.id.tv_minysharrigh_yoy);
            basicepsView = itemView.findViewById(R.id.tv_basiceps);
            basicepsYoyView = itemView.findViewById(R.id.tv_basiceps_yoy);
            dilutedepsView = itemView.findViewById(R.id.tv_dilutedeps);
            dilutedepsYoyView = itemView.findViewById(R.id.tv_dilutedeps_yoy);
        }
    }
}
