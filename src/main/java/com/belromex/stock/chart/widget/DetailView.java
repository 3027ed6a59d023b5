/*
 * Shows a reversed, paged list of trade details and tells a listener when the user scrolls near
 * the end so more can be loaded. Callers page through getStartId/getEndId and
 * getMinValue/getMaxValue, then add rows with setDatas, prependData or appendData. Two flags
 * control paging. hasMore records whether another page may exist. The adapter's own hasMore flag
 * is set while a load is pending and cleared by the data methods or finishLoading. setHasLoadMore
 * also switches the list's dispatch on or off.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.stock.chart.R;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.TradeDetail;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.widget.adapter.DetailAdapter;

import java.util.List;

public class DetailView extends FrameLayout {
	private OnDetailViewListener listener;
	private TextView timeView;
	private TextView priceView;
	private TextView volumeView;
	private FixedRecycleView recyclerView;
	private LinearLayoutManager layoutManager;
	private DetailAdapter adapter;
	private boolean hasMore = true;
	private CategoryInfo category;

	public DetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_detail, this, true);
		recyclerView = (FixedRecycleView) findViewById(R.id.rc_detail);
		timeView = (TextView) findViewById(R.id.tv_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		volumeView = (TextView)findViewById(R.id.tv_volume);

		adapter = new DetailAdapter();
		// category is still null during construction, so this call returns at once. Category info
		// reaches the adapter only through a later setCategory.
		setCategory(category);

		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		layoutManager.setReverseLayout(true);
		layoutManager.setStackFromEnd(true);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);


		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// A load starts only when scrolling stops within two items of the adapter end
					// and more pages are expected. The adapter flag blocks a second request until
					// appendData or finishLoading clears it.
					if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= adapter.getItemCount() - 2
							&& hasMore) {
						if (!adapter.getHasMore() && listener != null) {
							adapter.setHasMore(true);
							listener.onLoadMore();
						}
					}
				}
			}
		});

		applyTheme();
	}

	private boolean isAtTop() {
		// Position 0 or 1 counts as the top, so new rows are followed even when the first row is
		// partly scrolled off.
		return layoutManager.findFirstVisibleItemPosition() <= 1;
	}

	public void appendData(List<TradeDetail> datas) {
		adapter.appendDetails(datas);
		adapter.setHasMore(false);
		// A null or empty page ends paging and switches dispatch back on.
		setHasLoadMore(datas != null && !datas.isEmpty());
	}

	public void finishLoading() {
		adapter.setHasMore(false);
	}

	public long getEndId() {
		long lastId = 0;
		if (adapter.getItemCount() > 0) {
			try {
				// Reads the second-to-last adapter position. Any exception leaves the id at 0.
				TradeDetail tradeDetail = adapter.getDetail(adapter.getItemCount() - 1 - 1);
				if (tradeDetail != null) {
					lastId = tradeDetail.id;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lastId;
	}

	public long getItemCount() {
		return adapter.getItemCount();
	}

	public String getMaxValue() {
		String value = null;
		// Both value getters need more than one item and return null otherwise. Max reads the
		// second-to-last position and min reads position 0.
		if (adapter != null && adapter.getItemCount() > 1) {
			value = adapter.getDetail(adapter.getItemCount() - 1 - 1).score;
		}
		return value;
	}

	public String getMinValue() {
		String value = null;
		if (adapter != null && adapter.getItemCount() > 1) {
			value = adapter.getDetail(0).score;
		}
		return value;
	}

	public long getStartId() {
		long startId = 0;
		if (adapter.getItemCount() > 0) {
			TradeDetail detail = adapter.getDetail(0);
			if (detail != null) {
				startId = detail.id;
			}
		}
		return startId;
	}

	public void prependData(List<TradeDetail> datas) {
		// The top check runs before the insert, so the list scrolls back only if the user was
		// already near position 0.
		boolean atTop = isAtTop();
		// With ten or fewer rows, the pending-load flag is cleared before the new rows go in.
		if (adapter.getItemCount() <= 10) {
			adapter.setHasMore(false);
		}
		if (datas != null && !datas.isEmpty()) {
			adapter.prependDetails(datas);
		}
		if (atTop) {
			recyclerView.smoothScrollToPosition(0);
		}
		recyclerView.setEnableDispatch(true);
	}

	public void scrollToTop() {
		if (recyclerView != null) {
			recyclerView.smoothScrollToPosition(0);
		}
	}

	public void applyTheme() {
		setBackgroundColor(ChartTheme.defaultTheme.labelStyle.background);
		timeView.setTextColor(ChartTheme.defaultTheme.labelStyle.subTextColor);
		priceView.setTextColor(ChartTheme.defaultTheme.labelStyle.subTextColor);
		volumeView.setTextColor(ChartTheme.defaultTheme.labelStyle.subTextColor);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setCategory(CategoryInfo categoryInfo) {
		// A null category is ignored and the previous category is kept.
		if (categoryInfo == null) {
			return;
		}
		this.category = categoryInfo;
		if (adapter != null) {
			adapter.setCategoryInfo(category);
		}
	}

	public void setDatas(List<TradeDetail> datas) {
		boolean atTop = isAtTop();
		adapter.setDetails(datas);
		adapter.setHasMore(false);
		if (atTop) {
			recyclerView.smoothScrollToPosition(0);
		}
	}

	public void setHasLoadMore(boolean hasLoadMore) {
		hasMore = hasLoadMore;
		if (hasLoadMore) {
			// Dispatch stays off while more pages are expected and is switched back on once paging
			// ends.
			recyclerView.setEnableDispatch(false);
		} else {
			recyclerView.setEnableDispatch(true);
		}

	}

	public void setOnDetailViewListener(OnDetailViewListener listener) {
		this.listener = listener;
	}


	public interface OnDetailViewListener {
		void onLoadMore();
	}
}
