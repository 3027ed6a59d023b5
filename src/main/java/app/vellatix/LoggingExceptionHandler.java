/*
 * Logs a thread's uncaught exception with the thread's name when Log2.enabled is set; the
 * constructor ignores its factory argument.
 */
package app.vellatix;

class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
	LoggingExceptionHandler(PoolThreadFactory factory) {}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if (Log2.enabled)
			Log2.logError("Thread " + t.getName() + " threw exception", e);
	}
}
