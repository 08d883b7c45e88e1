/*
 * Builds and caches React Native instance managers for app bundles described by an app manifest.
 * createReactInstanceManager walks the manifest from the default entry point to its matching
 * dependency, checking each required piece, then asks the package manager asynchronously for the
 * bundle's package info. createReactInstance checks that the bundle file exists and either builds
 * a Hermes-backed ReactInstanceManager itself or, for split bundles, delegates to ReactHostHelper.
 * Failures go to the listener's onInitError, except a null listener, which throws. An LRU cache
 * keyed by app unique id is read and cleared here, and a class-level lock guards building and
 * removal.
 */
package com.valdano.codepush.react.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.valdano.android.nirvana.v2.FileUtils;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.android.nirvana.v2.ResultReceiver;
import com.valdano.android.nirvana.v2.models.AppManifest;
import com.valdano.android.nirvana.v2.models.Dependency;
import com.valdano.android.nirvana.v2.models.EntryPointDetails;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.android.nirvana.v2.pm.BundlePackageInfo;
import com.valdano.android.nirvana.v2.pm.PackageManager;
import com.valdano.cache.ISingletonObject;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.ui.viewmodels.ReactHostHelper;
import com.valdano.codepush.react.utils.ReactInstanceManagerListener;
import com.valdano.exceptions.UtilityRuntimeException;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PhonePeReactNativeHost implements ISingletonObject {

    /**
     * LRU cache from app unique id to a manager plus its plugin host holder; once full, the least
     * recently used entry is evicted.
     */
    private final LruCache<String, Pair<ReactInstanceManager, Mutable<IPluginHost>>>
            reactInstanceManagerSafeMapper;

    private final Config config;

    private final Application application;
    private final FileUtils fileUtils;
    private final MicroAppObjectFactory microAppObjectFactory;
    private final PackageManager packageManager;

    private final CodePushContract codePushContract;

    public PhonePeReactNativeHost(@NonNull MicroAppObjectFactory microAppObjectFactory,
                                  @NonNull NirvanaObjectFactory nirvanaObjectFactory,
                                  @NonNull Application application,
                                  @NonNull PackageManager packageManager,
                                  @NonNull CodePushContract codePushContract) {
        this.microAppObjectFactory = microAppObjectFactory;
        this.packageManager = packageManager;

        this.config = microAppObjectFactory.getConfig();

        // LruCache rejects a size of zero or less, so the configured cache size must be positive.
        reactInstanceManagerSafeMapper = new LruCache<>(config.getReactNativeCacheSize());
        this.application = application;

        this.fileUtils = nirvanaObjectFactory.getFileUtils();

        this.codePushContract = codePushContract;
    }

    public void createReactInstanceManager(ApplicationPackageInfo applicationPackageInfo,
                                           @NonNull ReactInstanceManagerListener reactNativeInJavaJSCListener,
                                           Mutable<IPluginHost> pluginHost,
                                           boolean isSplitBundle) {
        // With no listener there is nowhere to report, so this throws; every later problem is
        // reported to onInitError and returns.
        throwIfNull(reactNativeInJavaJSCListener, "reactInstance manager listener must not be null");

        if (applicationPackageInfo == null) {
            reactNativeInJavaJSCListener.onInitError("application package info is null");
            return;
        }

        AppManifest appManifest = applicationPackageInfo.getAppManifest();
        if (appManifest == null) {
            reactNativeInJavaJSCListener.onInitError("app manifest is null in application package info");
            return;
        }

        if (appManifest.getEntryPoints() == null) {
            reactNativeInJavaJSCListener.onInitError("entry point is null in application package info");
            return;
        }

        // The default entry point decides which dependency supplies the bundle.
        EntryPointDetails entryPointDetails = appManifest.getEntryPoints().getDefault();
        List<Dependency> dependencyList = appManifest.getDependencies();
        if (dependencyList == null || dependencyList.isEmpty()) {
            reactNativeInJavaJSCListener.onInitError("dependency list is either null or empty");
            return;
        }

        Dependency matchingDependency = entryPointDetails.resolveDependency(dependencyList);
        if (matchingDependency == null) {
            reactNativeInJavaJSCListener.onInitError("entry point details is not added in dependency list of App manifest");
            return;
        }

        // Only checked for null; the lookup below uses getBundleId and getVersion.
        if (matchingDependency.getBundleVersionId() == null) {
            reactNativeInJavaJSCListener.onInitError("bundle version id is null");
            return;
        }

        long bundleVersion = matchingDependency.getVersion();
        String bundleId = matchingDependency.getBundleId();

        if (matchingDependency.getBundleName() == null) {
            reactNativeInJavaJSCListener.onInitError("bundle name is null");
            return;
        }
        // The lookup is asynchronous. A null error message is reported with a default message
        // instead.
        packageManager.getBundlePackageInfo(
                bundleId,
                bundleVersion,
                new ResultReceiver<BundlePackageInfo>() {
                    @Override
                    public void onSuccess(BundlePackageInfo bundlePackageInfo) {
                        // Receives the application and codePushContract fields as arguments.
                        createReactInstance(applicationPackageInfo, application, appManifest,
                                bundlePackageInfo, reactNativeInJavaJSCListener, pluginHost, isSplitBundle, codePushContract);
                    }

                    @Override
                    public void onError(@Nullable String message) {
                        reactNativeInJavaJSCListener.onInitError(
                                message != null ? message : "failed to get bundle package info");
                    }
                });
    }


    private void createReactInstance(@NonNull ApplicationPackageInfo applicationPackageInfo,
                                     @NonNull Application application,
                                     @NonNull AppManifest appManifest,
                                     @NonNull BundlePackageInfo bundlePackageInfo,
                                     @NonNull ReactInstanceManagerListener reactInstanceManagerListener,
                                     Mutable<IPluginHost> pluginHost,
                                     boolean isSplitBundle, CodePushContract codePushContract) {
        String indexBundlePath = bundlePackageInfo.getIndexBundlePath();
        // Prepends the separator; for example "apps/a/index.bundle" becomes
        // "/apps/a/index.bundle". The value is only used after the null and empty check below.
        String actualBundlePath = File.separator + indexBundlePath;
        if (indexBundlePath == null || indexBundlePath.isEmpty()) {
            reactInstanceManagerListener.onInitError(String.format("bundle path is empty or null for application manifest, [%s]", appManifest.toString()));
            return;
        }

        // A missing file is reported with the manifest's toString in the message.
        if (fileUtils.getFile(actualBundlePath).exists()) {
            if (!isSplitBundle) {
                // Drops any cached entry for this app id before the cache lookups below.
                remove(applicationPackageInfo.getAppManifest().getAppUniqueId());
                // Configured with the Hermes executor, developer support from config and an
                // initial BEFORE_RESUME state, but built only if no cached entry is served.
                ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                        .setApplication(application)
                        .setJavaScriptExecutorFactory(new HermesExecutorFactory())
                        .setUseDeveloperSupport(config.isReactDevelopmentEnabled())
                        .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                        .setJSBundleFile(actualBundlePath)
                        .addPackages(codePushContract.getReactPackages())
                        .setJSMainModulePath(config.getJsMainModulePath());

                // Checked once without the lock and again inside it, so concurrent calls do not
                // both build when an entry is already cached.
                if (tryToResolveFromCache(applicationPackageInfo.getAppManifest().getAppUniqueId(),
                        reactInstanceManagerListener)) {
                    return;
                }

                synchronized (PhonePeReactNativeHost.class) {
                    if (tryToResolveFromCache(applicationPackageInfo.getAppManifest().getAppUniqueId(),
                            reactInstanceManagerListener)) {
                        return;
                    }

                    ReactInstanceManager instanceManager = builder.build();
                    // Starts loading the bundle in the background; the listener receives the
                    // manager immediately, before its React context is ready.
                    instanceManager.createReactContextInBackground();
                    reactInstanceManagerListener.onInit(instanceManager, pluginHost);
                }
            } else {
                // Split bundles bypass the cache and the lock; the path and the "RN_bundle" label
                // go to ReactHostHelper.
                ReactHostHelper.INSTANCE.getReactInstanceManagerAndLoadScript(application,
                        appManifest,
                        actualBundlePath,
                        "RN_bundle",
                        reactInstanceManagerListener,
                        pluginHost);
            }
        } else {
            reactInstanceManagerListener.onInitError(String.format("bundle path does not exist for application manifest, [%s]", appManifest.toString()));
        }
    }

    private void throwIfNull(Object o, @NonNull String msg) {
        if (o == null) {
            throw new UtilityRuntimeException(msg);
        }
    }

    /**
     * Serves an entry only when both the manager and the host holder are non-null, passing them to
     * onInit and returning true; otherwise the caller builds a new manager.
     */
    private boolean tryToResolveFromCache(
            @NonNull String key,
            @NonNull ReactInstanceManagerListener reactNativeInJavaJSCListener) {
        Pair<ReactInstanceManager, Mutable<IPluginHost>> servedEntry = serveFromCache(key);
        if (servedEntry != null
                && servedEntry.first != null
                && servedEntry.second != null) {
            reactNativeInJavaJSCListener.onInit(servedEntry.first, servedEntry.second);
            return true;
        }

        return false;
    }

    /**
     * A null key throws UtilityRuntimeException here rather than reaching LruCache; a successful
     * get also marks the entry most recently used.
     */
    @SuppressLint("NewApi")
    private Pair<ReactInstanceManager, Mutable<IPluginHost>> serveFromCache(
            @NonNull String key) {
        throwIfNull(key, "key for react instance manager must not be null");
        return reactInstanceManagerSafeMapper.get(key);
    }

    /**
     * Takes the same class lock as the build in createReactInstance, so a removal cannot
     * interleave with a build.
     */
    public void remove(@NonNull String key) {

        synchronized (PhonePeReactNativeHost.class) {
            reactInstanceManagerSafeMapper.remove(key);
        }
    }
}
