/*
 * Thread pool that runs tasks one at a time, in submission order, and passes each finished task
 * with any exception it threw to ExecutorCrashSupport.rethrowException.
 */
package com.sec.imslogger.modules;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CrashingSingleThreadExecutor extends ThreadPoolExecutor
{
    public CrashingSingleThreadExecutor(ThreadFactory threadFactory)
    {
        // Core and maximum size of one with an unbounded queue, so submissions wait rather than
        // being rejected for capacity.
        super(1, 1,
              0L, TimeUnit.MILLISECONDS,
              new LinkedBlockingQueue<Runnable>(),
              threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t)
    {
        ExecutorCrashSupport.rethrowException(r, t);
    }
}
