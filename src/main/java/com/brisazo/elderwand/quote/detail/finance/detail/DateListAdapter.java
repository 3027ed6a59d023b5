/*
 * Shows a list of date strings, one TextView per row, taken from the list last given to either
 * setter.
 */
package com.brisazo.elderwand.quote.detail.finance.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.R;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DateViewHolder> {

  private List<String> dates = new ArrayList<>();

  /**
   * Both setters store the given list as is and redraw every row.
   */
  public void setDateList(ArrayList<String> dates) {
    this.dates = dates;
    notifyDataSetChanged();
  }

  public void setDates(List<String> dates) {
    this.dates = dates;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so rows are never bound against it.
    return dates == null ? 0 : dates.size();
  }

  @Override
  public void onBindViewHolder(DateViewHolder holder, int position) {
    // The position indexes the same list whose size getItemCount reported.
    holder.dateText.setText(dates.get(position));
  }

  @Override
  public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new DateViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_list, parent, false));
  }

  /**
   * Holds the date TextView, which is looked up once for each inflated row.
   */
  static class DateViewHolder extends RecyclerView.ViewHolder {

    public TextView dateText;

    public DateViewHolder(View itemView) {
      super(itemView);
      dateText = itemView.findViewById(R.id.tv_date);
    }
  }
}
