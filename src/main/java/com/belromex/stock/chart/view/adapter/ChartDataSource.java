/*
 * Lets chart views observe a data source: each notifyChanged call invokes onChanged on every
 * registered observer, and subclasses supply the chart data through buildChartData.
 */
package com.belromex.stock.chart.view.adapter;

import android.database.Observable;

import com.github.mikephil.charting.data.CombinedData;

public abstract class ChartDataSource {
    private final ChartObservable observable = new ChartObservable();

    public final void notifyChanged() {
        observable.dispatchChanged();
    }

    public void registerObserver(ChartObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(ChartObserver observer) {
        observable.unregisterObserver(observer);
    }

    public abstract CombinedData buildChartData();

    public static abstract class ChartObserver {
        public void onChanged() {}
    }

    static class ChartObservable extends Observable<ChartObserver> {
        public void dispatchChanged() {
            // Walks from the last observer down, so an observer that unregisters itself inside
            // onChanged does not cause another to be skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}
