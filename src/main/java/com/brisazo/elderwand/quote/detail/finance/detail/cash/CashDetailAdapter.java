/*
 * Shows cash-flow records in a RecyclerView, one inflated row per record, each row holding 35 text
 * values and optionally 35 comparison values coloured by their numeric value. setItems supplies
 * the list and triggers a full rebind, and onCreateViewHolder inflates a row whose holder binds
 * all of its views. onBindViewHolder then writes the plain values and fills and shows the
 * comparison block from the record's vsPrecent, but only when both tbExpanded and tbEnabled are
 * true. Null or empty strings display as "--", and the public static percentColor and valueOrDash
 * need no adapter instance.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.cash;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisazo.elderwand.httpprovider.data.Procf;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.QuoteManager;
import com.belromex.sina.utils.QuotationFormatter;
import com.belromex.skin.SkinResourceProvider;

import java.util.List;

/**
 * Extends the raw adapter type, so onBindViewHolder receives a plain ViewHolder and casts it. The
 * cast holds because onCreateViewHolder only ever returns a CashHolder.
 */
public class CashDetailAdapter extends RecyclerView.Adapter {

    /**
     * Turns colour resource ids into skin-dependent colours for percentColor. It is assigned only
     * in the constructor.
     */
    private SkinResourceProvider colorResolver;
    /**
     * Null until setItems is called. The list is read directly, so changes made to it after
     * setItems appear only after a notify call.
     */
    private List<Procf.Data> items;
    /**
     * Flipped by toggleTbExpanded. Together with tbEnabled it decides whether the comparison block
     * shows.
     */
    private boolean tbExpanded;
    /**
     * Set by setTbEnabled without a rebind, so a change takes effect only on rows as they are next
     * bound.
     */
    private boolean tbEnabled;

    /**
     * The provider must be non-null before any row with a parseable comparison value is bound,
     * since percentColor calls it.
     */
    public CashDetailAdapter(SkinResourceProvider colorResolver) {
        this.colorResolver = colorResolver;
    }

    /**
     * Fills the value column: each of the 35 fields passes the record's string through
     * valueOrDash. A null or empty field reads "--", and anything else, including "0", is shown
     * unchanged.
     */
    private void bindCashValues(CashHolder holder, Procf.Data item) {
        holder.tvLaborgetcash.setText(valueOrDash(item.laborgetcash));
        holder.tvTaxrefd.setText(valueOrDash(item.taxrefd));
        holder.tvReceotherbizcash.setText(valueOrDash(item.receotherbizcash));
        holder.tvBizcashinfl.setText(valueOrDash(item.bizcashinfl));
        holder.tvLabopayc.setText(valueOrDash(item.labopayc));
        holder.tvPayworkcash.setText(valueOrDash(item.payworkcash));
        holder.tvPaytax.setText(valueOrDash(item.paytax));
        holder.tvPayacticash.setText(valueOrDash(item.payacticash));
        holder.tvBizcashoutf.setText(valueOrDash(item.bizcashoutf));
        holder.tvMananetr.setText(valueOrDash(item.mananetr));
        holder.tvWithinvgetcash.setText(valueOrDash(item.withinvgetcash));
        holder.tvInveretugetcash.setText(valueOrDash(item.inveretugetcash));
        holder.tvFixedassetnetc.setText(valueOrDash(item.fixedassetnetc));
        holder.tvSubsnetc.setText(valueOrDash(item.subsnetc));
        holder.tvReceinvcash.setText(valueOrDash(item.receinvcash));
        holder.tvInvcashinfl.setText(valueOrDash(item.invcashinfl));
        holder.tvAcquassetcash.setText(valueOrDash(item.acquassetcash));
        holder.tvInvpayc.setText(valueOrDash(item.invpayc));
        holder.tvSubspaynetcash.setText(valueOrDash(item.subspaynetcash));
        holder.tvPayinvecash.setText(valueOrDash(item.payinvecash));
        holder.tvInvcashoutf.setText(valueOrDash(item.invcashoutf));
        holder.tvInvnetcashflow.setText(valueOrDash(item.invnetcashflow));
        holder.tvInvrececash.setText(valueOrDash(item.invrececash));
        holder.tvRecefromloan.setText(valueOrDash(item.recefromloan));
        holder.tvRecefincash.setText(valueOrDash(item.recefincash));
        holder.tvFincashinfl.setText(valueOrDash(item.fincashinfl));
        holder.tvDebtpaycash.setText(valueOrDash(item.debtpaycash));
        holder.tvDiviprofpaycash.setText(valueOrDash(item.diviprofpaycash));
        holder.tvFinrelacash.setText(valueOrDash(item.finrelacash));
        holder.tvFincashoutf.setText(valueOrDash(item.fincashoutf));
        holder.tvFinnetcflow.setText(valueOrDash(item.finnetcflow));
        holder.tvChgexchgchgs.setText(valueOrDash(item.chgexchgchgs));
        holder.tvCashnetr.setText(valueOrDash(item.cashnetr));
        holder.tvInicashbala.setText(valueOrDash(item.inicashbala));
        holder.tvFinalcashbala.setText(valueOrDash(item.finalcashbala));
    }

    /**
     * Fills the comparison column from vs, the record's vsPrecent. If vs is null, each of the 35
     * views shows "--" in the zero price colour; otherwise each shows its string through
     * tbValueOrDash, coloured by percentColor. Example: vs.paytax = "-3.2%" shows "-3.2%" in the
     * colour QuotationFormatter picks for -3.2.
     */
    private void bindTbValues(CashHolder holder, Procf.Data vs) {
        holder.tvLaborgetcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.laborgetcash));
        // Text and colour are both set on every bind because a recycled row would otherwise keep
        // the colour of the record it showed before.
        holder.tvLaborgetcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.laborgetcash));
        holder.tvTaxrefdTb.setText(vs == null ? "--" : tbValueOrDash(vs.taxrefd));
        holder.tvTaxrefdTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.taxrefd));
        holder.tvReceotherbizcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.receotherbizcash));
        holder.tvReceotherbizcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.receotherbizcash));
        holder.tvBizcashinflTb.setText(vs == null ? "--" : tbValueOrDash(vs.bizcashinfl));
        holder.tvBizcashinflTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.bizcashinfl));
        holder.tvLabopaycTb.setText(vs == null ? "--" : tbValueOrDash(vs.labopayc));
        holder.tvLabopaycTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.labopayc));
        holder.tvPayworkcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.payworkcash));
        holder.tvPayworkcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.payworkcash));
        holder.tvPaytaxTb.setText(vs == null ? "--" : tbValueOrDash(vs.paytax));
        holder.tvPaytaxTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.paytax));
        holder.tvPayacticashTb.setText(vs == null ? "--" : tbValueOrDash(vs.payacticash));
        holder.tvPayacticashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.payacticash));
        holder.tvBizcashoutfTb.setText(vs == null ? "--" : tbValueOrDash(vs.bizcashoutf));
        holder.tvBizcashoutfTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.bizcashoutf));
        holder.tvMananetrTb.setText(vs == null ? "--" : tbValueOrDash(vs.mananetr));
        holder.tvMananetrTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.mananetr));
        holder.tvWithinvgetcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.withinvgetcash));
        holder.tvWithinvgetcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.withinvgetcash));
        holder.tvInveretugetcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.inveretugetcash));
        holder.tvInveretugetcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.inveretugetcash));
        holder.tvFixedassetnetcTb.setText(vs == null ? "--" : tbValueOrDash(vs.fixedassetnetc));
        holder.tvFixedassetnetcTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.fixedassetnetc));
        holder.tvSubsnetcTb.setText(vs == null ? "--" : tbValueOrDash(vs.subsnetc));
        holder.tvSubsnetcTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.subsnetc));
        holder.tvReceinvcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.receinvcash));
        holder.tvReceinvcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.receinvcash));
        holder.tvInvcashinflTb.setText(vs == null ? "--" : tbValueOrDash(vs.invcashinfl));
        holder.tvInvcashinflTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.invcashinfl));
        holder.tvAcquassetcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.acquassetcash));
        holder.tvAcquassetcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.acquassetcash));
        holder.tvInvpaycTb.setText(vs == null ? "--" : tbValueOrDash(vs.invpayc));
        holder.tvInvpaycTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.invpayc));
        holder.tvSubspaynetcashTb.setText(vs == null ? "--" : tbValueOrDash(vs.subspaynetcash));
        holder.tvSubspaynetcashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.subspaynetcash));
        holder.tvPayinvecashTb.setText(vs == null ? "--" : tbValueOrDash(vs.payinvecash));
        holder.tvPayinvecashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.payinvecash));
        holder.tvInvcashoutfTb.setText(vs == null ? "--" : tbValueOrDash(vs.invcashoutf));
        holder.tvInvcashoutfTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.invcashoutf));
        holder.tvInvnetcashflowTb.setText(vs == null ? "--" : tbValueOrDash(vs.invnetcashflow));
        holder.tvInvnetcashflowTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.invnetcashflow));
        holder.tvInvrececashTb.setText(vs == null ? "--" : tbValueOrDash(vs.invrececash));
        holder.tvInvrececashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.invrececash));
        holder.tvRecefromloanTb.setText(vs == null ? "--" : tbValueOrDash(vs.recefromloan));
        holder.tvRecefromloanTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.recefromloan));
        holder.tvRecefincashTb.setText(vs == null ? "--" : tbValueOrDash(vs.recefincash));
        holder.tvRecefincashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.recefincash));
        holder.tvFincashinflTb.setText(vs == null ? "--" : tbValueOrDash(vs.fincashinfl));
        holder.tvFincashinflTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.fincashinfl));
        holder.tvDebtpaycashTb.setText(vs == null ? "--" : tbValueOrDash(vs.debtpaycash));
        holder.tvDebtpaycashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.debtpaycash));
        holder.tvDiviprofpaycashTb.setText(vs == null ? "--" : tbValueOrDash(vs.diviprofpaycash));
        holder.tvDiviprofpaycashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.diviprofpaycash));
        holder.tvFinrelacashTb.setText(vs == null ? "--" : tbValueOrDash(vs.finrelacash));
        holder.tvFinrelacashTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.finrelacash));
        holder.tvFincashoutfTb.setText(vs == null ? "--" : tbValueOrDash(vs.fincashoutf));
        holder.tvFincashoutfTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.fincashoutf));
        holder.tvFinnetcflowTb.setText(vs == null ? "--" : tbValueOrDash(vs.finnetcflow));
        holder.tvFinnetcflowTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.finnetcflow));
        holder.tvChgexchgchgsTb.setText(vs == null ? "--" : tbValueOrDash(vs.chgexchgchgs));
        holder.tvChgexchgchgsTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.chgexchgchgs));
        holder.tvCashnetrTb.setText(vs == null ? "--" : tbValueOrDash(vs.cashnetr));
        holder.tvCashnetrTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.cashnetr));
        holder.tvInicashbalaTb.setText(vs == null ? "--" : tbValueOrDash(vs.inicashbala));
        holder.tvInicashbalaTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.inicashbala));
        holder.tvFinalcashbalaTb.setText(vs == null ? "--" : tbValueOrDash(vs.finalcashbala));
        holder.tvFinalcashbalaTb.setTextColor(vs == null ? QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f) : percentColor(vs.finalcashbala));
    }

    /**
     * Instance shortcut that supplies this adapter's resolver to the static version.
     */
    private int percentColor(String value) {
        return percentColor(colorResolver, value);
    }

    /** The colour of a comparison value by its sign; the debt table's rows use it too. */
    public static int percentColor(SkinResourceProvider colorResolver, String value) {
        int color;
        // null, "", "-" and "--" skip parsing and take the zero colour straight from
        // QuotationFormatter, not through the skin resolver; every other string is parsed.
        if (!TextUtils.isEmpty(value) && !"-".equals(value)
                && !"--".equals(value)) {
            try {
                // Any percent sign is removed before parsing, so "12.50%" becomes 12.5 and "-0.8%"
                // becomes -0.8. The double is then narrowed to float for the formatter.
                float percent = (float) Double.parseDouble(value.replace("%", ""));
                // QuotationFormatter picks a colour resource for the value, and the resolver turns
                // it into the current skin's colour.
                color = colorResolver.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), percent));
            } catch (Exception e) {
                // Any exception here, such as NumberFormatException for text like "N/A", falls
                // back to the skin colour for zero rather than failing the bind.
                color = colorResolver.getSkinColor(QuotationFormatter.getPriceColorRes(QuoteManager.getAppContext(), 0f));
            }
        } else {
            // Placeholders and empty input get the non-skinned zero colour, matching the colour
            // bindTbValues uses when vs is null.
            color = QuotationFormatter.getPriceColor(QuoteManager.getAppContext(), 0f);
        }
        return color;
    }

    /**
     * Shared placeholder rule for the value column: null or empty gives "--", while whitespace or
     * "0" passes through as is.
     */
    public static String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * Same rule as valueOrDash, applied to the comparison column.
     */
    private String tbValueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * Returns null rather than throwing when no list is set or position is at or past its end; for
     * example, with 3 items, position 3 gives null.
     */
    public Procf.Data getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    /**
     * Reports only the toggle; the block also needs tbEnabled before it shows.
     */
    public boolean isTbExpanded() {
        return tbExpanded;
    }

    /**
     * Replaces the whole list and rebinds every row. Passing null empties the adapter because
     * getItemCount then returns 0.
     */
    public void setItems(List<Procf.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows already on screen keep their current state until something rebinds
     * them.
     */
    public void setTbEnabled(boolean enable) {
        tbEnabled = enable;
    }

    /**
     * Flips expansion for all rows at once and rebinds them all, since every row's container
     * visibility depends on it.
     */
    public void toggleTbExpanded() {
        tbExpanded = !tbExpanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns a CashHolder.
        CashHolder cashHolder = (CashHolder) holder;
        // Visibility is reset on every bind because holders are reused; without this, a row
        // recycled from the expanded state would keep its old comparison block on screen.
        cashHolder.tbContainerView.setVisibility(tbExpanded && tbEnabled ? View.VISIBLE : View.GONE);

        Procf.Data item = getItem(position);
        bindCashValues(cashHolder, item);
        // Comparison values are written only while the block is visible; when hidden, its views
        // keep whatever an earlier bind left in them.
        if (tbExpanded && tbEnabled) {
            bindTbValues(cashHolder, item.vsPrecent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so the row uses the parent's theme.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the row's layout params are resolved.
        return new CashHolder(inflater.inflate(R.layout.item_cash_flow_detail, parent, false));
    }

    /**
     * Holds direct references to the views of one row so binding avoids repeated lookups. Fields
     * are package-private so the binding class in this package can assign them.
     */
    static class CashHolder extends RecyclerView.ViewHolder {
        /**
         * Block of comparison views whose visibility onBindViewHolder sets on every bind.
         */
        @BindView(R.id.ll_tb_container) ViewGroup tbContainerView;
        @BindView(R.id.tv_laborgetcash) TextView tvLaborgetcash;
        @BindView(R.id.tv_taxrefd) TextView tvTaxrefd;
        @BindView(R.id.tv_receotherbizcash) TextView tvReceotherbizcash;
        @BindView(R.id.tv_bizcashinfl) TextView tvBizcashinfl;
        @BindView(R.id.tv_labopayc) TextView tvLabopayc;
        @BindView(R.id.tv_payworkcash) TextView tvPayworkcash;
        @BindView(R.id.tv_paytax) TextView tvPaytax;
        @BindView(R.id.tv_payacticash) TextView tvPayacticash;
        @BindView(R.id.tv_bizcashoutf) TextView tvBizcashoutf;
        @BindView(R.id.tv_mananetr) TextView tvMananetr;
        @BindView(R.id.tv_withinvgetcash) TextView tvWithinvgetcash;
        @BindView(R.id.tv_inveretugetcash) TextView tvInveretugetcash;
        @BindView(R.id.tv_fixedassetnetc) TextView tvFixedassetnetc;
        @BindView(R.id.tv_subsnetc) TextView tvSubsnetc;
        @BindView(R.id.tv_receinvcash) TextView tvReceinvcash;
        @BindView(R.id.tv_invcashinfl) TextView tvInvcashinfl;
        @BindView(R.id.tv_acquassetcash) TextView tvAcquassetcash;
        @BindView(R.id.tv_invpayc) TextView tvInvpayc;
        @BindView(R.id.tv_subspaynetcash) TextView tvSubspaynetcash;
        @BindView(R.id.tv_payinvecash) TextView tvPayinvecash;
        @BindView(R.id.tv_invcashoutf) TextView tvInvcashoutf;
        @BindView(R.id.tv_invnetcashflow) TextView tvInvnetcashflow;
        @BindView(R.id.tv_invrececash) TextView tvInvrececash;
        @BindView(R.id.tv_recefromloan) TextView tvRecefromloan;
        @BindView(R.id.tv_recefincash) TextView tvRecefincash;
        @BindView(R.id.tv_fincashinfl) TextView tvFincashinfl;
        @BindView(R.id.tv_debtpaycash) TextView tvDebtpaycash;
        @BindView(R.id.tv_diviprofpaycash) TextView tvDiviprofpaycash;
        @BindView(R.id.tv_finrelacash) TextView tvFinrelacash;
        @BindView(R.id.tv_fincashoutf) TextView tvFincashoutf;
        @BindView(R.id.tv_finnetcflow) TextView tvFinnetcflow;
        @BindView(R.id.tv_chgexchgchgs) TextView tvChgexchgchgs;
        @BindView(R.id.tv_cashnetr) TextView tvCashnetr;
        @BindView(R.id.tv_inicashbala) TextView tvInicashbala;
        @BindView(R.id.tv_finalcashbala) TextView tvFinalcashbala;
        @BindView(R.id.tv_laborgetcash_tb) TextView tvLaborgetcashTb;
        @BindView(R.id.tv_taxrefd_tb) TextView tvTaxrefdTb;
        @BindView(R.id.tv_receotherbizcash_tb) TextView tvReceotherbizcashTb;
        @BindView(R.id.tv_bizcashinfl_tb) TextView tvBizcashinflTb;
        @BindView(R.id.tv_labopayc_tb) TextView tvLabopaycTb;
        @BindView(R.id.tv_payworkcash_tb) TextView tvPayworkcashTb;
        @BindView(R.id.tv_paytax_tb) TextView tvPaytaxTb;
        @BindView(R.id.tv_payacticash_tb) TextView tvPayacticashTb;
        @BindView(R.id.tv_bizcashoutf_tb) TextView tvBizcashoutfTb;
        @BindView(R.id.tv_mananetr_tb) TextView tvMananetrTb;
        @BindView(R.id.tv_withinvgetcash_tb) TextView tvWithinvgetcashTb;
        @BindView(R.id.tv_inveretugetcash_tb) TextView tvInveretugetcashTb;
        @BindView(R.id.tv_fixedassetnetc_tb) TextView tvFixedassetnetcTb;
        @BindView(R.id.tv_subsnetc_tb) TextView tvSubsnetcTb;
        @BindView(R.id.tv_receinvcash_tb) TextView tvReceinvcashTb;
        @BindView(R.id.tv_invcashinfl_tb) TextView tvInvcashinflTb;
        @BindView(R.id.tv_acquassetcash_tb) TextView tvAcquassetcashTb;
        @BindView(R.id.tv_invpayc_tb) TextView tvInvpaycTb;
        @BindView(R.id.tv_subspaynetcash_tb) TextView tvSubspaynetcashTb;
        @BindView(R.id.tv_payinvecash_tb) TextView tvPayinvecashTb;
        @BindView(R.id.tv_invcashoutf_tb) TextView tvInvcashoutfTb;
        @BindView(R.id.tv_invnetcashflow_tb) TextView tvInvnetcashflowTb;
        @BindView(R.id.tv_invrececash_tb) TextView tvInvrececashTb;
        @BindView(R.id.tv_recefromloan_tb) TextView tvRecefromloanTb;
        @BindView(R.id.tv_recefincash_tb) TextView tvRecefincashTb;
        @BindView(R.id.tv_fincashinfl_tb) TextView tvFincashinflTb;
        @BindView(R.id.tv_debtpaycash_tb) TextView tvDebtpaycashTb;
        @BindView(R.id.tv_diviprofpaycash_tb) TextView tvDiviprofpaycashTb;
        @BindView(R.id.tv_finrelacash_tb) TextView tvFinrelacashTb;
        @BindView(R.id.tv_fincashoutf_tb) TextView tvFincashoutfTb;
        @BindView(R.id.tv_finnetcflow_tb) TextView tvFinnetcflowTb;
        @BindView(R.id.tv_chgexchgchgs_tb) TextView tvChgexchgchgsTb;
        @BindView(R.id.tv_cashnetr_tb) TextView tvCashnetrTb;
        @BindView(R.id.tv_inicashbala_tb) TextView tvInicashbalaTb;
        @BindView(R.id.tv_finalcashbala_tb) TextView tvFinalcashbalaTb;

        /**
         * ButterKnife.bind runs the matching binding constructor, which fills every field or
         * throws if the layout lacks one. It therefore completes before the adapter binds this
         * holder.
         */
        public CashHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
