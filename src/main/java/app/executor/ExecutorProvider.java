/*
 * Hands out a shared ExecutorFactory through getFactory. The factory is always the default
 * supplier in the shown code, and it builds fixed-size thread pools. SUPPLIER is volatile, so a
 * read on any thread sees the latest write to it.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorProvider {
    private static final ExecutorFactory DEFAULT_SUPPLIER = new DefaultExecutorSupplier();
    private static volatile ExecutorFactory SUPPLIER = DEFAULT_SUPPLIER;

    public static ExecutorFactory getFactory() {
        return SUPPLIER;
    }

    private static class DefaultExecutorSupplier implements ExecutorFactory {

        public ExecutorService createFixedExecutor(
                int threads, ThreadFactory threadFactory, ThrowableHandler throwableHandler) {
            ThreadPoolExecutor threadPoolExecutor =
                    new ThreadPoolExecutor(
                            threads,
                            threads,
                            60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            threadFactory);
            // Core threads may also time out, so a pool that has been idle for 60 seconds holds no
            // threads. The LinkedBlockingQueue is unbounded, so extra tasks wait in the queue
            // instead of being rejected.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            // The wrapper exposes only ExecutorService methods, so callers cannot cast the result
            // back to ThreadPoolExecutor and resize it.
            return Executors.unconfigurableExecutorService(threadPoolExecutor);
        }

        @Override
        public ExecutorService newSingleExecutor(
                ThreadFactory threadFactory, ThrowableHandler throwableHandler) {
            // A fixed pool of one thread runs tasks one at a time, in the order they were
            // submitted.
            return createFixedExecutor(1, threadFactory, throwableHandler);
        }
    }
}
