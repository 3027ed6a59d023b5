/*
 * Keeps a list of searched stocks, most recent first, as JSON in shared preferences. Reads reuse a
 * weakly held copy in memory until it is collected or cleared. Adding an item drops any older
 * entry with the same market code and puts the new one first.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.content.Context;

import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchHistory {
	/**
	 * The garbage collector clears this once no caller holds the list, and the next getHistory
	 * then parses storage again.
	 */
	private static WeakReference<ArrayList<Stock>> historyCache = new WeakReference<>(
			null);

	public static void addHistory(Context context, Stock item) {
		// getHistory may return the cached list itself, so the edits below change that shared
		// instance in place.
		List<Stock> history = getHistory(context);
		// A null history, such as when nothing is stored yet, starts a new list.
		if (history == null) {
			history = new ArrayList<Stock>();
		}
		// Trimming comes before the duplicate check. With 20 entries the last one is dropped and
		// an older copy of the item may also go, so the list never grows past 20.
		if (history.size() > 19) {
			history.remove(history.size() - 1);
		}
		// Matching is by market code, so a stock searched again moves to the front instead of
		// appearing twice.
		int index = StockListUtils.indexOfStock(history, item);
		if (index >= 0) {
			history.remove(index);
		}
		history.add(0, item);
		saveHistory(context, history);
	}

	public static void clearHistory(Context cxt) {
		// Dropping the cache makes the next read parse the stored value, which is now empty.
		historyCache = new WeakReference<>(null);
		SpUtils.edit2(cxt, "quote_search_history").putString("key_history", "")
				.commit();
	}

	public static List<Stock> getHistory(Context context) {
		// A cached list that is still alive is returned directly, so callers share it and can
		// change it.
		ArrayList<Stock> history = historyCache.get();
		if (history != null) {
			return history;
		}
		String json = SpUtils.getStringOrDefault(context,
				"quote_search_history", "key_history", "");
		history = (ArrayList<Stock>) NBSGsonInstrumentation.fromJson(new Gson(), json,
				new TypeToken<ArrayList<Stock>>() {
				}.getType());
		// A null parse result is wrapped as well, which leaves the cache empty.
		historyCache = new WeakReference<>(history);
		return history;
	}

	private static void saveHistory(Context cxt, List<Stock> history) {
		// A new list built by addHistory gets cached here; a cached list that is still held is the
		// same instance addHistory edited, so it stays.
		if (historyCache.get() == null) {
			historyCache = new WeakReference<>(
					(ArrayList<Stock>) history);
		}
		// commit writes synchronously before returning.
		SpUtils.edit2(cxt, "quote_search_history")
				.putString("key_history",
						NBSGsonInstrumentation.toJson(new Gson(), history, new TypeToken<ArrayList<Stock>>() {}.getType())).commit();
	}
}
