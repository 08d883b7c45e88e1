/*
 * Serves interstitial messages from the local database and records what happens to them. Reads
 * take rows from the placement view DAO, convert them to message models with Gson, and pass them
 * through the rate-limiting handler and then the prioritiser, either once or as a flow. Writes
 * update per-message seen counts and state through the placement DAO. They also update
 * per-category last-posted times and daily counters in the CRM notification preference. Syncing
 * turns the Bullhorn callback into a suspending Boolean.
 */
package com.valdano.crm.core.impl

import com.google.gson.Gson
import com.valdano.crm.api.ZencastBullhornSyncApi
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.api.interstitial.InterstitialDataApi
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.datasource.config.CRMConfig
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.map
import com.valdano.crm.core.placement.interstitial.prioritiser.InterstitialPrioritiser
import com.valdano.crm.core.placement.interstitial.ratelimit.InterstitialRateLimitingHandler
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.model.InterstitialState
import com.valdano.crm.db.view.InterstitialMessageView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class InterstitialDataApiImpl(
  private val gson: Gson,
  private val bhSyncApi: ZencastBullhornSyncApi,
  private val crmDao: CRMDao,
  private val interstitialViewDao: InterstitialPlacementViewDao,
  private val interstitialPlacementDao: InterstitialPlacementDao,
  private val networkContract: CRMNetworkContract,
  private val interstitialRateLimitingHandler: InterstitialRateLimitingHandler,
  private val interstitialPrioritiser: InterstitialPrioritiser,
  configProvider: CRMConfigProvider,
) : InterstitialDataApi {

  /**
   * Holds the per-category last-posted times, the daily session count and the per-category daily
   * counts that updateInterstitialCategoryPosted reads and writes back.
   */
  private val crmConfig: Preference_CrmNotification = configProvider.cRMConfig

  /**
   * Suspends until the sync callback fires, returning true when all messages synced and false on
   * failure.
   */
  override suspend fun syncLatestData(): Boolean = suspendCoroutine { continuation ->
    bhSyncApi.triggerForwardSubsystemMessageDownload(callback = object : ZencastBullhornSyncApi.Callback {
      override fun allMessageSynced() {
        continuation.resume(true)
      }

      override fun syncFailed() {
        continuation.resume(false)
      }
    })
  }

  /**
   * Bumps the seen count and posted timestamp before the DAO marks the message seen.
   */
  override suspend fun markSeenForMessage(messageId: String) {
    updatePostedTimestampAndCount(messageId)
    interstitialPlacementDao.markSeenForInterstitial(messageId)
  }

  override suspend fun acknowledgeMessage(messageId: String) {
    interstitialPlacementDao.acknowledgeMessage(messageId)
  }

  /**
   * The timestamp lambda is called once for the query, and a null DAO result becomes an empty
   * list. Rate limiting runs before prioritising, so the prioritiser only orders messages that
   * passed the limits.
   */
  override suspend fun getUnreadMessageList(timestamp: () -> Long): List<CrmMessageModel.InterstitialMessageModel> {
    ZencastUtils.assertWorkerThread()
    return (interstitialViewDao.getUnreadMessageList(timestamp())
      ?.map { it.map(gson) }
      ?: emptyList())
      .let {
        interstitialRateLimitingHandler.applyRateLimiting(it)
      }
      .let {
        interstitialPrioritiser.prioritise(it)
      }
  }

  /**
   * timeStamp is called once to build the query and again on every emission for the deferral
   * filter. With deferredTill 1000, a message is dropped at time 999 and at 1000 because the test
   * is >=, and kept at 1001.
   */
  override fun getInterstitialMessageListFlow(timeStamp: () -> Long): Flow<List<CrmMessageModel.InterstitialMessageModel>> {
    return interstitialViewDao.getMessageFlow(timeStamp())
      .map { list ->
        list.filterNot { it.placement.deferredTill >= timeStamp() }
      }
      .map { list ->
        list.map(gson)
      }
      .map { list ->
        interstitialRateLimitingHandler.applyRateLimiting(list)
      }
      .map { list ->
        interstitialPrioritiser.prioritise(list)
      }
  }

  override suspend fun onInterstitialCategoryPosted(category: String) {
    Logger.debug("**** onInterstitialMessagePosted = $category")
    // we're updating category last posted at time here
    updateInterstitialCategoryPosted(category)
  }

  override suspend fun onInterstitialMessagePosted(messageId: String) {
    interstitialPlacementDao.updateState(
      messageId = messageId,
      state = InterstitialState.POSTED.name
    )
  }

  override suspend fun onInterstitialMessageDismissed(messageId: String) {
    interstitialPlacementDao.updateState(
      messageId = messageId,
      state = InterstitialState.DISMISSED.name
    )
  }

  /**
   * A missing seen count counts as 0, so the first view stores count 1 with the current server
   * time.
   */
  private fun updatePostedTimestampAndCount(messageId: String) {
    Logger.debug("**** updatePostedTimestampAndCount $messageId ")
    val countCurrent = interstitialPlacementDao.getSeenCount(messageId) ?: 0
    Logger.debug("**** updatePostedTimestampAndCount $countCurrent ")
    interstitialPlacementDao.updateMessagePostedParams(
      msgId = messageId,
      timestamp = networkContract.getCurrentServerTime(),
      seenCount = countCurrent + 1
    )
  }

  /**
   * Copies the stored map or starts an empty one and sets the category to the server time. It then
   * writes the whole object back, adds one to the overall daily session count, and updates the
   * per-category daily count.
   */
  private suspend fun updateInterstitialCategoryPosted(category: String) {
    // set last posted time for category
    crmConfig.getInterstitialLastRateLimitedPostedList().let { lastPostedTime ->
      val hashMap = (lastPostedTime?.lastPostedMap ?: hashMapOf())
      hashMap[category] = networkContract.getCurrentServerTime()

      crmConfig.putInterstitialLastRateLimitedPostedList(
        CRMConfig.InterstitialCategoryLastPostedTime(
          lastPostedMap = hashMap
        )
      )
    }

    // add + 1 to daily shown interstitial count
    crmConfig.getInterstitialDailyRateLimitedSessionCount().let { postedSessionCount ->
      crmConfig.putInterstitialDailyRateLimitedSessionCount(postedSessionCount + 1)
    }

    updateDailyNotifPostedSessionCount(category)
  }

  /**
   * With no stored list, a new map starts the category at 1. Otherwise the category's count is
   * incremented, or set to 1 if absent, so {promo:2} becomes {promo:3}. The whole list is then
   * written back.
   */
  private suspend fun updateDailyNotifPostedSessionCount(category: String) {
    crmConfig.getInterstitialDailyRateLimitedCountList().let { postedCountList ->
      if (postedCountList == null) {
        crmConfig.putInterstitialDailyRateLimitedCountList(
          CRMConfig.InterstitialDailyRateLimitedPostedList(
            postedSessionCountMap = hashMapOf(category to 1)
          )
        )
      } else {
        postedCountList.postedSessionCountMap[category]?.let {
          postedCountList.postedSessionCountMap[category] = it + 1
        } ?: run {
          postedCountList.postedSessionCountMap[category] = 1
        }
        crmConfig.putInterstitialDailyRateLimitedCountList(postedCountList)
      }
    }
  }

  /**
   * Converts each view row with the Gson-based map extension, and getInterstitialMessageListFlow
   * uses it on each emitted list.
   */
  private fun List<InterstitialMessageView>.map(gson: Gson): List<CrmMessageModel.InterstitialMessageModel> {
    return map { it.map(gson) }
  }
}
