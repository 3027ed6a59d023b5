/*
 * Loads named private SharedPreferences on one background thread per loader, returning a Future
 * and optionally notifying a listener.
 */
package app.vellatix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PrefsLoader {
	/**
	 * A single worker means loads run one at a time, in submission order.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();

	public Future<SharedPreferences> loadPrefs(Context context, String name, PrefsListener listener) {
		PrefsCallable callable = new PrefsCallable(context, name, listener);
		// The raw Callable is wrapped as a typed FutureTask. The cast is unchecked, but load
		// always returns SharedPreferences.
		FutureTask<SharedPreferences> future = new FutureTask<SharedPreferences>(callable);
		executor.execute(future);
		return future;
	}

	private static class PrefsCallable implements Callable {
		private final Context context;
		private final String name;
		private final PrefsListener listener;

		public PrefsCallable(Context context, String name, PrefsListener listener) {
			this.context = context;
			this.name = name;
			this.listener = listener;
		}

		public SharedPreferences load() {
			SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			// The listener is optional. When present, it runs on the worker thread before the
			// Future completes.
			if (listener != null) {
				listener.onLoaded(prefs);
			}
			return prefs;
		}

		@Override
		public Object call() throws Exception {
			return load();
		}
	}

	interface PrefsListener {
		void onLoaded(SharedPreferences preferences);
	}
}
