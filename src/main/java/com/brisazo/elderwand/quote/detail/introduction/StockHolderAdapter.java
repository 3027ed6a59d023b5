/*
 * Feeds a RecyclerView list of shareholders that always begins with one title row. Adapter
 * positions are shifted by one when mapped to list indexes. The view type for each position
 * decides whether a title or a data holder is created. Data rows show the holder's name, holding
 * ratio with two decimals and a percent sign, and the change in shares held. Replacing the list
 * refreshes the whole view.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisazo.elderwand.httpprovider.data.StockHolder;
import com.brisazo.elderwand.quote.R;
import com.belromex.sina.utils.QuotationFormatter;

import java.util.List;

public class StockHolderAdapter extends RecyclerView.Adapter {

    private List<StockHolder> holders;

    /**
     * Maps an adapter position to a list entry, or returns null for the title row, a missing list
     * or an out-of-range position. For example, position 0 becomes -1 and returns null, and
     * position 3 returns index 2.
     */
    public StockHolder getHolderAt(int pos) {

        // 第 0 行是标题
        pos = pos - 1;
        if (null != holders && holders.size() > pos && pos >= 0) {

            return holders.get(pos);
        }

        return null;
    }

    /**
     * The list is stored as given, not copied, and every row is redrawn.
     */
    public void setHolders(List<StockHolder> holders) {
        this.holders = holders;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // A null list still yields one row, so the title is always shown. Three holders give four
        // rows.
        return null != holders ? 1 + holders.size() : 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Title rows have no data to bind, so only data holders are filled.
        if (holder instanceof StockHolderDataViewHolder) {

            StockHolderDataViewHolder dataHolder = (StockHolderDataViewHolder) holder;
            StockHolder stockHolder = getHolderAt(position);

            dataHolder.nameView.setText(stockHolder.shholdername);
            // The ratio is parsed with Double.valueOf, so a non-numeric value throws here.
            dataHolder.percentView.setText((QuotationFormatter.formatValue(Double.valueOf(stockHolder.holderrto), true, 2)) + "%");
            dataHolder.numberview.setText(stockHolder.getholderStockChanged());
        }

        return;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Type 1 is the title type returned by getItemViewType for position 0, and every other
        // position gets a data row.
        if(viewType == 1){

            viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_title, parent, false));
        }else {
            viewHolder = new StockHolderDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_data, parent, false));
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0){
            return 1;
        }else {
            return 2;
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class StockHolderDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_percent)
        TextView percentView;
        @BindView(R.id.tv_number)
        TextView numberview;

        public StockHolderDataViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated row through the generated binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
