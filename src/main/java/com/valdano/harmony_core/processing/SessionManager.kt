package com.valdano.harmony_core.processing

import com.valdano.harmony_core.coroutine.HarmonyCoroutine
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.sync.Mutex

internal object SessionManager {

    /**
     * map of use case to mutex which will be used to ensure that use case is executed in sequence.
     */
    private val mapOfUseCaseExecutionMutex = ConcurrentHashMap<String, Mutex>()


    private val mapOfUseCaseCoroutineScope = ConcurrentHashMap<String, HarmonyCoroutine>()


    /**
     * specifies the state of any use case.
     */
    private val mapOfUseCaseExecutionState = ConcurrentHashMap<String, Job>()


    /**
     * holds the response of already initiated prewarm
     */
    private val useCasePrewarmMap = ConcurrentHashMap<String, HarmonyResponse>()


    /**
     * fetches use case mutex to be used for serial execution of the same use case.
     */
    fun getUseCaseExecutionMutex(useCaseId: String): Mutex {
        // ConcurrentMap.getOrPut uses putIfAbsent, so concurrent callers of one id share one Mutex
        // even if the lambda runs twice.
        return mapOfUseCaseExecutionMutex.getOrPut(useCaseId) {
            Mutex()
        }
    }


    /**
     * generate instance of harmony coroutine
     */
    private fun getHarmonyCoroutine(): HarmonyCoroutine {
        // Each call builds a new root Job and scope. It is not a child of the caller's job, so
        // cancelling the caller does not cancel it.
        val coroutineJob: Job by lazy { Job() }

        val scope = CoroutineScope(coroutineJob)

        return object : HarmonyCoroutine() {
            override fun getCoroutineScope(): CoroutineScope = scope
        }
    }

    /**
     * initializes a use case session
     */
    fun initUseCaseSession(useCaseId: String, currentJob: Job) {
        // A second init for the same id replaces both the scope and the tracked job.
        mapOfUseCaseCoroutineScope[useCaseId] = getHarmonyCoroutine()
        mapOfUseCaseExecutionState[useCaseId] = currentJob
    }


    /**
     * exits the use case session and cancels the coroutine
     */
    fun exitUseCaseSession(useCaseId: String): Boolean {
        // Returns false when no job is tracked or it has already finished or been cancelled. The
        // map entries are kept.
        val currentJob = mapOfUseCaseExecutionState[useCaseId]
        return if (currentJob != null && currentJob.isActive) {
            currentJob.cancel()
            mapOfUseCaseCoroutineScope[useCaseId]?.getCoroutineScope()?.coroutineContext?.cancelChildren()
            true
        } else false
    }

    /**
     * get the job from the map, if not crated create new coroutine scope acc to flow and insert
     * into the map.
     */
    private fun getUseCaseJob(useCaseId: String): HarmonyCoroutine {
        // If no session was initialised, or its scope was removed, a fresh scope is created here.
        return this.mapOfUseCaseCoroutineScope.getOrPut(useCaseId) {
            getHarmonyCoroutine()
        }
    }

    /**
     * removes the coroutine scope from the map
     */
    fun removeUseCaseJob(useCaseId: String) {
        // The scope is dropped but not cancelled. The next runExecutor for this id gets a new
        // scope.
        mapOfUseCaseCoroutineScope.remove(useCaseId)
    }

    /**
     * get the child coroutine scope and run the block
     */
    suspend fun <T : Any> runExecutor(useCaseId: String, block: suspend () -> T): T {
        val harmonyJobScope = getUseCaseJob(useCaseId)
        // await suspends the caller until the block completes in the use case scope.
        return harmonyJobScope.asyncTask(
            exceptionTag = ExceptionTag.HARMONY_RESPONSE,
            tag = "Step",
            block = { block() }).await()
    }

    /**
     * inserts prewarm object against the use case id
     */
    fun setUseCaseAlreadyPreWarmed(useCaseId: String, harmonyResponse: HarmonyResponse) {
        // A later call for the same id overwrites the earlier response. Entries are never removed
        // here.
        useCasePrewarmMap[useCaseId] = harmonyResponse
    }

    /**
     * returns prewarm object against given use case id which is previously set.
     * if something found directly returns it, else returns a failure response.
     */
    fun getPreWarmResponse(useCaseId: String): HarmonyResponse {
        return useCasePrewarmMap[useCaseId] ?: FailureHarmonyResponse(FailureReason.USE_CASE_NOT_PRE_WARMED)
    }
}
