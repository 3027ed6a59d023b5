/*
 * Shows stock news rows in a RecyclerView, with an optional WeChat entry and an optional trailing
 * more entry. One items list holds NewsStock objects alongside Integer markers: 4 for the WeChat
 * entry and 3 for the more entry. getItemViewType reports 1 for news and the marker itself
 * otherwise, and onCreateViewHolder maps that type to a holder. setWeChatInfo must come before
 * setNews, because setNews reads showWeChatEntry and new WeChat holders capture the name and hint
 * stored at that moment.
 */
package com.brisazo.elderwand.quote.news;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.NewsStock;
import com.brisazo.elderwand.quote.R;

import java.util.ArrayList;
import java.util.List;

public class SecuritiesNewsAdapter extends RecyclerView.Adapter {

    /**
     * Raw list that mixes NewsStock entries and Integer view-type markers; its indexes are the
     * adapter positions.
     */
    private List items = new ArrayList();
    private boolean showWeChatEntry = false;
    private SecuritiesNewsListener listener;
    /**
     * When true, setNews appends the more marker and bind treats the second-to-last position as
     * the last news row.
     */
    private boolean showMoreEntry = false;


    // wechat
    private String weChatName;
    private String weChatHint;

    /**
     * Returns null for positions past the end and for marker entries, which is how callers tell
     * news rows from the rest. A negative position passes the size check and reaches get, so
     * callers must filter out RecyclerView.NO_POSITION first.
     */
    public NewsStock getNewsAt(int position) {
        Object object = null;
        if (items != null && items.size() > position) {
            object = items.get(position);
        }
        return object instanceof NewsStock ? ((NewsStock) object) : null;
    }

    /**
     * Rebuilds the list from scratch and refreshes the whole view. With three news items and both
     * entries enabled the result is [n0, 4, n1, n2, 3], five rows, with the WeChat marker after
     * the first news item. With null or empty data only the WeChat marker can appear, and the more
     * entry is dropped.
     */
    public void setNews(List<NewsStock> data) {
        items.clear();
        if (data == null || data.isEmpty()) {
            if (showWeChatEntry) {
                items.add(4);
            }
        } else {
            items.addAll(data);
            if (showWeChatEntry) {
                items.add(1, 4);
            }
            if (showMoreEntry) {
                items.add(3);//更多
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(SecuritiesNewsListener listener) {
        this.listener = listener;
    }

    public void setWeChatInfo(boolean displayEntry, String text, String hint) {
        showWeChatEntry = displayEntry;
        weChatName = text;
        weChatHint = hint;
    }

    @Override
    public int getItemCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return 2;
        }
        if (getNewsAt(position) != null) {
            return 1;
        }

        // Any entry that is not a NewsStock is an Integer marker and is unboxed to its view type
        // here; any other object would fail this cast.
        return (int) items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SecuritiesNewsViewHolder) {
            ((SecuritiesNewsViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_securities_news, parent, false);
            return new SecuritiesNewsViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more, parent, false);
            return new MoreViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_wechat_securities_news, parent, false);
            return new WeChatViewHolder(view, weChatName, weChatHint);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    class SecuritiesNewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(5496)
        TextView titleView;
        @BindView(5494)
        TextView timeView;
        @BindView(4003)
        View lineView;


        public SecuritiesNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // The position is read at click time rather than bind time, so it stays
                        // correct after inserts or moves; the NO_POSITION check skips clicks on a
                        // row that is being removed.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            NewsStock newsStock = getNewsAt(position);
                            if (newsStock != null) {
                                listener.onNewsClick(newsStock);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        void bind(int position) {
            NewsStock newsStock = getNewsAt(position);
            if (newsStock != null) {
                titleView.setText(newsStock.title);
                timeView.setText(newsStock.time);
                // Hides the divider under the last news row. With [n0, n1, n2] and no more entry,
                // the count is 3 and position 2 loses its line; with the more entry appended, the
                // last news row sits at count minus 2.
                if (showMoreEntry)
                    lineView.setVisibility(position == getItemCount() - 2 ? View.GONE : View.VISIBLE);
                else
                    lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class WeChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(3882)
        ImageView ad;

        public WeChatViewHolder(View itemView, String copyText, String hintText) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click handler is installed only when both strings are non-empty, so an entry
            // configured with blanks cannot be clicked.
            if (!TextUtils.isEmpty(copyText) && !TextUtils.isEmpty(hintText)) {
                itemView.setOnClickListener(v -> {
                    copyWeChatText(copyText, v);
                });
            }
        }

        @SensorsDataInstrumented
        private void copyWeChatText(String copyText, View view) {
            if (listener != null) {
                listener.onWeChatClick(copyText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onMoreClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * Receives row clicks; onWeChatClick gets the name text that was given to setWeChatInfo.
     */
    public interface SecuritiesNewsListener {
        void onNewsClick(NewsStock newsStock);

        void onWeChatClick(String wechat);

        void onMoreClick();
    }
}
