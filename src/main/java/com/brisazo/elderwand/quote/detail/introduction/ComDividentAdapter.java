/*
 * RecyclerView adapter that shows one row per ComDivident with year, plan and ex-dividend date,
 * each replaced by "--" when empty. setData stores the caller's list and redraws all rows, and
 * getItemCount treats a null list as empty. Text colour is fetched from the SkinResourceProvider
 * on each bind, so a skin change shows on rows as they are rebound.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.skin.SkinResourceProvider;
import com.brisazo.elderwand.httpprovider.data.ComDivident;
import com.brisazo.elderwand.quote.R;

import java.util.List;

/**
 * Dividend rows of the company summary: the year, the plan and the ex-dividend date of each
 * distribution, in the server's order. Texts take the skin's colours.
 */
public class ComDividentAdapter extends RecyclerView.Adapter<ComDividentAdapter.DividentHolder> {

    private final SkinResourceProvider skinResources;
    /**
     * Held as given, not copied, and null until setData is first called.
     */
    private List<ComDivident> items;

    public ComDividentAdapter(SkinResourceProvider skinResources) {
        this.skinResources = skinResources;
    }

    public void setData(List<ComDivident> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DividentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DividentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intro_profit_delivery, parent, false));
    }

    @Override
    public void onBindViewHolder(DividentHolder holder, int position) {
        ComDivident item = items.get(position);
        // Asked of the provider on every bind rather than cached.
        int textColor = skinResources.getSkinColor(R.color.ggt_text_common_black);
        holder.yearView.setText(valueOrDash(item.getYear()));
        holder.planView.setText(valueOrDash(item.predv));
        // The date is formatted only when the raw xdrdate is non-empty; a null or empty date shows
        // "--" without calling getFormatXdrdate.
        holder.dateView.setText(TextUtils.isEmpty(item.xdrdate) ? "--" : item.getFormatXdrdate());
        holder.yearView.setTextColor(textColor);
        holder.planView.setTextColor(textColor);
        holder.dateView.setTextColor(textColor);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either displays "--".
     */
    private static String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    static class DividentHolder extends RecyclerView.ViewHolder {
        final TextView yearView;
        final TextView planView;
        final TextView dateView;

        DividentHolder(View itemView) {
            super(itemView);
            yearView = itemView.findViewById(R.id.tv_divident_year);
            planView = itemView.findViewById(R.id.tv_divident_plan);
            dateView = itemView.findViewById(R.id.tv_divident_date);
        }
    }
}
