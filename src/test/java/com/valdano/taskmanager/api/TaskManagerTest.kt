package com.valdano.taskmanager.api

import android.os.Looper
import com.valdano.taskmanager.contract.CancellableTask
import com.valdano.taskmanager.contract.TaskCallableContract
import com.valdano.taskmanager.contract.TaskOwner
import com.valdano.taskmanager.contract.TaskResultContract
import com.valdano.taskmanager.contract.TaskVoidContract
import com.valdano.taskmanager.extensions.phonePeParallelStream
import com.valdano.taskmanager.extensions.phonePeStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskManagerTest {

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun executeTaskWithUiResult_computesOnHeavyPoolAndDeliversOnMainThread() {
        var result: String? = null
        var deliveredOnMain = false
        TaskManager.executeTaskWithUiResult(
            TaskCallableContract { Thread.currentThread().name },
            TaskResultContract {
                result = it
                deliveredOnMain = TaskManager.isCalledOnMainThread()
            }
        )
        waitUntil { result != null }
        assertTrue(result!!, result!!.startsWith("PP-TM-HT-pool-1-thread-"))
        assertTrue(deliveredOnMain)
    }

    @Test
    fun executeTask_cancelsCancellableTaskWhenOwnerIsDestroyed() {
        val started = CountDownLatch(1)
        val cancelled = CountDownLatch(1)
        val listeners = CopyOnWriteArrayList<() -> Unit>()
        val owner = object : TaskOwner {
            override fun addOnDestroyListener(callback: () -> Unit) { listeners.add(callback) }
            override fun removeOnDestroyListener(callback: () -> Unit) { listeners.remove(callback) }
        }
        val task = object : TaskVoidContract, CancellableTask {
            override fun executeTask() {
                started.countDown()
                cancelled.await(5, TimeUnit.SECONDS)
            }
            override fun cancel() = cancelled.countDown()
        }

        TaskManager.executeTask(task, owner)
        assertTrue(started.await(5, TimeUnit.SECONDS))
        listeners.single().invoke()

        assertEquals(0L, cancelled.count)
        // once the task returns, the owner no longer holds its listener
        waitUntil { listeners.isEmpty() }
    }

    @Test
    fun streams_mapFindAndVisitEveryItem() {
        val doubled = listOf(1, 2, 3).phonePeStream().map { it * 2 }
        assertEquals(listOf(2, 4, 6), doubled.collectToList())
        assertEquals(4, doubled.firstOrNull { it > 2 })
        assertTrue((null as List<Int>?).phonePeStream().collectToList().isEmpty())

        val seen = ConcurrentLinkedQueue<Int>()
        (1..100).toList().phonePeParallelStream().forEach { seen.add(it) }
        assertEquals((1..100).toSet(), seen.toSet())
        assertEquals(100, seen.size)
    }
}
