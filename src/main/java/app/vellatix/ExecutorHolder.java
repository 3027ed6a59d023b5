/*
 * Holds two process-wide thread pools that share one thread factory and one rejection handler, so
 * threads from both pools are numbered from the same counter. Each pool keeps up to its core count
 * of threads, then queues up to 30 tasks. Only when that queue is full does it grow toward 10
 * threads. Past that, tasks go to the rejection handler.
 */
package app.vellatix;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    private static final ThreadFactory threadFactory = new PoolThreadFactory();
    private static final RejectedExecutionHandler rejectionHandler = new RejectedTaskHandler();
    private static final ThreadPoolExecutor primaryExecutor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30), threadFactory, rejectionHandler);
    private static final ThreadPoolExecutor secondaryExecutor = new ThreadPoolExecutor(3, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30), threadFactory, rejectionHandler);

    static {
        // Lets even core threads exit after 10 idle seconds, so an idle pool holds no threads.
        primaryExecutor.allowCoreThreadTimeOut(true);
        secondaryExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getSecondaryExecutor() {
        return secondaryExecutor;
    }

    public static ThreadPoolExecutor getPrimaryExecutor() {
        return primaryExecutor;
    }
}
