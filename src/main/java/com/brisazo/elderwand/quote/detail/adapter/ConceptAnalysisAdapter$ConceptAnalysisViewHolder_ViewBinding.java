/*
 * Fills and clears the view fields of ConceptAnalysisAdapter's view holder. The constructor is
 * reached from ButterKnife.bind in the holder's constructor; it looks up each id in the item view
 * and assigns the view to the matching field. unbind reverses this, so a view added to the holder
 * needs an entry in both places.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class ConceptAnalysisAdapter$ConceptAnalysisViewHolder_ViewBinding implements Unbinder {
	private ConceptAnalysisAdapter.ConceptAnalysisViewHolder target;

	@UiThread
	public ConceptAnalysisAdapter$ConceptAnalysisViewHolder_ViewBinding(ConceptAnalysisAdapter.ConceptAnalysisViewHolder target,
			View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing from the layout or the view is not of
		// the given class. The quoted field description appears in that error.
		target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
		target.namePercentView = Utils.findRequiredViewAsType(source, R.id.tv_name_percent, "field 'namePercentView'", TextView.class);
		target.relativeView = Utils.findRequiredViewAsType(source, R.id.tv_relative, "field 'relativeView'", TextView.class);
		target.quoteName1View = Utils.findRequiredViewAsType(source, R.id.tv_quote_name1, "field 'quoteName1View'", TextView.class);
		target.quotePrice1View = Utils.findRequiredViewAsType(source, R.id.tv_quote_price1, "field 'quotePrice1View'", TextView.class);
		target.quotePercent1View = Utils.findRequiredViewAsType(source, R.id.tv_quote_percent1, "field 'quotePercent1View'", TextView.class);
		target.quoteName2View = Utils.findRequiredViewAsType(source, R.id.tv_quote_name2, "field 'quoteName2View'", TextView.class);
		target.quotePrice2View = Utils.findRequiredViewAsType(source, R.id.tv_quote_price2, "field 'quotePrice2View'", TextView.class);
		target.quotePercent2View = Utils.findRequiredViewAsType(source, R.id.tv_quote_percent2, "field 'quotePercent2View'", TextView.class);
		// These two fields are typed only as View, so no class check is made on them.
		target.moreContainerView = Utils.findRequiredView(source, R.id.rl_more_container, "field 'moreContainerView'");
		target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
		target.stockContainer1 = Utils.findRequiredViewAsType(source, R.id.rl_stock_container1, "field 'stockContainer1'", RelativeLayout.class);
		target.stockContainer2 = Utils.findRequiredViewAsType(source, R.id.rl_stock_container2, "field 'stockContainer2'", RelativeLayout.class);
	}

	/**
	 * A second call throws IllegalStateException because target is cleared before the fields are.
	 * Nulling the fields lets the holder drop its view references, and per CallSuper an overriding
	 * subclass must call this method.
	 */
	@Override
	@CallSuper
	public void unbind() {
		ConceptAnalysisAdapter.ConceptAnalysisViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.nameView = null;
		target.namePercentView = null;
		target.relativeView = null;
		target.quoteName1View = null;
		target.quotePrice1View = null;
		target.quotePercent1View = null;
		target.quoteName2View = null;
		target.quotePrice2View = null;
		target.quotePercent2View = null;
		target.moreContainerView = null;
		target.lineView = null;
		target.stockContainer1 = null;
		target.stockContainer2 = null;
	}
}
