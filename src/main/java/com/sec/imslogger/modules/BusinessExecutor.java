/*
 * Runs each submitted Runnable on the injected IThreadPool, giving it a sequential id and logging
 * its registration, start and finish. The pool arrives by Guice method injection, so
 * executeInBusinessThread only works after the injector has called BusinessExecutor(IThreadPool).
 */
package com.sec.imslogger.modules;

import com.android.internal.util.Preconditions;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IBusinessExecutor;
import com.sec.imslogger.modules.interfaces.IThreadPool;
import com.sec.imslogger.util.ImsLog;

import java.util.concurrent.atomic.AtomicLong;

@Singleton
public class BusinessExecutor implements IBusinessExecutor {
    private static final String TAG = BusinessExecutor.class.getSimpleName() + "_rapis";
    /**
     * Ids start at 0. The counter is atomic, so concurrent submitters never share an id.
     */
    private final AtomicLong mTaskCounter = new AtomicLong(0);
    private IThreadPool mBusinessPool;

    @Inject
    public void BusinessExecutor(IThreadPool businessThreadPool) {
        mBusinessPool = Preconditions.checkNotNull(businessThreadPool,"businessThreadPool");
    }

    @Override
    public void executeInBusinessThread(Runnable command) throws NullPointerException {
        registerForExecution(mBusinessPool, Preconditions.checkNotNull(command,"command"));
    }

    private void registerForExecution(IThreadPool threadPool, Runnable command) {
        long taskId = mTaskCounter.getAndIncrement();
        // The id is taken before submission but logged after it, so the task may log "run()"
        // before "registered" appears.
        threadPool.run(wrapRunnable(taskId, command));
        logTaskRegistered(taskId, command);
    }

    private void logTaskRegistered(long taskId, Object task) {
        ImsLog.logI(TAG, "registered Task#" + taskId + " : " + getClassName(task));
    }

    /**
     * For "com.sec.imslogger.Foo$1" this yields "Foo$1". A name without a dot gives lastIndexOf
     * -1, so the whole name is kept.
     */
    public String getClassName(Object arg) {
        Class<?> generatedClass = arg.getClass();

        String name = generatedClass.getName();

        while (name.isEmpty() == true) {
            generatedClass = generatedClass.getSuperclass();
            name = generatedClass.getName();
        }

        return name.substring(name.lastIndexOf('.') + 1);
    }

    private Runnable wrapRunnable(final long taskId, final Runnable command) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    ImsLog.logI(TAG, "run() taskId:" + taskId);
                    command.run();
                    ImsLog.logI(TAG, "finished run() taskId:" + taskId);
                } catch (Throwable e) {
                    // Unchecked throwables are rethrown as they are, and checked ones are wrapped
                    // in RuntimeException. Either way the "finished" log is skipped and the
                    // failure reaches the pool thread.
                    Throwables.propagate(e);
                }
            }
        };
    }
}
