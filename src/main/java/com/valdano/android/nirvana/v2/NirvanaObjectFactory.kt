/*
 * Builds and hands out the objects the micro-app install code needs, either new on each access or
 * as shared instances kept in a tenant cache. The cache is obtained from the org and its API
 * provider. Long-lived services go through getOrCreate, so callers using the same cache share one
 * instance per class. These include the database, Config, file utils, package manager, workflows,
 * installer and repository. Value objects such as MicroApp, MicroAppDependency and ChecksumInfo
 * are built fresh on each call, several with a random UUID. Analytics, config, contract and task
 * manager are passed through from the dependency resolver. Install request payloads arrive through
 * a consumer because the device id may first have to be fetched.
 */
package com.valdano.android.nirvana.v2

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import androidx.core.util.Consumer
import androidx.core.util.Supplier
import com.google.common.hash.HashFunction
import com.google.common.hash.Hashing
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.contracts.IDeviceIdListener
import com.valdano.android.nirvana.v2.contracts.INirvanaContract
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.NirvanaElevenImpl
import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.hashes.ChecksumType
import com.valdano.android.nirvana.v2.hashes.Murmur3Hash
import com.valdano.android.nirvana.v2.hashes.Sha256Hash
import com.valdano.android.nirvana.v2.logger.NirvanaLoggerFactory
import com.valdano.android.nirvana.v2.models.AnalyticsEvent
import com.valdano.android.nirvana.v2.models.AppSpecificDetail
import com.valdano.android.nirvana.v2.models.AppVersionDependency
import com.valdano.android.nirvana.v2.models.Assets
import com.valdano.android.nirvana.v2.models.DependencyInfo
import com.valdano.android.nirvana.v2.models.DeviceDetails
import com.valdano.android.nirvana.v2.models.FileMeta
import com.valdano.android.nirvana.v2.models.MicroAppInstallRequestPayload
import com.valdano.android.nirvana.v2.models.NirvanaTenant
import com.valdano.android.nirvana.v2.models.Prerequisites
import com.valdano.android.nirvana.v2.models.TensorFlowLite
import com.valdano.android.nirvana.v2.models.TensorFlowLiteModel
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.android.nirvana.v2.pm.BundlePackageInfo
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.android.nirvana.v2.repositories.SamsaraRepository
import com.valdano.android.nirvana.v2.workflows.CleanInstallWorkflow
import com.valdano.android.nirvana.v2.workflows.GarbageCollectorWorkflow
import com.valdano.android.nirvana.v2.workflows.WorkflowFacade
import com.valdano.cache.CacheBase
import com.valdano.cache.ISingletonObject
import com.valdano.cache.PhonePeCache
import com.valdano.cache.org.discovery.api.OrgApiProvider
import com.valdano.eleven.sqliteRoom.DelegateHelperFactory
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import kotlinx.coroutines.sync.Mutex
import java.io.File
import java.io.FileInputStream
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.zip.ZipInputStream

/**
 * The org and orgApiProvider pick the tenant cache that backs every getOrCreate singleton below.
 */
class NirvanaObjectFactory(
    context: Context, private val nirvanaDependencyResolver: NirvanaDependencyResolver,
    val org: String, private val orgApiProvider: OrgApiProvider, private val nirvanaTenant: NirvanaTenant
) {

    /**
     * Set in init from context.applicationContext, so the factory keeps the application-wide
     * context rather than whatever context the caller passed.
     */
    val applicationContext: Context
    private val mutex = Mutex()
    /**
     * Initialized during construction, before the init block runs, because it is declared above
     * it. Every singleton getter below resolves against this one cache.
     */
    private val phonePeCache: CacheBase = PhonePeCache.getTenantCache(org, orgApiProvider)
    /**
     * One random UUID per factory instance. It is read only when Config is first created through
     * this factory.
     */
    private val sessionId: String
    fun <T> getArrayList() = ArrayList<T>()
    fun <T, U> getHashMap() = HashMap<T, U>()
    /**
     * Only the logger factory is cached; getNirvanaLogger asks it for a logger for the given class
     * on each call.
     */
    val nirvanaLoggerFactory get() = getOrCreate(NirvanaLoggerFactory::class.java) { NirvanaLoggerFactory() }
    fun getNirvanaLogger(tClass: Class<*>): Logger = nirvanaLoggerFactory.getLogger(tClass)

    /**
     * Returns null for null, empty or malformed input and never throws a MalformedURLException.
     * For example, "" returns null without logging, while "not a url" logs the endpoint and the
     * error message with the exception, then returns null.
     */
    fun getUrl(endpoint: String?): URL? {
        if (endpoint.isNullOrEmpty()) {
            return null
        }
        try {
            return URL(endpoint)
        } catch (e: MalformedURLException) {
            getNirvanaLogger(NirvanaObjectFactory::class.java).error(
                String.format(
                    "endpoint : [%s] is not a valid url error message : [%s].",
                    endpoint,
                    e.message
                ),
                 e
            )
        }
        return null
    }


    /**
     * Uses the class object as the cache key and hands the supplier lambda to the cache, which
     * builds the instance when none is held for that key.
     */
    private fun <T : ISingletonObject> getOrCreate(tClass: Class<T>, supplier: Supplier<T>): T {
        return phonePeCache.getOrCreate(tClass, supplier)
    }

    /**
     * The delegateHelperFactory getter is evaluated only inside this supplier, so it is built only
     * when the cache has to create the database.
     */
    val nirvanaDatabase: NirvanaDatabase
        get() = getOrCreate(NirvanaDatabase::class.java) {
            NirvanaDatabase.getInstance(applicationContext, delegateHelperFactory)
        }

    /**
     * Builds a new factory on every access. It wires the application context, the analytics
     * manager and this factory into NirvanaElevenImpl.
     */
    private val delegateHelperFactory: DelegateHelperFactory
        get() = DelegateHelperFactory.getFactory(
            NirvanaElevenImpl(
                applicationContext,
                analyticsManager,
                this
            )
        )
    val assetManager: AssetManager get() = this.applicationContext.assets
    val murmur3HashFunction: HashFunction get() = Hashing.murmur3_128()
    /**
     * MessageDigest is stateful, so getInstance on every access gives each caller its own digest
     * instead of a shared one being updated from several places.
     */
    val sha256MessageDigest: MessageDigest
        @Throws(NoSuchAlgorithmException::class)
        get() = MessageDigest.getInstance("SHA-256")
    /**
     * Each access creates a new hash helper that holds this factory.
     */
    val murmur3Hash get() = Murmur3Hash(this)
    val sha256Hash get() = Sha256Hash(this)
    /**
     * Config receives this factory's sessionId only if the cache has no Config yet; otherwise the
     * existing instance and its session id are returned.
     */
    val config: Config
        get() = getOrCreate(Config::class.java) { Config(this, sessionId) }

    /**
     * When the cache already holds the device id, the listener is called synchronously. Otherwise
     * the device info provider is asked, the value is passed to the cache, and then the listener
     * is notified.
     */
    private fun getDeviceId(deviceIdListener: IDeviceIdListener) {
        // key 2 of the cache holds the device id
        val deviceId = phonePeCache.getFromGlobalScope(2) as String?
        if (deviceId != null) {
            deviceIdListener.onDeviceIdAvailable(deviceId)
        } else {
            // When this lambda runs depends on the provider, so the listener may be called after
            // getDeviceId has returned.
            nirvanaDependencyResolver.deviceInfoProvider.getDeviceId {
                phonePeCache.getOrCreate(
                    2
                ) { it }
                deviceIdListener.onDeviceIdAvailable(it)
            }
        }
    }

    /**
     * The category falls back to a fixed default when the caller gives none.
     */
    fun getAnalyticsEvent(eventName: String, category: String = "phonepe") = AnalyticsEvent(eventName, category)
    val fileUtils get() = getOrCreate(FileUtils::class.java) { FileUtils(this) }
    val packageManager get() = getOrCreate(PackageManager::class.java) { PackageManager(this) }
    val analyticsManager: IAnalyticsManager get() = nirvanaDependencyResolver.analyticsManager
    val nirvanaConfig: NirvanaConfig get() = nirvanaDependencyResolver.nirvanaConfig
    val nirvanaContract: INirvanaContract get() = nirvanaDependencyResolver.nirvanaContract
    val cleanInstallWorkflow get() = getOrCreate(CleanInstallWorkflow::class.java) { CleanInstallWorkflow(this) }
    val garbageCollectorWorkflow
        get() = getOrCreate(GarbageCollectorWorkflow::class.java) { GarbageCollectorWorkflow(this) }

    /**
     * ZipInputStream.close also closes the wrapped FileInputStream, so callers should close only
     * the zip stream.
     */
    fun getZipInputStream(fileInputStream: FileInputStream) = ZipInputStream(fileInputStream)
    private fun getAppSpecificDetail(appUniqueId: String, appVersion: Long) =
        AppSpecificDetail(appUniqueId, appVersion)

    /**
     * Rebuilt from nirvanaConfig on every read, so it reflects the config values at the moment of
     * the call.
     */
    val prerequisites
        get() = Prerequisites(
            nirvanaConfig.phonepeReactNativeVersion,
            nirvanaConfig.phonepeSdkVersion,
            nirvanaConfig.phonepeTensorFlowVersion
        )

    private fun createDeviceDetails(consumer: Consumer<DeviceDetails>) {
        this.getDeviceId { deviceId -> consumer.accept(DeviceDetails(deviceId)) }
    }

    /**
     * The app detail and prerequisites are captured before the device id lookup, so they carry
     * call-time values even if the device id arrives later. The platform is always "ANDROID", and
     * the consumer may run synchronously or later.
     */
    fun createMicroAppInstallRequestPayload(
        appUniqueId: String, appVersion: Long,
        consumer: Consumer<MicroAppInstallRequestPayload>
    ) {
        val appSpecificDetail =
            getAppSpecificDetail(appUniqueId, appVersion)
        val prerequisites = prerequisites
        createDeviceDetails { deviceDetails: DeviceDetails ->
            consumer.accept(
                MicroAppInstallRequestPayload(
                    appSpecificDetail,
                    prerequisites,
                    deviceDetails,
                     "ANDROID"
                )
            )
        }
    }

    val workflowFacade get() = getOrCreate(WorkflowFacade::class.java) { WorkflowFacade(this) }

    /**
     * Each call gets a new random UUID, so two calls with the same AppVersionDependency give
     * objects that differ in that field.
     */
    fun getMicroAppDependency(appVersionDependency: AppVersionDependency) = MicroAppDependency(
        appVersionDependency.id,
        UUID.randomUUID().toString(),
        appVersionDependency.dependencyType,
        appVersionDependency.version
    )

    fun getApplicationPackageInfo(microApp: MicroApp) = ApplicationPackageInfo(this, microApp)
    fun getBundlePackageInfo(microAppDependency: MicroAppDependency) = BundlePackageInfo(this, microAppDependency)
    /**
     * Keep the positional order in mind when editing. The constructor takes merchantId, category,
     * dependencies, subMerchantId, track, which differs from this parameter list. Each call also
     * gets a new random UUID.
     */
    fun getMicroApp(
        appUniqueId: String, appVersion: Long,
        track: Long, dependencies: List<DependencyInfo>? = null,
        merchantId: String? = null,
        subMerchantId: String? = null,
        category: String? = null
    ) =
        MicroApp(
            appUniqueId,
            UUID.randomUUID().toString(),
            appVersion,
            merchantId,
            category,
            dependencies,
            subMerchantId,
            track
        )

    val microAppInstaller get() = getOrCreate(MicroAppInstaller::class.java) { MicroAppInstaller(this) }
    val samsaraRepository get() = getOrCreate(SamsaraRepository::class.java) { SamsaraRepository(this) }
    // key 7 of the global cache holds the shared Gson instance
    val gson get(): Gson = PhonePeCache.getFromGlobalScope<Any>(7) as Gson
    fun getUri(uriString: String): Uri = Uri.parse(uriString)
    /**
     * Stores the file's absolute path and the enum constant's name string, so renaming a
     * ChecksumType constant changes the stored value.
     */
    fun getChecksumInfo(checksum: String, file: File, resourceDir: String, checksumType: ChecksumType) =
        ChecksumInfo(file.absolutePath, resourceDir, checksum, checksumType.name)
    val taskManager: TaskManager get() = nirvanaDependencyResolver.taskManager
    fun getTensorFlowLiteModel(files: List<FileMeta>, name: String, absolutePath: String) = TensorFlowLiteModel(files, name,absolutePath)
    fun getTensorFlowLite(tensorFlowLiteModels: List<TensorFlowLiteModel>) = TensorFlowLite(tensorFlowLiteModels)
    fun getAssets(tensorFlowLite: TensorFlowLite) = Assets(tensorFlowLite)

    /**
     * Runs after the property initializers above. The getters that read applicationContext or
     * sessionId run only on later access, never during construction.
     */
    init {
        applicationContext = context.applicationContext
        require(applicationContext != null) { "Application context is required for initialization." }
        sessionId = UUID.randomUUID().toString()
    }
}
