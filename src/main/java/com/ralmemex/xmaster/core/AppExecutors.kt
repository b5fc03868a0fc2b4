/*
 * Holds lazily built thread pools in one shared object, so each pool is created only on first use.
 * Callers pass Kotlin lambdas to executeIo, executeNetWork or executeMain, which wrap each one in
 * TaskRunnable and hand it to the matching executor. Pool threads come from PriorityThreadFactory,
 * which drops each thread to background priority before it runs its work.
 */
package com.ralmemex.xmaster.core

import android.os.Process
import com.ralmemex.xmaster.util.Logger
import com.mibelor.vphone.work.TaskExecutors.MainThreadExecutor
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 全局线程池封装
 */
@Suppress("MemberVisibilityCanBePrivate", "unused", "RemoveExplicitTypeArguments", "FunctionName")
object AppExecutors {

    /**
     * One thread with an unbounded queue, so queued tasks run one at a time in the order
     * submitted.
     */
    private val dbExecutor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            PriorityThreadFactory()
        )
    }

    /*单线程池，同步处理*/
    private val singleExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /**
     * One core thread per processor; a SynchronousQueue holds no tasks, so when every thread is
     * busy a new one starts, and threads beyond the core count end after 5 idle seconds. On 8
     * cores, a ninth concurrent task gets a ninth thread.
     */
    private val ioExecutor: ThreadPoolExecutor by lazy {
        val processors = Runtime.getRuntime().availableProcessors()
        Logger.d("AppExecutors", "ioExecutor/processors:$processors")
        ThreadPoolExecutor(
            processors,
            Int.MAX_VALUE,
            5L,
            TimeUnit.SECONDS,
            SynchronousQueue(true),
            PriorityThreadFactory()
        )
    }

    /**
     * No core threads: each thread is made on demand and ends after 60 idle seconds.
     */
    private val netWorkExecutor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(true),
            PriorityThreadFactory()
        )
    }

    private val mainExecutor: MainThreadExecutor by lazy { MainThreadExecutor() }

    fun executeIo(f: Function0<Unit>) = ioExecutor.execute(TaskRunnable(f))

    fun getIoExecutor(): Executor = ioExecutor

    fun executeNetWork(f: Function0<Unit>) = netWorkExecutor.execute(TaskRunnable(f))

    fun executeMain(f: Function0<Unit>) = mainExecutor.execute(TaskRunnable(f))

    fun postMain(f: Function0<Unit>) = executeMain(f)

    class PriorityThreadFactory : ThreadFactory {

        override fun newThread(r: Runnable?): Thread {
            return Thread(PriorityRunnable(r))
        }

        class PriorityRunnable(private val task: Runnable?) :
            Runnable {

            /**
             * Priority is set on the pool thread itself, so it holds for every task that thread
             * later runs.
             */
            override fun run() {
                //设置线程优先级
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                task?.run()
            }
        }
    }

}
