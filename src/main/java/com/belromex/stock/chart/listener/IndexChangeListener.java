package com.belromex.stock.chart.listener;

import android.view.View;

import com.lorneza.socketprovider.LogUtil;

/**
 * Told when the chart's index changes, with the host view and the previous and new index names.
 */
public interface IndexChangeListener {
    /**
     * Default listener that only logs both names at debug level.
     */
    IndexChangeListener DEFAULT_LISTENER = new IndexChangeListener() {
        @Override
        public void onIndexChanged(View host, String previousIndexName, String indexName) {
            LogUtil.debug("OnIndexChangedListener","===previousIndex: "+previousIndexName+", currentIndex: "+indexName);
        }
    };
    void onIndexChanged(View host, String previousIndexName, String indexName);

}
