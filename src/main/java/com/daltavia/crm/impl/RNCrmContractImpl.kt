/*
 * Gives a CRM and notification module what it needs from the host app through one RNCrmContract
 * implementation. Collaborators injected through the constructor are returned as they are.
 * Preferences, user identity, app state, device details, notification defaults and database access
 * are exposed through anonymous objects built on each call. Those objects read CoreConfig,
 * DeviceInfo, the manifest and CrmDatabase only when their methods run. Apart from the injected
 * references no state is kept, so calls may come in any order, and values such as login state
 * reflect CoreConfig at query time, not at construction.
 */
package com.daltavia.crm.impl

import android.content.Context
import androidx.core.content.ContextCompat
import com.daltavia.R
import com.daltavia.crm.db.CrmDatabase
import com.daltavia.crm.interceptor.SoundInterceptor
import com.google.gson.Gson
import com.valdano.bullhorn.api.contract.BullhornEntityType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.crm.contract.CRMDBContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.BullhornProfile
import com.valdano.crm.contract.model.ZencastProfile
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.CRMKillswitchDao
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InappPlacementViewDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotifInboxViewDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig
import com.valdano.realtime.ServerTime
import com.valdano.rn.crm.contract.CrmInfoProvider
import com.valdano.rn.crm.contract.CrmUserInfoProvider
import com.valdano.rn.crm.contract.NotificationDefaultsProvider
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.contract.RNCrmPrefProvider
import com.valdano.rn.deviceinfo.DeviceInfo
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import kotlin.collections.listOf

/**
 * Every dependency is stored as a read-only reference, and the plain getters below return those
 * same instances rather than building new ones.
 */
class RNCrmContractImpl(
    private val context: Context,
    private val bullhornAnalyticsManager: BullhornAnalyticsManager,
    private val rnCrmAnalyticsManager: RNCrmAnalyticsManager,
    private val crmAnalyticsManager: CrmAnalyticsManager,
    private val notificationChannelProvider: NotificationChannelProviderImpl,
    private val notificationIntentProvider: NotificationIntentProviderImpl,
    private val interstitialInfoProvider: InterstitialInfoProviderImpl,
    private val soundInterceptor: SoundInterceptor,
    private val crmDatabase: CrmDatabase,
    private val coreConfig: CoreConfig,
    private val deviceIdGenerator: DeviceIdGenerator,
    private val gson: Gson
) : RNCrmContract {

    companion object {}

    /**
     * Delegates to ServerTime on every call; nothing is cached here, so successive calls can
     * return different values.
     */
    override fun getServerTime(): Long {
        return ServerTime.getCurrentServerTime()
    }

    /**
     * Returns the PhonePeManifest object itself, which is a Kotlin object, so no instance is
     * created here.
     */
    override fun getCoreManifest(): PhonePeManifest {
       return PhonePeManifest
    }

    override fun getGson(): Gson {
        return gson
    }

    override fun getRNCrmAnalyticsManager(): RNCrmAnalyticsManager {
        return rnCrmAnalyticsManager
    }

    /**
     * A new anonymous provider is created per call, but it copies no flags: each method reads
     * coreConfig when invoked, so a provider obtained earlier still sees later changes to the
     * settings.
     */
    override fun getRnCrmPrefProvider(): RNCrmPrefProvider {
        return object : RNCrmPrefProvider {
            override fun isNotificationsEnabled(): Boolean {
                return coreConfig.isNotificationsEnabled
            }

            override fun isBullhornEnabled(): Boolean {
                return coreConfig.isBullhornEnabled
            }
        }
    }

    /**
     * Like the preference provider, this object and the nested providers it returns are built
     * fresh on each call and hold only references back to coreConfig, DeviceInfo and
     * deviceIdGenerator.
     */
    override fun getCrmInfoProvider(): CrmInfoProvider {
        return object : CrmInfoProvider {

            override fun getZencastProfile(): ZencastProfile {
                // Both profile values are fixed literals and do not depend on config, user or
                // device.
                return ZencastProfile("zencast","FOS_APP")
            }

            override fun getBullhornProfile(): BullhornProfile {
                // The subsystem is fixed to ZENCAST_ACE regardless of any runtime state.
                return BullhornProfile(SubsystemType.ZENCAST_ACE)
            }

            override fun getUserInfoProvider(): CrmUserInfoProvider {
                return object : CrmUserInfoProvider {
                    override fun getBullhornUserEntityType(): BullhornEntityType {
                        return BullhornEntityType.USER
                    }

                    override fun getBullhornUserEntityId(): String {
                        // When no encrypted current user is stored, an empty string is returned
                        // instead of null, so callers always receive a non-null id even while
                        // logged out.
                        return coreConfig.encryptedCurrentUser ?: ""
                    }

                    override fun isUserAuthorised(userIdentifier: String): Boolean {
                        // This is a plain equality check against the stored encrypted user. If
                        // that value is null, this returns false for any identifier, because the
                        // parameter is non-nullable. For example, with nothing stored, the entity
                        // id above is "" but isUserAuthorised("") still returns false.
                        return coreConfig.encryptedCurrentUser == userIdentifier
                    }

                    override fun isUserLoggedIn(): Boolean {
                        // Login state is read from its own CoreConfig flag, separately from
                        // encryptedCurrentUser, so the two are not checked against each other
                        // here.
                        return coreConfig.isLoggedIn
                    }
                }
            }

            override fun getAppInfoProvider(): InfoProvider.AppInfo {
                return object : InfoProvider.AppInfo {
                    override fun isAppInForeground(): Boolean {
                        // Foreground state is queried from the manifest's application state on
                        // each call, so it reflects the moment of the query.
                        return PhonePeManifest.getPhonePeApplicationState().isAppInForeground()
                    }
                }
            }

            override fun getDeviceInfoProvider(): InfoProvider.DeviceInfo {
                return object : InfoProvider.DeviceInfo {
                    override fun getModel(): String {
                        return DeviceInfo.getModel()
                    }

                    override fun getOS(): String {
                        return DeviceInfo.getSystemName()
                    }

                    override fun getOsVersion(): String {
                        // The OS version reported is whatever DeviceInfo.getAndroidVersionCode
                        // returns, not getSystemName, which supplies the OS name above.
                        return DeviceInfo.getAndroidVersionCode()
                    }

                    override fun getbrand(): String {
                        return DeviceInfo.getBrand()
                    }

                    override fun getDeviceFingerPrint(): String {
                        // The fingerprint comes from the injected DeviceIdGenerator, unlike the
                        // other device fields, which are read from DeviceInfo.
                        return deviceIdGenerator.getDeviceId()
                    }
                }
            }
        }
    }

    override fun getNotificationChannelProvider(): NotificationChannelProviderImpl {
        return notificationChannelProvider
    }

    override fun getNotificationIntentProvider(): NotificationIntentProviderImpl {
        return notificationIntentProvider
    }

    override fun getNotificationDefaultsProvider(): NotificationDefaultsProvider {
        return object : NotificationDefaultsProvider{
            override fun getNotificationSmallIcon(): Int {
                return R.drawable.ic_notification
            }

            override fun getNotificationColor(): Int {
               // The color is resolved through ContextCompat using the stored context each time
               // the method is called, rather than being cached.
               return ContextCompat.getColor(context, R.color.colorPrimary)
            }
        }
    }


    override fun getCrmDbContract(): CRMDBContract {
        // Each getter forwards one to one to the matching CrmDatabase property. Adding a DAO to
        // the contract means adding both the property on CrmDatabase and an override here.
        return object : CRMDBContract{
            override fun getCRMDao(): CRMDao {
                return crmDatabase.cRMDao
            }

            override fun getCRMKillswitchDao(): CRMKillswitchDao {
                return crmDatabase.cRMKillswitchDao
            }

            override fun getCRMMessageDao(): CRMMessageDao {
                return crmDatabase.cRMMessageDao
            }

            override fun getCRMTopicSynPointersDao(): CRMTopicSyncPointersDao {
                return crmDatabase.cRMTopicSyncPointersDao
            }

            override fun getMessageInboxViewDao(): NotifInboxViewDao {
                // The contract method name and the database property say message inbox, while the
                // returned type is NotifInboxViewDao.
                return crmDatabase.messageInboxViewDao
            }

            override fun getMessagePlacementDao(): MessagePlacementDao {
                return crmDatabase.messagePlacementDao
            }

            override fun getNotifDrawerPlacementDao(): NotificationDrawerPlacementDao {
                return crmDatabase.notificationDrawerPlacementDao
            }

            override fun getNotifDrawerViewDao(): NotificationDrawerViewDao {
                return crmDatabase.notificationDrawerViewDao
            }

            override fun getDropPlacementDao(): DropPlacementDao {
                return crmDatabase.dropPlacementDao
            }

            override fun getDropPlacementViewDao(): DropPlacementViewDao {
                return crmDatabase.dropPlacementViewDao
            }

            override fun getInappPlacementDao(): InappPlacementDao {
                return crmDatabase.inappPlacementDao
            }

            override fun getInappPlacementViewDao(): InappPlacementViewDao {
                return crmDatabase.inappPlacementViewDao
            }

            override fun getInterstitialPlacementDao(): InterstitialPlacementDao {
                return crmDatabase.interstitialPlacementDao
            }

            override fun getInterstitialPlacementViewDao(): InterstitialPlacementViewDao {
                return crmDatabase.interstitialPlacementViewDao
            }

        }
    }


    override fun getNotificationInterceptors(): List<SoundInterceptor> {
        // Builds a new single-element list on each call, so the sound interceptor is the only
        // interceptor this contract supplies. Supplying more means extending this list.
        return listOf(soundInterceptor)
    }

    override fun getBullhornAnalyticsManager(): BullhornAnalyticsManager {
        return bullhornAnalyticsManager
    }

    override fun getCrmAnalyticsManager(): CrmAnalyticsManager {
      return crmAnalyticsManager
    }

    /**
     * Returns the injected instance unchanged, so its state is shared with any other holder of the
     * same object.
     */
    override fun getInterstitialInfoProvider(): InterstitialInfoProviderImpl {
        return interstitialInfoProvider
    }
}
