/*
 * Adapts a java.util.concurrent.Executor to IThreadPool, rejecting a null executor at construction
 * and a null command on every run.
 */
package com.sec.imslogger.modules;

import com.android.internal.util.Preconditions;
import com.sec.imslogger.modules.interfaces.IThreadPool;

import java.util.concurrent.Executor;

public class ExecutorThreadPoolAdapter implements IThreadPool
{
    private final Executor mExecutor;

    public ExecutorThreadPoolAdapter(Executor executor)
    {
        mExecutor = Preconditions.checkNotNull(executor, "executor");
    }

    @Override
    public void run(Runnable command) throws NullPointerException
    {
        // The null check happens before the hand-off, so the NullPointerException is thrown in the
        // caller's thread.
        mExecutor.execute(Preconditions.checkNotNull(command, "command"));
    }
}
