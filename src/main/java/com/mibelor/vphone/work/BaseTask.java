/*
 * Runs one subclass-supplied call() on a chosen Executor through a FutureTask and broadcasts its
 * result, status and progress through three ExecutorValueHolder instances. runOnExecutor sets
 * ENQUEUED and submits the FutureTask; TaskCallable then sets RUNNING, runs call(), and
 * dispatchValue stores the result before setting FINISHED. FINISHED opens a ConditionVariable so
 * get() can block until then, while awaitDone() blocks on the FutureTask itself. If cancellation
 * keeps the callable from ever starting, the FutureTask's done() hook dispatches null instead, so
 * observers reach FINISHED whether call() returns, throws or never starts.
 */
package com.mibelor.vphone.work;

import android.os.Binder;
import android.os.ConditionVariable;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务链,提供基于步骤（或者状态）的任务链调用
 */
public abstract class BaseTask<T> implements TaskObservable<T> {

    /**
     * Set by observeOn so runOnExecutor knows whether to install the direct executor as the
     * default.
     */
    private boolean mObserveOn;
    private FutureTask<T> mRealTask;
    /**
     * Set as soon as TaskCallable starts; done() checks it so the result is dispatched once,
     * either by the callable or by done().
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Opened on FINISHED and never closed again, so every later get() returns without blocking.
     */
    private ConditionVariable mVariable = new ConditionVariable();
    /**
     * True after cancel() or after call() throws, independent of the FutureTask's own cancelled
     * state.
     */
    private AtomicBoolean mCancelled = new AtomicBoolean();

    /**
     * Called through mStatusObserver on the status holder's executor; an override must still reach
     * this FINISHED branch or get() never unblocks.
     */
    public void onStatusChanged(TaskStatus status) {
        if (status == TaskStatus.FINISHED) {
            mVariable.open();
        }
    }

    private Observer<TaskStatus> mStatusObserver = new Observer<TaskStatus>() {

        @Override
        public void onChanged(TaskStatus status) {
            onStatusChanged(status);
        }
    };

    private final ExecutorValueHolder<T> mObservable = new ExecutorValueHolder<>();
    private final ExecutorValueHolder<TaskStatus> mStatusObservable = new ExecutorValueHolder<>();
    private final ExecutorValueHolder<Progress> mProgressObservable;

    public BaseTask() {
        // Registered before any status exists, so it sees every status from ENQUEUED on.
        mStatusObservable.addObserver(mStatusObserver);
        mProgressObservable = new ExecutorValueHolder<>();
        mRealTask = new FutureTask<T>(new TaskCallable()) {
            @Override
            protected void done() {
                try {
                    dispatchValueIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Log.w("task", e);
                } catch (ExecutionException e) {
                    // A failing call() surfaces here as an unchecked exception on the thread that
                    // ran the FutureTask, after TaskCallable's finally block has already
                    // dispatched a null result.
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Reached when the task was cancelled before the callable ran, so mTaskInvoked
                    // is false and observers get null with FINISHED here.
                    dispatchValueIfNotInvoked(null);
                }
            } };
    }

    public abstract T call();

    public void remove(Observer<T> observer) {
        mObservable.removeObserver(observer);
    }

    public boolean isFinished() {
        return mStatusObservable.getValue() == TaskStatus.FINISHED;
    }

    @Override
    public TaskObservable<T> observe(Observer<T> observer) {
        mObservable.addObserver(observer);
        return this;
    }

    @Override
    public TaskObservable<T> progress(Observer<Progress> observer) {
        mProgressObservable.addObserver(observer);
        return this;
    }

    public void publishProgressChanged(Progress state) {
        mProgressObservable.setValue(state);
    }
    public TaskStatus getStatus() {
        return mStatusObservable.getValue();
    }

    /**
     * mCancelled is set first so a callable that starts after this sees it and finishes with null
     * instead of running call(); the return value is FutureTask.cancel's, false once the task is
     * done.
     */
    public boolean cancel(boolean mayCancelRunning) {
        mCancelled.set(true);
        return mRealTask.cancel(mayCancelRunning);
    }

    public boolean isCanceled() {
        return mCancelled.get();
    }

    /**
     * Blocks on the FutureTask and rethrows the callable's own exception; a cause that is an Error
     * is wrapped in a RuntimeException.
     */
    public final T awaitDone() throws Exception {
        try {
            return mRealTask.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause == null) {
                throw e;
            }
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            throw e;
        }
    }

    public T get() {
        // Waits for the FINISHED notification, not for the FutureTask, so with an asynchronous
        // observer executor it returns only once that executor has delivered FINISHED.
        mVariable.block();
        return mObservable.getValue();
    }

    public T peek() {
        return mObservable.getValue();
    }

    public TaskObservable<T> status(Observer<TaskStatus> taskStatusObserver) {
        mStatusObservable.addObserver(taskStatusObserver);
        return this;
    }

    protected void dispatchValue(T value) {
        // The value is set before FINISHED so anything woken by FINISHED, including get(), reads
        // the final value.
        mObservable.setValue(value);
        mStatusObservable.setValue(TaskStatus.FINISHED);
    }

    protected void dispatchStatus(TaskStatus status) {
        mStatusObservable.setValue(status);
    }

    private void dispatchValueIfNotInvoked(T result) {
        if (!mTaskInvoked.get()) {
            dispatchValue(result);
        }
    }

    public TaskObservable<T> runOnExecutor() {
        return runOnExecutor(TaskExecutors.getDirectExecutor());
    }

    public TaskObservable<T> observeOn(Executor executor) {
        mStatusObservable.observeOn(executor);
        mObservable.observeOn(executor);
        mProgressObservable.observeOn(executor);
        mObserveOn = true;
        return this;
    }

    public TaskObservable<T> runOnExecutor(Executor executor) {
        // A null status means the task was never started; later calls return this without
        // submitting again.
        if (getStatus() == null) {
            if (!mObserveOn) {
                observeOn(TaskExecutors.getDirectExecutor());
            }
            // ENQUEUED goes out before execute so it precedes RUNNING even when the executor runs
            // the task inline.
            dispatchStatus(TaskStatus.ENQUEUED);
            executor.execute(mRealTask);
        }
        return this;
    }

    private class TaskCallable implements Callable<T> {

        @Override
        public T call() throws Exception {
            // Set before the cancel check so done() never dispatches a second result.
            mTaskInvoked.set(true);
            T result = null;
            if (isCanceled()) {
                // done() will not dispatch once the callable has started, so FINISHED is sent here.
                dispatchValue(null);
                return null;
            }
            dispatchStatus(TaskStatus.RUNNING);
            try {
                result = BaseTask.this.call();
                Binder.flushPendingCommands();
            } catch (Throwable e) {
                // A throwing call() marks the task cancelled, so isCanceled() also reports
                // failures.
                mCancelled.set(true);
                throw e;
            } finally {
                // Runs on success and on failure; after a throw, result is still null, so
                // observers get null with FINISHED.
                dispatchValue(result);
            }
            return result;
        }
    }
}
