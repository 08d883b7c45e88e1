/*
 * Builds one chain per process of validation handler, job handler, repository and analytics
 * manager, then forwards key lookups into that chain. getInstance guards creation with
 * double-checked locking on a coroutine Mutex and blocks the calling thread with runBlocking while
 * it waits. The configuration comes from the first initializer that gets the lock, and
 * initializers passed after creation have no effect.
 */
package com.valdano.sdk.chimera

import androidx.annotation.NonNull
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.sdk.chimera.contracts.ChimeraInitializer
import com.valdano.sdk.chimera.contracts.toConfig
import com.valdano.sdk.chimera.database.ChimeraRepository
import com.valdano.sdk.chimera.analytics.ChimeraAnalyticsManagerImpl
import com.valdano.sdk.chimera.exception.ChimeraNoKeyFoundException
import com.valdano.sdk.chimera.exception.InvalidJobPriorityException
import com.valdano.sdk.chimera.exception.RetryValueNotSupportedException
import com.valdano.sdk.chimera.vault.constants.ChimeraCachingStrategy
import com.valdano.sdk.chimera.vault.constants.ChimeraRetryStrategy
import com.valdano.sdk.chimera.vault.models.ChimeraUseCaseSuccessResponse
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

open class ChimeraApi private constructor(private val chimeraTaskRegistrationHandler: ChimeraValidationHandler) {

  @Throws(
    ChimeraNoKeyFoundException::class,
    InvalidJobPriorityException::class,
    RetryValueNotSupportedException::class
  )
  /**
   * Passes every argument unchanged to the validation handler; the defaults take the NONE caching
   * and retry strategies and normal priority.
   */
  suspend fun resolveKeyFromChimera(
    @NonNull keysArray: ArrayList<String>,
    cachingStrategy: String = ChimeraCachingStrategy.NONE.cachingStrategy,
    retryCount: Int = ChimeraRetryStrategy.NONE.retryCount,
    jobPriorityLevel: PriorityLevel = PriorityLevel.PRIORITY_TYPE_NORMAL,
    serveFromCacheOnFailure: Boolean = false,
    shouldServeFromCache: Boolean = false
  ): ChimeraUseCaseSuccessResponse? {
    return chimeraTaskRegistrationHandler.registerTaskAndProceed(
      keysArray,
      cachingStrategy,
      retryCount,
      jobPriorityLevel,
      serveFromCacheOnFailure,
      shouldServeFromCache
    )
  }

  companion object {
    fun getInstance(chimeraInitializer: ChimeraInitializer): ChimeraApi {
      runBlocking {
        // Skip locking once the instance has been created.
        if (chimeraApiInstance != null) {
          return@runBlocking
        }
        // The lock is taken outside the try, so the unlock in finally runs only while this
        // coroutine holds the lock, and a throwing toConfig or constructor still releases it.
        mutex.lock()
        try {
        val chimeraConfig = chimeraInitializer.toConfig()
        // This is checked again because another caller may have built the instance while this one
        // waited for the lock.
        if (chimeraApiInstance == null) {
          chimeraApiInstance = ChimeraApi(
            chimeraTaskRegistrationHandler = ChimeraValidationHandler(
              chimeraTaskHandler = ChimeraJobHandler(
                chimeraRepository = ChimeraRepository(sdkConfig = chimeraConfig),
                analyticsManagerContract =
                ChimeraAnalyticsManagerImpl(
                  scope = TaskManager.taskIO,
                  config = chimeraConfig.chimeraRemoteConfig.analyticsConfig
                )
              ),
            )
          )
        }
        } finally {
          mutex.unlock()
        }
      }
      // The instance is non-null here unless construction threw, and in that case the exception
      // has already left runBlocking.
      return chimeraApiInstance!!
    }

    /**
     * Volatile lets the unlocked fast-path read see an instance published by another thread.
     */
    @Volatile
    private var chimeraApiInstance: ChimeraApi? = null
    private val mutex = Mutex()
  }
}
