/*
 * Runs background work on four thread pools, one per ExecutionMode, and exposes them as plain
 * executors and as coroutine scopes. executeTaskWithUiResult and executeTask both go through
 * executeTaskInternal. It picks a pool via getExecutionService, runs the task there and hands the
 * result to an optional callback, either on the pool thread or posted to the main thread. A
 * cancellable task tied to an owner drops its callback once that owner is destroyed.
 */
package com.valdano.taskmanager.api

import android.os.Handler
import android.os.Looper
import com.valdano.taskmanager.contract.CancellableTask
import com.valdano.taskmanager.contract.TaskCallableContract
import com.valdano.taskmanager.contract.TaskOwner
import com.valdano.taskmanager.contract.TaskResultContract
import com.valdano.taskmanager.contract.TaskVoidContract
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.ensureActive

object TaskManager {

    /**
     * Each value selects exactly one pool in getExecutionService, and HeavyTask is the default in
     * executeTaskInternal.
     */
    enum class ExecutionMode {
        IO,
        HeavyTask,
        HighPriority,
        Network
    }

    /**
     * This is read once, when the object is first touched, so the pool sizes stay fixed after
     * that.
     */
    private val CPU_COUNT = getCpuCount()
    /**
     * The core size is twice the processor count, kept between 6 and 200. For example, 2 CPUs give
     * 4, which is raised to 6, while 8 CPUs give 16.
     */
    private val CORE_POOL_SIZE = (CPU_COUNT * 2).coerceIn(6, 200)
    /**
     * The heavy size is double the core size, capped at 200, so 16 core threads give 32.
     */
    private val HEAVY_POOL_SIZE = (CORE_POOL_SIZE * 2).coerceAtMost(200)

    val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The queue is an unbounded LinkedBlockingDeque, so once the core threads are busy, new tasks
     * wait in it. The 100 ms keep-alive applies only to threads above the core size.
     */
    private val executorServiceHeavyTask: ExecutorService =
        ThreadPoolExecutor(
            HEAVY_POOL_SIZE,
            200,
            100,
            TimeUnit.MILLISECONDS,
            LinkedBlockingDeque(),
            PhonePeThreadFactory("TM-HT")
        )
    /**
     * This pool has the same layout with the smaller core size, and its thread factory is also
     * given THREAD_PRIORITY_BACKGROUND.
     */
    private val executorServiceHighPriority: ExecutorService =
        ThreadPoolExecutor(
            CORE_POOL_SIZE,
            200,
            100,
            TimeUnit.MILLISECONDS,
            LinkedBlockingDeque(),
            PhonePeThreadFactory("TM-HP", android.os.Process.THREAD_PRIORITY_BACKGROUND)
        )
    private val executorServiceIO: ExecutorService =
        ThreadPoolExecutor(
            HEAVY_POOL_SIZE,
            200,
            100,
            TimeUnit.MILLISECONDS,
            LinkedBlockingDeque(),
            PhonePeThreadFactory("TM-IO")
        )
    private val executorServiceNetworkTask: ExecutorService =
        ThreadPoolExecutor(
            CORE_POOL_SIZE,
            200,
            100,
            TimeUnit.MILLISECONDS,
            LinkedBlockingDeque(),
            PhonePeThreadFactory("TM-NW")
        )

    val executorHT: Executor = executorServiceHeavyTask
    val executorIO: Executor = executorServiceIO
    val executorHighPriority: Executor = executorServiceHighPriority
    val executorNetwork: Executor = executorServiceNetworkTask

    private val userScope: CoroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Each context pairs its own SupervisorJob with a dispatcher over the matching pool, so a
     * failing child coroutine does not cancel its siblings.
     */
    val htContext: CoroutineContext by lazy {
        SupervisorJob() + executorHT.asCoroutineDispatcher()
    }

    val highPriorityContext: CoroutineContext by lazy {
        SupervisorJob() + executorHighPriority.asCoroutineDispatcher()
    }

    val networkContext: CoroutineContext by lazy {
        SupervisorJob() + executorNetwork.asCoroutineDispatcher()
    }

    val ioContext: CoroutineContext by lazy {
        SupervisorJob() + executorIO.asCoroutineDispatcher()
    }

    val uiContext: CoroutineContext by lazy {
        SupervisorJob() + Dispatchers.Main
    }

    /**
     * These scopes are built from the contexts above, so launching in taskIO, for example, runs on
     * the IO pool threads.
     */
    val taskUI by lazy { CoroutineScope(uiContext) }
    val taskHT by lazy { CoroutineScope(htContext) }
    val taskIO by lazy { CoroutineScope(ioContext) }
    val taskNetwork by lazy { CoroutineScope(networkContext) }
    val taskHighPriority by lazy { CoroutineScope(highPriorityContext) }

    private fun getCpuCount(): Int =
        Runtime.getRuntime().availableProcessors()

    private fun <Result> executeTaskInternal(
        task: TaskCallableContract<out Result>,
        callback: TaskResultContract<Result>? = null,
        taskOwner: TaskOwner? = null,
        needCallbackOnUI: Boolean = false,
        executionMode: ExecutionMode = ExecutionMode.HeavyTask
    ) {

        // This flag is set once the owner is destroyed, so a result that finishes later is not
        // delivered.
        val ab = AtomicBoolean(false)
        // Cancellable tasks are cancelled when their owner is destroyed
        val onDestroyListener = if (task is CancellableTask) {
            {
                ab.set(true)
                task.cancel()
            }.also { listener ->
                taskOwner?.addOnDestroyListener(listener)
            }
        } else null

        getExecutionService(executionMode).execute {
            val result = task.call()
            // The listener is removed only after call returns, so an owner destroyed mid-call
            // still sets the flag and cancels the task.
            onDestroyListener?.let { listener ->
                taskOwner?.apply {
                    removeOnDestroyListener(listener)
                }
            }

            // With no callback, or with the owner already destroyed, the result is dropped.
            if (callback == null || ab.get()) return@execute

            // When the callback must run on the UI, it is posted to the main looper and runs
            // later. Otherwise it runs on the pool thread right after the task.
            if (needCallbackOnUI) {
                uiHandler.post {
                    callback.onResultAvailable(result)
                }
            } else {
                callback.onResultAvailable(result)
            }
        }
    }

    fun getExecutionService(executionMode: ExecutionMode): ExecutorService {
        return when (executionMode) {
            ExecutionMode.IO -> executorServiceIO
            ExecutionMode.HeavyTask -> executorServiceHeavyTask
            ExecutionMode.HighPriority -> executorServiceHighPriority
            ExecutionMode.Network -> executorServiceNetworkTask
        }
    }

    /**
     * This is used to execute task that need result to be available on UI thread
     * Result would be executed on UI thread
     */
    @JvmOverloads
    fun <Result> executeTaskWithUiResult(
        task: TaskCallableContract<Result>,
        callback: TaskResultContract<Result>? = null,
        taskOwner: TaskOwner? = null
    ) {
        executeTaskInternal(task, callback, taskOwner, true, ExecutionMode.HeavyTask)
    }

    /**
     * Executes a task without a result on the heavy task pool.
     */
    @JvmOverloads
    fun executeTask(task: TaskVoidContract, taskOwner: TaskOwner? = null) {
        // A void task gets no callback, so its result is ignored. Cancellable tasks are wrapped in
        // TaskCallableCancellableContract, and others in a lambda that calls executeTask.
        executeTaskInternal(
            if (task is CancellableTask) TaskCallableCancellableContract(task) else TaskCallableContract { task.executeTask() },
            taskOwner = taskOwner,
            executionMode = ExecutionMode.HeavyTask
        )
    }

    fun prewarmCoroutines() {
        // Create every context and scope up front
        htContext.ensureActive()
        ioContext.ensureActive()
        uiContext.ensureActive()
        highPriorityContext.ensureActive()
        networkContext.ensureActive()

        taskIO.ensureActive()
        taskUI.ensureActive()
        taskHT.ensureActive()
        taskHighPriority.ensureActive()
        taskNetwork.ensureActive()
    }

    /**
     * Verify calling thread is main thread
     */
    fun isCalledOnMainThread(): Boolean {
        // On a thread without a looper, myLooper returns null, so this gives false.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Scope to perform operations on UI.
     * This scope is based on the main dispatcher. So any operation performed over it would be on main thread.
     * This scope would be based on SupervisorJob. So one crash should not be cascaded on to other
     */
    fun getUIScope(): CoroutineScope {
        return taskUI
    }

    /**
     * UI dispatcher to perform operation on UI.
     */
    fun getUIDispatcher(): CoroutineDispatcher{
        // This returns plain Dispatchers.Main, without the SupervisorJob that taskUI carries.
        return Dispatchers.Main
    }
}
