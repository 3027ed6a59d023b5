/*
 * Handles tasks that a ThreadPoolExecutor refuses by logging the executor when Log2.enabled is
 * set; it does not run the rejected Runnable.
 */
package app.vellatix;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectedTaskHandler implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		if (Log2.enabled)
			Log2.log("Task rejected by " + executor.toString());
	}
}
