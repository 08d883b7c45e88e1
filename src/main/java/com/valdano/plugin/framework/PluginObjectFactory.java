/*
 * Creates the plugin framework's objects: plugins, handler threads, mappers, response models,
 * streams and platform helpers. Most methods build a new instance on every call and pass this
 * factory into plugins, IntObjectMapper and PluginManager, so those objects can build their own
 * dependencies through it. Shared state lives in the injected PhonePeCache rather than in fields.
 * The AssertUtility, globally shared objects keyed by int, and the main thread handler all come
 * from that cache.
 */
package com.valdano.plugin.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.valdano.cache.PhonePeCache;
import com.valdano.plugin.framework.plugins.IPlugin;
import com.valdano.plugin.framework.plugins.PluginManager;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.PluginManagerHandlerThread;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.AndroidPermissionPlugin;
import com.valdano.plugin.framework.plugins.core.DialogFragmentManagerPlugin;
import com.valdano.plugin.framework.plugins.core.FileSelectorPlugin;
import com.valdano.plugin.framework.plugins.core.RequestActivityOrientationPlugin;
import com.valdano.plugin.framework.plugins.core.models.FileSelectorResponse;
import com.valdano.plugin.framework.plugins.core.models.RequestPermissionsResponse;
import com.valdano.plugin.framework.plugins.core.models.StartActivityResponse;
import com.valdano.plugin.framework.utils.AssertUtility;
import com.valdano.plugin.framework.utils.AtomicRangedInteger;
import com.valdano.plugin.framework.utils.IntObjectMapper;
import com.valdano.plugin.framework.utils.SafeMapper;
import com.valdano.taskmanager.api.TaskManager;
import com.valdano.taskmanager.extensions.PhonePeStream;

import java.util.Map;
import java.util.UUID;

public class PluginObjectFactory {
    /**
     * Fallback value handed to the cache when an AssertUtility is needed; other methods read it
     * only through getAssertUtility.
     */
    private final AssertUtility assertUtility;
    private final PhonePeCache phonePeCache;

    public PluginObjectFactory(@NonNull PhonePeCache phonePeCache, @NonNull AssertUtility assertUtility) {
        this.phonePeCache = phonePeCache;
        this.assertUtility = assertUtility;
    }

    @NonNull
    public <K, T> SafeMapper<K, T> createSafeMapper() {
        // Each call makes a new mapper, and every mapper gets its AssertUtility through the cache
        // lookup.
        return new SafeMapper<>(getAssertUtility());
    }

    public AssertUtility getAssertUtility() {
        // Delegates to the cache with the class as key and the field as the supplier, so the
        // returned instance is whatever the cache holds for that key.
        return this.phonePeCache.getOrCreate(AssertUtility.class, () -> this.assertUtility);
    }

    @NonNull
    public PluginManagerHandlerThread getPluginManagerHandler(@NonNull String threadName, @NonNull Handler.Callback callback) {
        // The thread is started here, so callers receive a running thread; every call starts
        // another thread, even when the name repeats.
        PluginManagerHandlerThread pluginManagerHandlerThread = new PluginManagerHandlerThread(threadName, callback);
        pluginManagerHandlerThread.start();
        return pluginManagerHandlerThread;
    }

    @NonNull
    public String getUUID() {
        // A random (version 4) UUID in its 36-character string form, different on each call.
        return UUID.randomUUID().toString();
    }

    @NonNull
    public TaskManager getTaskManager() {
        // Returns the process-wide TaskManager singleton rather than a new object.
        return TaskManager.INSTANCE;
    }

    @NonNull
    public AndroidPermissionPlugin createAndroidPermissionPlugin(@NonNull PluginManagerHandler pluginManagerHandler, @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        // Each plugin factory method builds a new plugin on every call and gives it this factory
        // along with the handler and the request id range factory.
        return new AndroidPermissionPlugin(pluginManagerHandler, this, requestIdRangeGeneratorFactory);
    }

    @NonNull
    public FileSelectorPlugin createFileSelectorPlugin(@NonNull PluginManagerHandler pluginManagerHandler, @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        return new FileSelectorPlugin(pluginManagerHandler, this, requestIdRangeGeneratorFactory);
    }

    @NonNull
    public RequestActivityOrientationPlugin createRequestActivityOrientationPlugin(@NonNull PluginManagerHandler pluginManagerHandler, @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        return new RequestActivityOrientationPlugin(pluginManagerHandler, this, requestIdRangeGeneratorFactory);
    }

    @NonNull
    public IPlugin createDialogFragmentManagerPlugin(@NonNull PluginManagerHandler pluginManagerHandler, @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        // Typed as IPlugin, unlike the other plugin factory methods, so callers see only the
        // plugin interface.
        return new DialogFragmentManagerPlugin(pluginManagerHandler, this, requestIdRangeGeneratorFactory);
    }

    @NonNull
    public AtomicRangedInteger createAtomicRangedInteger(int startNumber, int lastNumber) {
        // The bounds are forwarded without any check here.
        return new AtomicRangedInteger(startNumber, lastNumber);
    }

    public <K, T> PhonePeStream<Map.Entry<K, T>> createStream(@NonNull Map<K, T> map) {
        // Passes the map's entry set view, not a copy made here.
        return new PhonePeStream<>(map.entrySet());
    }

    @NonNull
    public <T> IntObjectMapper<T> createIntObjectMapper(int startRange, int endRange) {
        // The mapper receives this factory as well as its range bounds.
        return new IntObjectMapper<>(startRange, endRange, this);
    }

    @NonNull
    public RequestPermissionsResponse createRequestPermissionsResponse(@NonNull String[] permissions, @NonNull int[] grantResults) {
        return new RequestPermissionsResponse(permissions, grantResults);
    }

    @NonNull
    public StartActivityResponse createStartActivityResponse(@NonNull Intent intent, @NonNull int resultCode) {
        // Wraps the result intent together with its result code, both passed through unchanged.
        return new StartActivityResponse(intent, resultCode);
    }

    @NonNull
    public FileSelectorResponse createFileSelectorResponse(@NonNull Uri[] uris) {
        return new FileSelectorResponse(uris);
    }

    @NonNull
    public PluginManager createPluginManager() {
        return new PluginManager(this);
    }

    @NonNull
    public RequestIdRangeGeneratorFactory getRequestIdRangeGeneratorFactory() {
        // A new factory on each call; nothing in this class shares one across plugins.
        return new RequestIdRangeGeneratorFactory();
    }

    public <T> void getOrCreateGloballySharedObject(int key, @NonNull Supplier<T> supplier, @NonNull Consumer<T> consumer) {
        // Whatever the cache's getOrCreate yields for the key is passed to the consumer on the
        // calling thread before this method returns.
        consumer.accept(this.phonePeCache.getOrCreate(key, supplier));
    }

    @NonNull
    public GoogleApiClient getGoogleApiClient(@NonNull Context context) {
        // Built on the application context, so the client does not hold the caller's Activity. It
        // adds only the LocationServices API and is built but not connected.
        return new GoogleApiClient.Builder(context.getApplicationContext()).addApi(LocationServices.API).build();
    }

    public ViewModelProvider getViewModelProvider(@NonNull ViewModelStoreOwner viewModelStoreOwner) {
        // A new provider on each call; the view models it returns are scoped to the owner's
        // ViewModelStore.
        return new ViewModelProvider(viewModelStoreOwner);
    }

    public Gson getGson() {
        // A new Gson with default settings on each call.
        return new Gson();
    }

    public Handler getMainThreadHandler() {
        // The handler comes from the shared cache instead of being built per call.
        return this.phonePeCache.getMainThreadHandler();
    }
}
