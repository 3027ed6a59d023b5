/*
 * Creates pool threads named with a per-factory counter starting at 1, for example "pool-ot-1".
 */
package app.vellatix;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        int threadId = threadCounter.getAndIncrement();
        Thread thread = new Thread(r, "pool-ot-" + threadId);
        // Each thread gets its own handler, which is given this factory.
        thread.setUncaughtExceptionHandler(new LoggingExceptionHandler(this));
        return thread;
    }
}
