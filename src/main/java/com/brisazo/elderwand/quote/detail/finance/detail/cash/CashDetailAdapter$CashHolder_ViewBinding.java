/*
 * Connects one cash-flow row holder to its views. The constructor looks up each view by id inside
 * the row and stores it in the matching holder field, and unbind clears those fields again. The
 * holder reference is the only state: it is set at construction and nulled by the first unbind, so
 * a second unbind throws. Construction needs a fully inflated row on the UI thread, because each
 * lookup throws at once if its view is absent or has another type.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.cash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

/**
 * Exposes the releasing step through Unbinder, the interface ButterKnife.bind returns, so whoever
 * keeps that handle can drop the row's view references without knowing the holder type.
 */
public class CashDetailAdapter$CashHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value here is the marker that
   * the bindings are already cleared.
   */
  private CashDetailAdapter.CashHolder holder;

  @UiThread
  public CashDetailAdapter$CashHolder_ViewBinding(CashDetailAdapter.CashHolder holder,
      View source) {
    // Kept so that unbind later clears the fields of this same holder.
    this.holder = holder;

    // Each lookup passes the field's description, which appears only in the exception message when
    // the id is missing from the row or the view cannot be cast to the requested type. The
    // container is looked up as a ViewGroup and is the block the adapter shows or hides as one.
    holder.tbContainerView = Utils.findRequiredViewAsType(source, R.id.ll_tb_container, "field 'tbContainerView'", ViewGroup.class);
    // These 35 lookups fill the plain value column. Each call is independent, so their order
    // carries no meaning beyond matching the adapter's text assignments.
    holder.tvLaborgetcash = Utils.findRequiredViewAsType(source, R.id.tv_laborgetcash, "field 'tvLaborgetcash'", TextView.class);
    holder.tvTaxrefd = Utils.findRequiredViewAsType(source, R.id.tv_taxrefd, "field 'tvTaxrefd'", TextView.class);
    holder.tvReceotherbizcash = Utils.findRequiredViewAsType(source, R.id.tv_receotherbizcash, "field 'tvReceotherbizcash'", TextView.class);
    holder.tvBizcashinfl = Utils.findRequiredViewAsType(source, R.id.tv_bizcashinfl, "field 'tvBizcashinfl'", TextView.class);
    holder.tvLabopayc = Utils.findRequiredViewAsType(source, R.id.tv_labopayc, "field 'tvLabopayc'", TextView.class);
    holder.tvPayworkcash = Utils.findRequiredViewAsType(source, R.id.tv_payworkcash, "field 'tvPayworkcash'", TextView.class);
    holder.tvPaytax = Utils.findRequiredViewAsType(source, R.id.tv_paytax, "field 'tvPaytax'", TextView.class);
    holder.tvPayacticash = Utils.findRequiredViewAsType(source, R.id.tv_payacticash, "field 'tvPayacticash'", TextView.class);
    holder.tvBizcashoutf = Utils.findRequiredViewAsType(source, R.id.tv_bizcashoutf, "field 'tvBizcashoutf'", TextView.class);
    holder.tvMananetr = Utils.findRequiredViewAsType(source, R.id.tv_mananetr, "field 'tvMananetr'", TextView.class);
    holder.tvWithinvgetcash = Utils.findRequiredViewAsType(source, R.id.tv_withinvgetcash, "field 'tvWithinvgetcash'", TextView.class);
    holder.tvInveretugetcash = Utils.findRequiredViewAsType(source, R.id.tv_inveretugetcash, "field 'tvInveretugetcash'", TextView.class);
    holder.tvFixedassetnetc = Utils.findRequiredViewAsType(source, R.id.tv_fixedassetnetc, "field 'tvFixedassetnetc'", TextView.class);
    holder.tvSubsnetc = Utils.findRequiredViewAsType(source, R.id.tv_subsnetc, "field 'tvSubsnetc'", TextView.class);
    holder.tvReceinvcash = Utils.findRequiredViewAsType(source, R.id.tv_receinvcash, "field 'tvReceinvcash'", TextView.class);
    holder.tvInvcashinfl = Utils.findRequiredViewAsType(source, R.id.tv_invcashinfl, "field 'tvInvcashinfl'", TextView.class);
    holder.tvAcquassetcash = Utils.findRequiredViewAsType(source, R.id.tv_acquassetcash, "field 'tvAcquassetcash'", TextView.class);
    holder.tvInvpayc = Utils.findRequiredViewAsType(source, R.id.tv_invpayc, "field 'tvInvpayc'", TextView.class);
    holder.tvSubspaynetcash = Utils.findRequiredViewAsType(source, R.id.tv_subspaynetcash, "field 'tvSubspaynetcash'", TextView.class);
    holder.tvPayinvecash = Utils.findRequiredViewAsType(source, R.id.tv_payinvecash, "field 'tvPayinvecash'", TextView.class);
    holder.tvInvcashoutf = Utils.findRequiredViewAsType(source, R.id.tv_invcashoutf, "field 'tvInvcashoutf'", TextView.class);
    holder.tvInvnetcashflow = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow, "field 'tvInvnetcashflow'", TextView.class);
    holder.tvInvrececash = Utils.findRequiredViewAsType(source, R.id.tv_invrececash, "field 'tvInvrececash'", TextView.class);
    holder.tvRecefromloan = Utils.findRequiredViewAsType(source, R.id.tv_recefromloan, "field 'tvRecefromloan'", TextView.class);
    holder.tvRecefincash = Utils.findRequiredViewAsType(source, R.id.tv_recefincash, "field 'tvRecefincash'", TextView.class);
    holder.tvFincashinfl = Utils.findRequiredViewAsType(source, R.id.tv_fincashinfl, "field 'tvFincashinfl'", TextView.class);
    holder.tvDebtpaycash = Utils.findRequiredViewAsType(source, R.id.tv_debtpaycash, "field 'tvDebtpaycash'", TextView.class);
    holder.tvDiviprofpaycash = Utils.findRequiredViewAsType(source, R.id.tv_diviprofpaycash, "field 'tvDiviprofpaycash'", TextView.class);
    holder.tvFinrelacash = Utils.findRequiredViewAsType(source, R.id.tv_finrelacash, "field 'tvFinrelacash'", TextView.class);
    holder.tvFincashoutf = Utils.findRequiredViewAsType(source, R.id.tv_fincashoutf, "field 'tvFincashoutf'", TextView.class);
    holder.tvFinnetcflow = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow, "field 'tvFinnetcflow'", TextView.class);
    holder.tvChgexchgchgs = Utils.findRequiredViewAsType(source, R.id.tv_chgexchgchgs, "field 'tvChgexchgchgs'", TextView.class);
    holder.tvCashnetr = Utils.findRequiredViewAsType(source, R.id.tv_cashnetr, "field 'tvCashnetr'", TextView.class);
    holder.tvInicashbala = Utils.findRequiredViewAsType(source, R.id.tv_inicashbala, "field 'tvInicashbala'", TextView.class);
    holder.tvFinalcashbala = Utils.findRequiredViewAsType(source, R.id.tv_finalcashbala, "field 'tvFinalcashbala'", TextView.class);
    // A second run of 35 lookups fills the _tb twins of the same rows. These views must exist in
    // the layout even while their container is GONE, because a lookup by id finds views regardless
    // of visibility and a missing one throws.
    holder.tvLaborgetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_laborgetcash_tb, "field 'tvLaborgetcashTb'", TextView.class);
    holder.tvTaxrefdTb = Utils.findRequiredViewAsType(source, R.id.tv_taxrefd_tb, "field 'tvTaxrefdTb'", TextView.class);
    holder.tvReceotherbizcashTb = Utils.findRequiredViewAsType(source, R.id.tv_receotherbizcash_tb, "field 'tvReceotherbizcashTb'", TextView.class);
    holder.tvBizcashinflTb = Utils.findRequiredViewAsType(source, R.id.tv_bizcashinfl_tb, "field 'tvBizcashinflTb'", TextView.class);
    holder.tvLabopaycTb = Utils.findRequiredViewAsType(source, R.id.tv_labopayc_tb, "field 'tvLabopaycTb'", TextView.class);
    holder.tvPayworkcashTb = Utils.findRequiredViewAsType(source, R.id.tv_payworkcash_tb, "field 'tvPayworkcashTb'", TextView.class);
    holder.tvPaytaxTb = Utils.findRequiredViewAsType(source, R.id.tv_paytax_tb, "field 'tvPaytaxTb'", TextView.class);
    holder.tvPayacticashTb = Utils.findRequiredViewAsType(source, R.id.tv_payacticash_tb, "field 'tvPayacticashTb'", TextView.class);
    holder.tvBizcashoutfTb = Utils.findRequiredViewAsType(source, R.id.tv_bizcashoutf_tb, "field 'tvBizcashoutfTb'", TextView.class);
    holder.tvMananetrTb = Utils.findRequiredViewAsType(source, R.id.tv_mananetr_tb, "field 'tvMananetrTb'", TextView.class);
    holder.tvWithinvgetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_withinvgetcash_tb, "field 'tvWithinvgetcashTb'", TextView.class);
    holder.tvInveretugetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_inveretugetcash_tb, "field 'tvInveretugetcashTb'", TextView.class);
    holder.tvFixedassetnetcTb = Utils.findRequiredViewAsType(source, R.id.tv_fixedassetnetc_tb, "field 'tvFixedassetnetcTb'", TextView.class);
    holder.tvSubsnetcTb = Utils.findRequiredViewAsType(source, R.id.tv_subsnetc_tb, "field 'tvSubsnetcTb'", TextView.class);
    holder.tvReceinvcashTb = Utils.findRequiredViewAsType(source, R.id.tv_receinvcash_tb, "field 'tvReceinvcashTb'", TextView.class);
    holder.tvInvcashinflTb = Utils.findRequiredViewAsType(source, R.id.tv_invcashinfl_tb, "field 'tvInvcashinflTb'", TextView.class);
    holder.tvAcquassetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_acquassetcash_tb, "field 'tvAcquassetcashTb'", TextView.class);
    holder.tvInvpaycTb = Utils.findRequiredViewAsType(source, R.id.tv_invpayc_tb, "field 'tvInvpaycTb'", TextView.class);
    holder.tvSubspaynetcashTb = Utils.findRequiredViewAsType(source, R.id.tv_subspaynetcash_tb, "field 'tvSubspaynetcashTb'", TextView.class);
    holder.tvPayinvecashTb = Utils.findRequiredViewAsType(source, R.id.tv_payinvecash_tb, "field 'tvPayinvecashTb'", TextView.class);
    holder.tvInvcashoutfTb = Utils.findRequiredViewAsType(source, R.id.tv_invcashoutf_tb, "field 'tvInvcashoutfTb'", TextView.class);
    holder.tvInvnetcashflowTb = Utils.findRequiredViewAsType(source, R.id.tv_invnetcashflow_tb, "field 'tvInvnetcashflowTb'", TextView.class);
    holder.tvInvrececashTb = Utils.findRequiredViewAsType(source, R.id.tv_invrececash_tb, "field 'tvInvrececashTb'", TextView.class);
    holder.tvRecefromloanTb = Utils.findRequiredViewAsType(source, R.id.tv_recefromloan_tb, "field 'tvRecefromloanTb'", TextView.class);
    holder.tvRecefincashTb = Utils.findRequiredViewAsType(source, R.id.tv_recefincash_tb, "field 'tvRecefincashTb'", TextView.class);
    holder.tvFincashinflTb = Utils.findRequiredViewAsType(source, R.id.tv_fincashinfl_tb, "field 'tvFincashinflTb'", TextView.class);
    holder.tvDebtpaycashTb = Utils.findRequiredViewAsType(source, R.id.tv_debtpaycash_tb, "field 'tvDebtpaycashTb'", TextView.class);
    holder.tvDiviprofpaycashTb = Utils.findRequiredViewAsType(source, R.id.tv_diviprofpaycash_tb, "field 'tvDiviprofpaycashTb'", TextView.class);
    holder.tvFinrelacashTb = Utils.findRequiredViewAsType(source, R.id.tv_finrelacash_tb, "field 'tvFinrelacashTb'", TextView.class);
    holder.tvFincashoutfTb = Utils.findRequiredViewAsType(source, R.id.tv_fincashoutf_tb, "field 'tvFincashoutfTb'", TextView.class);
    holder.tvFinnetcflowTb = Utils.findRequiredViewAsType(source, R.id.tv_finnetcflow_tb, "field 'tvFinnetcflowTb'", TextView.class);
    holder.tvChgexchgchgsTb = Utils.findRequiredViewAsType(source, R.id.tv_chgexchgchgs_tb, "field 'tvChgexchgchgsTb'", TextView.class);
    holder.tvCashnetrTb = Utils.findRequiredViewAsType(source, R.id.tv_cashnetr_tb, "field 'tvCashnetrTb'", TextView.class);
    holder.tvInicashbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_inicashbala_tb, "field 'tvInicashbalaTb'", TextView.class);
    holder.tvFinalcashbalaTb = Utils.findRequiredViewAsType(source, R.id.tv_finalcashbala_tb, "field 'tvFinalcashbalaTb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared first while the local is still used for
    // nulling.
    CashDetailAdapter.CashHolder holder = this.holder;
    // Null means unbind already ran, so a second call throws IllegalStateException instead of
    // silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets, so any later unbind hits the check above even though this
    // call continues.
    this.holder = null;

    // Dropping every view reference lets the row's views be collected once nothing else holds
    // them. After this, the adapter's bind methods would throw NullPointerException on these
    // fields, so unbind must only follow the holder's last use.
    holder.tbContainerView = null;
    holder.tvLaborgetcash = null;
    holder.tvTaxrefd = null;
    holder.tvReceotherbizcash = null;
    holder.tvBizcashinfl = null;
    holder.tvLabopayc = null;
    holder.tvPayworkcash = null;
    holder.tvPaytax = null;
    holder.tvPayacticash = null;
    holder.tvBizcashoutf = null;
    holder.tvMananetr = null;
    holder.tvWithinvgetcash = null;
    holder.tvInveretugetcash = null;
    holder.tvFixedassetnetc = null;
    holder.tvSubsnetc = null;
    holder.tvReceinvcash = null;
    holder.tvInvcashinfl = null;
    holder.tvAcquassetcash = null;
    holder.tvInvpayc = null;
    holder.tvSubspaynetcash = null;
    holder.tvPayinvecash = null;
    holder.tvInvcashoutf = null;
    holder.tvInvnetcashflow = null;
    holder.tvInvrececash = null;
    holder.tvRecefromloan = null;
    holder.tvRecefincash = null;
    holder.tvFincashinfl = null;
    holder.tvDebtpaycash = null;
    holder.tvDiviprofpaycash = null;
    holder.tvFinrelacash = null;
    holder.tvFincashoutf = null;
    holder.tvFinnetcflow = null;
    holder.tvChgexchgchgs = null;
    holder.tvCashnetr = null;
    holder.tvInicashbala = null;
    holder.tvFinalcashbala = null;
    // The comparison column is cleared the same way, field for field with the constructor's second
    // block.
    holder.tvLaborgetcashTb = null;
    holder.tvTaxrefdTb = null;
    holder.tvReceotherbizcashTb = null;
    holder.tvBizcashinflTb = null;
    holder.tvLabopaycTb = null;
    holder.tvPayworkcashTb = null;
    holder.tvPaytaxTb = null;
    holder.tvPayacticashTb = null;
    holder.tvBizcashoutfTb = null;
    holder.tvMananetrTb = null;
    holder.tvWithinvgetcashTb = null;
    holder.tvInveretugetcashTb = null;
    holder.tvFixedassetnetcTb = null;
    holder.tvSubsnetcTb = null;
    holder.tvReceinvcashTb = null;
    holder.tvInvcashinflTb = null;
    holder.tvAcquassetcashTb = null;
    holder.tvInvpaycTb = null;
    holder.tvSubspaynetcashTb = null;
    holder.tvPayinvecashTb = null;
    holder.tvInvcashoutfTb = null;
    holder.tvInvnetcashflowTb = null;
    holder.tvInvrececashTb = null;
    holder.tvRecefromloanTb = null;
    holder.tvRecefincashTb = null;
    holder.tvFincashinflTb = null;
    holder.tvDebtpaycashTb = null;
    holder.tvDiviprofpaycashTb = null;
    holder.tvFinrelacashTb = null;
    holder.tvFincashoutfTb = null;
    holder.tvFinnetcflowTb = null;
    holder.tvChgexchgchgsTb = null;
    holder.tvCashnetrTb = null;
    holder.tvInicashbalaTb = null;
    holder.tvFinalcashbalaTb = null;
  }
}
