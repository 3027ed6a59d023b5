/*
 * Shows OptionalNews items as rows with a title, a publish time and a divider, and passes a tapped
 * row's item to an optional OnNewsClickListener. setItems replaces the backing list and
 * appendItems grows it. Both redraw every row, because which row hides its divider depends on the
 * list size. Each bind looks up its item by position and attaches a new click listener, because a
 * recycled holder may now stand for another position.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.brisazo.elderwand.httpprovider.data.OptionalNews;
import com.brisazo.elderwand.quote.R;

import java.util.ArrayList;
import java.util.List;

public class NewSmartChooseAdapter extends RecyclerView.Adapter {

    /**
     * Never null, because setItems replaces a null argument with an empty list.
     */
    private List<OptionalNews> items = new ArrayList<>();

    private OnNewsClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsSmartChooseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_smart_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewsSmartChooseViewHolder){
            NewsSmartChooseViewHolder newsViewHolder = (NewsSmartChooseViewHolder) holder;
            OptionalNews news = getItem(position);
            // getItem returns null for a position outside the list, and the holder then keeps
            // whatever it showed before.
            if(news==null){
                return;
            }
            // name
            newsViewHolder.nameView.setText(news.title);
            // time
            newsViewHolder.timeView.setText(news.pubTime);

            // line
            updateLineVisibility(newsViewHolder,position);

            // The lambda captures the item from this bind, so after recycling the holder reports
            // the item it was last bound to.
            holder.itemView.setOnClickListener((v)->{
                if(listener!=null){
                    listener.onNewsClick(news);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    class NewsSmartChooseViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.line)
        View lineView;

        public NewsSmartChooseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }


    }

    /**
     * The divider is set INVISIBLE, which keeps its space, only on the last row. With 4 items,
     * position 3 hides it and positions 0 to 2 show it.
     */
    private void updateLineVisibility(NewsSmartChooseViewHolder viewHolder,int position){
        if(position==items.size()-1){
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
    }


    private OptionalNews getItem(int position){
        if(position<0||position>=items.size()){
            return null;
        }
        return items.get(position);
    }

    public void setItems(List<OptionalNews> items) {
        if(items==null){
            this.items = new ArrayList<>();
        } else {
            // The caller's list object is stored as is, so a later appendItems adds into that same
            // list.
            this.items = items;
        }

        notifyDataSetChanged();

    }

    public void appendItems(List<OptionalNews> items){
        if(this.items!=null){
            // The argument must not be null, because addAll throws on null.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    public interface OnNewsClickListener{

        void onNewsClick(OptionalNews item);
    }
}
