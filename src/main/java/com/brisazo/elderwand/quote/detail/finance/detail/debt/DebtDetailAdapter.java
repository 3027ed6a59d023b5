/*
 * Shows a list of Probal.Data entries as RecyclerView items, each item one layout holding 61 value
 * texts and 61 comparison texts. Four parallel tables drive it. VALUE_IDS and PERCENT_IDS give the
 * view ids, and values and percents read the matching fields of an entry, all in the same order,
 * so index i always pairs one field with its view. DebtHolder resolves the views once per item
 * view. onBindViewHolder then copies the strings by index, formatting them through
 * CashDetailAdapter's helpers and colouring through the SkinResourceProvider passed in.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.debt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.httpprovider.data.Probal;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.finance.detail.cash.CashDetailAdapter;
import com.belromex.skin.SkinResourceProvider;

import java.util.List;

/**
 * Horizontal list of the balance sheet, one column per report date: every item of the sheet in
 * the order DebtPresent copies their year-on-year figures, each with its comparison value
 * underneath. The comparison values show only while showPercent and percentEnabled are both true.
 */
public class DebtDetailAdapter extends RecyclerView.Adapter {

    /**
     * Ids of the 61 value texts in item_debt_detail. Index i here must match index i of
     * PERCENT_IDS, values and percents, because the holder and onBindViewHolder pair them by
     * position; a new balance sheet item goes in at the same index in all four lists.
     */
    private static final int[] VALUE_IDS = {
            R.id.tv_debt_curfds,
            R.id.tv_debt_tradfinasset,
            R.id.tv_debt_notesrece,
            R.id.tv_debt_accorece,
            R.id.tv_debt_prep,
            R.id.tv_debt_interece,
            R.id.tv_debt_dividrece,
            R.id.tv_debt_otherrece,
            R.id.tv_debt_inve,
            R.id.tv_debt_expinoncurrasset,
            R.id.tv_debt_othercurrasse,
            R.id.tv_debt_totcurrasset,
            R.id.tv_debt_avaisellasse,
            R.id.tv_debt_holdinvedue,
            R.id.tv_debt_longrece,
            R.id.tv_debt_equiinve,
            R.id.tv_debt_inveprop,
            R.id.tv_debt_fixedasseimmo,
            R.id.tv_debt_consprog,
            R.id.tv_debt_engimate,
            R.id.tv_debt_fixedasseclea,
            R.id.tv_debt_prodasse,
            R.id.tv_debt_hydrasset,
            R.id.tv_debt_intaasset,
            R.id.tv_debt_deveexpe,
            R.id.tv_debt_goodwill,
            R.id.tv_debt_logprepexpe,
            R.id.tv_debt_defetaxasset,
            R.id.tv_debt_othernoncasse,
            R.id.tv_debt_totalnoncassets,
            R.id.tv_debt_totasset,
            R.id.tv_debt_shorttermborr,
            R.id.tv_debt_tradfinliab,
            R.id.tv_debt_notespaya,
            R.id.tv_debt_accopaya,
            R.id.tv_debt_advapaym,
            R.id.tv_debt_copeworkersal,
            R.id.tv_debt_taxespaya,
            R.id.tv_debt_intepaya,
            R.id.tv_debt_divipaya,
            R.id.tv_debt_otherfeepaya,
            R.id.tv_debt_duenoncliab,
            R.id.tv_debt_othercurreliabi,
            R.id.tv_debt_totalcurrliab,
            R.id.tv_debt_longborr,
            R.id.tv_debt_bdspaya,
            R.id.tv_debt_longpaya,
            R.id.tv_debt_specpaya,
            R.id.tv_debt_defeincotaxliab,
            R.id.tv_debt_othernoncliabi,
            R.id.tv_debt_totalnoncliab,
            R.id.tv_debt_totliab,
            R.id.tv_debt_paidincapi,
            R.id.tv_debt_capisurp,
            R.id.tv_debt_treastk,
            R.id.tv_debt_rese,
            R.id.tv_debt_undiprof,
            R.id.tv_debt_paresharrigh,
            R.id.tv_debt_minysharrigh,
            R.id.tv_debt_righaggr,
            R.id.tv_debt_totliabsharequi
    };

    /**
     * Ids of the comparison texts, one per value id and in the same order; DebtHolder walks this
     * array using VALUE_IDS.length as its bound, so it must never be shorter than VALUE_IDS.
     */
    private static final int[] PERCENT_IDS = {
            R.id.tv_debt_curfds_percent,
            R.id.tv_debt_tradfinasset_percent,
            R.id.tv_debt_notesrece_percent,
            R.id.tv_debt_accorece_percent,
            R.id.tv_debt_prep_percent,
            R.id.tv_debt_interece_percent,
            R.id.tv_debt_dividrece_percent,
            R.id.tv_debt_otherrece_percent,
            R.id.tv_debt_inve_percent,
            R.id.tv_debt_expinoncurrasset_percent,
            R.id.tv_debt_othercurrasse_percent,
            R.id.tv_debt_totcurrasset_percent,
            R.id.tv_debt_avaisellasse_percent,
            R.id.tv_debt_holdinvedue_percent,
            R.id.tv_debt_longrece_percent,
            R.id.tv_debt_equiinve_percent,
            R.id.tv_debt_inveprop_percent,
            R.id.tv_debt_fixedasseimmo_percent,
            R.id.tv_debt_consprog_percent,
            R.id.tv_debt_engimate_percent,
            R.id.tv_debt_fixedasseclea_percent,
            R.id.tv_debt_prodasse_percent,
            R.id.tv_debt_hydrasset_percent,
            R.id.tv_debt_intaasset_percent,
            R.id.tv_debt_deveexpe_percent,
            R.id.tv_debt_goodwill_percent,
            R.id.tv_debt_logprepexpe_percent,
            R.id.tv_debt_defetaxasset_percent,
            R.id.tv_debt_othernoncasse_percent,
            R.id.tv_debt_totalnoncassets_percent,
            R.id.tv_debt_totasset_percent,
            R.id.tv_debt_shorttermborr_percent,
            R.id.tv_debt_tradfinliab_percent,
            R.id.tv_debt_notespaya_percent,
            R.id.tv_debt_accopaya_percent,
            R.id.tv_debt_advapaym_percent,
            R.id.tv_debt_copeworkersal_percent,
            R.id.tv_debt_taxespaya_percent,
            R.id.tv_debt_intepaya_percent,
            R.id.tv_debt_divipaya_percent,
            R.id.tv_debt_otherfeepaya_percent,
            R.id.tv_debt_duenoncliab_percent,
            R.id.tv_debt_othercurreliabi_percent,
            R.id.tv_debt_totalcurrliab_percent,
            R.id.tv_debt_longborr_percent,
            R.id.tv_debt_bdspaya_percent,
            R.id.tv_debt_longpaya_percent,
            R.id.tv_debt_specpaya_percent,
            R.id.tv_debt_defeincotaxliab_percent,
            R.id.tv_debt_othernoncliabi_percent,
            R.id.tv_debt_totalnoncliab_percent,
            R.id.tv_debt_totliab_percent,
            R.id.tv_debt_paidincapi_percent,
            R.id.tv_debt_capisurp_percent,
            R.id.tv_debt_treastk_percent,
            R.id.tv_debt_rese_percent,
            R.id.tv_debt_undiprof_percent,
            R.id.tv_debt_paresharrigh_percent,
            R.id.tv_debt_minysharrigh_percent,
            R.id.tv_debt_righaggr_percent,
            R.id.tv_debt_totliabsharequi_percent
    };

    /**
     * Handed to CashDetailAdapter.percentColor on each bind to pick the comparison text colour;
     * only the constructor sets it.
     */
    private SkinResourceProvider colorResolver;
    /**
     * Null until setData runs; getItemCount treats null as an empty list.
     */
    private List<Probal.Data> items;
    /**
     * The user's toggle for comparison values; on its own it does not show them, because
     * percentEnabled must also be true.
     */
    private boolean showPercent;
    /**
     * Set with no notify call: the fragment sets it before loading a period, and the data that
     * follows rebinds every row.
     */
    private boolean percentEnabled;

    public DebtDetailAdapter(SkinResourceProvider colorResolver) {
        this.colorResolver = colorResolver;
    }

    /**
     * Reads the 61 value fields of one entry into a new array in VALUE_IDS order on every bind;
     * null fields go to valueOrDash as they are.
     */
    private static String[] values(Probal.Data item) {
        return new String[]{
                item.curfds,
                item.tradfinasset,
                item.notesrece,
                item.accorece,
                item.prep,
                item.interece,
                item.dividrece,
                item.otherrece,
                item.inve,
                item.expinoncurrasset,
                item.othercurrasse,
                item.totcurrasset,
                item.avaisellasse,
                item.holdinvedue,
                item.longrece,
                item.equiinve,
                item.inveprop,
                item.fixedasseimmo,
                item.consprog,
                item.engimate,
                item.fixedasseclea,
                item.prodasse,
                item.hydrasset,
                item.intaasset,
                item.deveexpe,
                item.goodwill,
                item.logprepexpe,
                item.defetaxasset,
                item.othernoncasse,
                item.totalnoncassets,
                item.totasset,
                item.shorttermborr,
                item.tradfinliab,
                item.notespaya,
                item.accopaya,
                item.advapaym,
                item.copeworkersal,
                item.taxespaya,
                item.intepaya,
                item.divipaya,
                item.otherfeepaya,
                item.duenoncliab,
                item.othercurreliabi,
                item.totalcurrliab,
                item.longborr,
                item.bdspaya,
                item.longpaya,
                item.specpaya,
                item.defeincotaxliab,
                item.othernoncliabi,
                item.totalnoncliab,
                item.totliab,
                item.paidincapi,
                item.capisurp,
                item.treastk,
                item.rese,
                item.undiprof,
                item.paresharrigh,
                item.minysharrigh,
                item.righaggr,
                item.totliabsharequi
        };
    }

    /**
     * Like values, but reads the comparison fields in PERCENT_IDS order; it is called only when
     * the comparison texts are visible.
     */
    private static String[] percents(Probal.Data item) {
        return new String[]{
                item.curfdsPercent,
                item.tradfinassetPercent,
                item.notesrecePercent,
                item.accorecePercent,
                item.prepPercent,
                item.interecePercent,
                item.dividrecePercent,
                item.otherrecePercent,
                item.invePercent,
                item.expinoncurrassetPercent,
                item.othercurrassePercent,
                item.totcurrassetPercent,
                item.avaisellassePercent,
                item.holdinveduePercent,
                item.longrecePercent,
                item.equiinvePercent,
                item.invepropPercent,
                item.fixedasseimmoPercent,
                item.consprogPercent,
                item.engimatePercent,
                item.fixedassecleaPercent,
                item.prodassePercent,
                item.hydrassetPercent,
                item.intaassetPercent,
                item.deveexpePercent,
                item.goodwillPercent,
                item.logprepexpePercent,
                item.defetaxassetPercent,
                item.othernoncassePercent,
                item.totalnoncassetsPercent,
                item.totassetPercent,
                item.shorttermborrPercent,
                item.tradfinliabPercent,
                item.notespayaPercent,
                item.accopayaPercent,
                item.advapaymPercent,
                item.copeworkersalPercent,
                item.taxespayaPercent,
                item.intepayaPercent,
                item.divipayaPercent,
                item.otherfeepayaPercent,
                item.duenoncliabPercent,
                item.othercurreliabiPercent,
                item.totalcurrliabPercent,
                item.longborrPercent,
                item.bdspayaPercent,
                item.longpayaPercent,
                item.specpayaPercent,
                item.defeincotaxliabPercent,
                item.othernoncliabiPercent,
                item.totalnoncliabPercent,
                item.totliabPercent,
                item.paidincapiPercent,
                item.capisurpPercent,
                item.treastkPercent,
                item.resePercent,
                item.undiprofPercent,
                item.paresharrighPercent,
                item.minysharrighPercent,
                item.righaggrPercent,
                item.totliabsharequiPercent
        };
    }

    /**
     * The colour of a comparison value follows its sign, through the skin; "12.5%" counts as
     * 12.5. Blank values, "-" and "--" take the zero colour, as do values that do not parse.
     */
    public boolean isShowPercent() {
        // Reports the toggle only; it can be true while the comparison texts are hidden because
        // percentEnabled is false.
        return showPercent;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        // Rebinds every column, so visibility follows the new flag at once; with showPercent true
        // but percentEnabled false, nothing becomes visible.
        notifyDataSetChanged();
    }

    public void setPercentEnabled(boolean percentEnabled) {
        this.percentEnabled = percentEnabled;
    }

    /**
     * The list is kept by reference; one column per entry, in its order.
     */
    public void setData(List<Probal.Data> items) {
        this.items = items;
        // Passing null clears the list, since getItemCount then reports 0.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null means no columns; onBindViewHolder is only called for positions below this count,
        // so it never reads a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item takes its layout params from
        // the RecyclerView and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debt_detail, parent, false);
        return new DebtHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast always holds.
        DebtHolder debtHolder = (DebtHolder) holder;
        Probal.Data item = items.get(position);
        // Trace: for position 0, values(items.get(0))[0] is that entry's curfds, which lands in
        // the view with id tv_debt_curfds.
        String[] values = values(item);
        for (int i = 0; i < values.length; i++) {
            // All 61 value texts are rewritten on every bind, so no value from a previously bound
            // entry survives reuse.
            debtHolder.valueViews[i].setText(CashDetailAdapter.valueOrDash(values[i]));
        }
        // With showPercent and percentEnabled both true, all 61 comparison texts are filled; if
        // either flag is false, all 61 are set to GONE, which removes them from the layout instead
        // of leaving blank space.
        boolean percentVisible = showPercent && percentEnabled;
        // Comparison values are bound only while they show; hidden ones may keep an older text.
        String[] percents = percentVisible ? percents(item) : null;
        for (int i = 0; i < debtHolder.percentViews.length; i++) {
            TextView percentView = debtHolder.percentViews[i];
            // Visibility is set on every bind, in both directions, so a reused item view never
            // keeps the state of its previous column.
            percentView.setVisibility(percentVisible ? View.VISIBLE : View.GONE);
            if (percentVisible) {
                // percents is non-null here because it is built under the same condition that
                // guards this branch.
                percentView.setText(CashDetailAdapter.valueOrDash(percents[i]));
                // percentColor receives the raw comparison string, not the formatted text,
                // together with the skin provider.
                percentView.setTextColor(CashDetailAdapter.percentColor(colorResolver, percents[i]));
            }
        }
    }

    /**
     * Caches the 122 text views of one item view in two arrays indexed like the id tables, so
     * binding does no view lookups.
     */
    static class DebtHolder extends RecyclerView.ViewHolder {
        /**
         * Sized from the id tables, so its length always matches them and the loops in
         * onBindViewHolder stay in range.
         */
        final TextView[] valueViews = new TextView[VALUE_IDS.length];
        final TextView[] percentViews = new TextView[PERCENT_IDS.length];

        DebtHolder(View view) {
            super(view);
            // A single loop fills both arrays, so the paired index relies on PERCENT_IDS having at
            // least as many entries as VALUE_IDS; both hold 61. An id absent from item_debt_detail
            // leaves a null slot, and binding then fails on that slot.
            for (int i = 0; i < VALUE_IDS.length; i++) {
                valueViews[i] = view.findViewById(VALUE_IDS[i]);
                percentViews[i] = view.findViewById(PERCENT_IDS[i]);
            }
        }
    }
}
