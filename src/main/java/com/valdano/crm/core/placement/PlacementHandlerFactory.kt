/*
 * Builds the placement handler for a scope, wiring each one with its own subset of the DAOs,
 * helpers and contracts held here. Callers pass a PlacementScope to getScopedPlacementHandler and
 * then invoke handleZencastPlacement on the returned IPlacementHandler. Every call constructs a
 * fresh handler, so handlers keep no state through this factory apart from the dependencies
 * themselves.
 */
package com.valdano.crm.core.placement

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.core.ConstraintEvaluationHelper
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.datasource.config.CRMConfigProvider
import com.valdano.crm.core.placement.drawer.DrawerPlacementHandler
import com.valdano.crm.core.placement.drawer.ratelimit.PNEligibilityHandler
import com.valdano.crm.core.placement.drawer.ratelimit.PNRateLimitHelper
import com.valdano.crm.core.placement.drop.DropPlacementHandler
import com.valdano.crm.core.placement.inapp.InappPlacementHandler
import com.valdano.crm.core.placement.inbox.InboxPlacementHandler
import com.valdano.crm.core.placement.interstitial.InterstitialPlacementHandler
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import kotlinx.coroutines.sync.Mutex

/**
 * Holds every dependency the handlers take; each branch below passes only the ones its handler
 * needs, so a new handler dependency means a new constructor parameter here plus passing it in
 * that branch.
 */
class PlacementHandlerFactory(
    private val context: Context,
    private val gson: Gson,
    private val crmConfigProvider: CRMConfigProvider,
    private val placementDao: MessagePlacementDao,
    private val interstitialPlacementDao: InterstitialPlacementDao,
    private val inappPlacementDao: InappPlacementDao,
    private val constraintEvaluationHelper: ConstraintEvaluationHelper,
    private val notifDrawerPlacementDao: NotificationDrawerPlacementDao,
    private val notificationDrawerViewDao: NotificationDrawerViewDao,
    private val dropPlacementDao: DropPlacementDao,
    private val dropPlacementViewDao: DropPlacementViewDao,
    private val rateLimitHelper: PNRateLimitHelper,
    private val analyticsContract: AnalyticsManagerContract,
    private val zencastKnAnalyticsHelper: ZencastKnAnalyticsHelper,
    private val pnEligibilityHandler: PNEligibilityHandler,
    private val crmNetworkContract: CRMNetworkContract,
    private val pnDeliveryListener: PNDeliveryListener,
    private val appInfo: InfoProvider.AppInfo,
    private val interstitialPlacementViewDao: InterstitialPlacementViewDao
) {

    companion object {
        /**
         * Declared in the companion object, so a single Mutex is shared by all factory instances
         * and reachable as PlacementHandlerFactory.mutexTest.
         */
        val mutexTest = Mutex()
    }

    /**
     * Never returns null: a scope without a dedicated handler gets UnknownPlacementHandler, whose
     * handling does nothing.
     */
    fun getScopedPlacementHandler(
        scope: PlacementScope
    ): IPlacementHandler {
        return when (scope) {
            // Inbox is the only branch built without crmConfigProvider; it stores through
            // MessagePlacementDao.
            PlacementScope.INBOX -> {
                InboxPlacementHandler(
                    context = context,
                    gson = gson,
                    placementDao = placementDao,
                    constraintEvaluationHelper = constraintEvaluationHelper,
                    analyticsContract = analyticsContract
                )
            }
            // The drawer handler takes the widest set of dependencies, including the PN
            // eligibility and rate-limit helpers, the network contract, the delivery listener and
            // appInfo; crmConfigProvider is passed positionally as its first argument.
            PlacementScope.DRAWER -> DrawerPlacementHandler(
                crmConfigProvider,
                context = context,
                gson = gson,
                dao = notifDrawerPlacementDao,
                notificationDrawerViewDao = notificationDrawerViewDao,
                constraintEvaluationHelper = constraintEvaluationHelper,
                knAnalyticsHelper = zencastKnAnalyticsHelper,
                pnEligibilityHandler = pnEligibilityHandler,
                pnRateLimitHelper = rateLimitHelper,
                networkContract = crmNetworkContract,
                analyticsContract = analyticsContract,
                pnDeliveryListener = pnDeliveryListener,
                appInfo = appInfo
            )
            // Interstitials get both the placement DAO and the view DAO, and the shared analytics
            // contract goes in under the name crmAnalyticsContract.
            PlacementScope.INTERSTITIAL -> InterstitialPlacementHandler(
                crmConfigProvider,
                gson = gson,
                placementDao = interstitialPlacementDao,
                constraintEvaluationHelper = constraintEvaluationHelper,
                crmAnalyticsContract = analyticsContract,
                interstitialPlacementViewDao = interstitialPlacementViewDao
            )
            // The WIDGET scope maps to InappPlacementHandler, backed by inappPlacementDao.
            PlacementScope.WIDGET -> InappPlacementHandler(
                crmConfigProvider,
                gson = gson,
                inappPlacementDao = inappPlacementDao,
                constraintEvaluationHelper = constraintEvaluationHelper,
                crmAnalyticsContract = analyticsContract
            )
            // Drop placements are stored through dropPlacementDao and get no network, rate-limit
            // or delivery dependencies.
            PlacementScope.DROP -> DropPlacementHandler(
                crmConfigProvider,
                gson = gson,
                dropPlacementDao = dropPlacementDao,
                constraintEvaluationHelper = constraintEvaluationHelper,
                analyticsContract = analyticsContract
            )
            else -> UnknownPlacementHandler()
        }
    }
}
