package com.brisazo.elderwand.quote.detail.introduction;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.httpprovider.data.CorebizIncrto;
import com.brisazo.elderwand.quote.R;

import java.util.List;

/**
 * Legend of the main-business pie chart: one row per business line with its colour, name and share
 * of income. setData gives every item its slice colour, so the chart built from the same list
 * afterwards draws each slice in the colour of its legend row.
 */
public class CorebizIncrtoAdapter extends RecyclerView.Adapter<CorebizIncrtoAdapter.IncrtoHolder> {

    private static final int[] SLICE_COLORS = {
            Color.parseColor("#4C97FF"), Color.parseColor("#FF9F3A"), Color.parseColor("#36C6A4"),
            Color.parseColor("#F65E5E"), Color.parseColor("#9B7BF2"), Color.parseColor("#FFD03A"),
            Color.parseColor("#5AC8FA"), Color.parseColor("#B0B0B0")
    };

    private List<CorebizIncrto.Data> items;

    /** Colours cycle when there are more lines than colours. */
    public void setData(List<CorebizIncrto.Data> items) {
        this.items = items;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).color = SLICE_COLORS[i % SLICE_COLORS.length];
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IncrtoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IncrtoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corebiz_incrto, parent, false));
    }

    @Override
    public void onBindViewHolder(IncrtoHolder holder, int position) {
        CorebizIncrto.Data item = items.get(position);
        holder.colorView.setBackgroundColor(item.color);
        holder.nameView.setText(item.classname);
        holder.percentView.setText(item.corebizincrto == null ? "--" : item.corebizincrto + "%");
    }

    static class IncrtoHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final TextView nameView;
        final TextView percentView;

        IncrtoHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.v_incrto_color);
            nameView = itemView.findViewById(R.id.tv_incrto_name);
            percentView = itemView.findViewById(R.id.tv_incrto_percent);
        }
    }
}
