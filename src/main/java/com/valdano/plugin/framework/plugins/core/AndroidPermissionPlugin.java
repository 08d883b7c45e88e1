/*
 * Requests Android runtime permissions for plugin pages, reports grant results to callbacks, and
 * can open the app's system settings page. requestPermissions translates WebView resource names to
 * Android permissions. It answers at once when all of them are already held. Otherwise it either
 * chains onto a pending request for the same set, or stores the caller's names and callback in
 * intObjectMapper under a fresh request code and asks the system. onRequestPermissionsResult later
 * removes that entry by request code and hands the results to the stored callback, so the mapper
 * is the state shared between the request and result paths.
 */
package com.valdano.plugin.framework.plugins.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.core.util.Predicate;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.models.RequestPermissionsResponse;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.utils.IntObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * AndroidPermissionPlugin provides an interface to request permission from plugin available
 * page for a particular page where plugin is attached to.
 */
public class AndroidPermissionPlugin extends BasePlugin {
    /**
     * Static lookup from WebView resource names to Android permissions, filled once in the static
     * block; names not in it pass through translation unchanged.
     */
    private static final HashMap<String, String> webViewPermissionsToAndroidPermissions = new HashMap<>();
    /**
     * Pending requests keyed by request code, each holding the permission names as the caller
     * passed them and the callback to answer; an entry lives from the system request until a
     * result or cancellation removes it.
     */
    private final IntObjectMapper<Pair<String[], Consumer<RequestPermissionsResponse>>> intObjectMapper;

    static {
        // Only audio and video capture are mapped, so any other WebView resource name is passed to
        // the system as written.
        webViewPermissionsToAndroidPermissions.put("android.webkit.resource.AUDIO_CAPTURE", Manifest.permission.RECORD_AUDIO);
        webViewPermissionsToAndroidPermissions.put("android.webkit.resource.VIDEO_CAPTURE", Manifest.permission.CAMERA);
    }

    public AndroidPermissionPlugin(@NonNull PluginManagerHandler pluginManagerHandler,
                                   @NonNull PluginObjectFactory pluginObjectFactory,
                                   @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        super(new PluginInterests.Builder()
                .setInterestedInPermissionResult(true)
                .build(), pluginManagerHandler, pluginObjectFactory, requestIdRangeGeneratorFactory);
        // Request codes handed out by the mapper are bounded by this plugin's start and last
        // request IDs.
        intObjectMapper = pluginObjectFactory.createIntObjectMapper(getStartRequestId(), getLastRequestId());
    }

    /**
     * Answers the entry stored under requestCode and removes it, so each request is answered once;
     * a code with no entry is ignored. The response pairs the stored, untranslated names with the
     * system's grant results by index.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @Nullable final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // A null or empty permissions array means the request was interrupted. The pending pair is
        // removed and its consumer gets a denied result for each permission.
        if (permissions == null || permissions.length == 0) {
            Pair<String[], Consumer<RequestPermissionsResponse>> cancelled = intObjectMapper.remove(requestCode);
            if (cancelled != null) {
                // One DENIED per stored name, e.g. two stored names give {DENIED, DENIED}, so the
                // consumer receives a result for every name it asked for.
                final int[] denied = new int[cancelled.first.length];
                Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                cancelled.second.accept(getPluginObjectFactory().createRequestPermissionsResponse(cancelled.first, denied));
            }
            return;
        }

        Pair<String[], Consumer<RequestPermissionsResponse>> pair = intObjectMapper.remove(requestCode);
        if (pair != null) {
            pair.second.accept(getPluginObjectFactory().createRequestPermissionsResponse(pair.first, grantResults));
        }

    }

    /**
     * Returns false at the first result that is not PERMISSION_GRANTED, so a null or empty result
     * array counts as all granted.
     */
    public boolean isAllPermissionGranted(@NonNull final RequestPermissionsResponse requestPermissionsResponse) {
        final int[] results = requestPermissionsResponse.getGrantResults();
        if (results != null) {
            for (int grantResult : results) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Request system permissions and pass the permission response to the given consumer.
     * WebView resource names are translated to Android permissions before requesting.
     * @param permissions The permissions to request
     * @param onPermissionsGranted A consumer called with the permission response, whether granted or denied
     * @param error A consumer called when the request cannot be made.
     */
    public void requestPermissions(final @Nullable String[] permissions,
                                       final Consumer<RequestPermissionsResponse> onPermissionsGranted,
                                       @NonNull final Consumer<Exception> error) {
        // Empty input fails through the error consumer before any host work, so no request code is
        // taken.
        if (permissions == null || permissions.length == 0) {
            executeConsumer(error, new Exception("permissions requested is null or empty"));
            return;
        }
        // Translation runs once, outside the host callback; e.g.
        // {"android.webkit.resource.VIDEO_CAPTURE", "android.permission.X"} becomes
        // {Manifest.permission.CAMERA, "android.permission.X"}.
        final String[] androidPermissions = translateWebViewPermissionsToAndroid(permissions);
        executeOnPluginHost((pluginId, pluginHost) -> {
            // Three outcomes in order: if all are already granted, the callback is answered
            // immediately; if a pending request covers the same permission set, this callback is
            // chained onto it; only otherwise is a new system request made. Chaining lets one
            // system request answer both callers.
            if (!checkPermissions(androidPermissions, onPermissionsGranted, pluginHost)) {
                if (!updateChainedConsumerIfPossible(androidPermissions, onPermissionsGranted)) {
                    // The pair keeps the untranslated names so the response reports them as the
                    // caller wrote them, while the system receives the Android names;
                    // intObjectMapper.add supplies the request code.
                    final Pair<String[], Consumer<RequestPermissionsResponse>> pair = new Pair<>(permissions, onPermissionsGranted);
                    ActivityCompat.requestPermissions(pluginHost, androidPermissions, intObjectMapper.add(pair));
                }
            }
        }, error);
    }

    /**
     * Maps each name through the static table, keeping order and length, so index i of the output
     * matches index i of the input. Null or empty input is returned as is.
     */
    private String[] translateWebViewPermissionsToAndroid(final String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            final List<String> permissionList = new ArrayList<>();
            for (int i = 0, permissionsLength = permissions.length; i < permissionsLength; i++) {
                final String permission = permissions[i];
                if (webViewPermissionsToAndroidPermissions.containsKey(permission)) {
                    permissionList.add(webViewPermissionsToAndroidPermissions.get(permission));
                } else {
                    permissionList.add(permission);
                }
            }
            return permissionList.toArray(new String[]{});
        } else {
            return permissions;
        }
    }

    /**
     * Finds the first pending entry whose translated names form the same set as the new request.
     * If one is found, its callback is replaced under the same request code by a wrapper that
     * calls the earlier callback and then the new one, and true tells the caller to skip a new
     * system request. A third caller wraps the second wrapper, so callbacks still run in arrival
     * order.
     */
    private boolean updateChainedConsumerIfPossible(@NonNull final String[] permissions, @NonNull final Consumer<RequestPermissionsResponse> onPermissionsGranted) {
        Map.Entry<Integer, Pair<String[], Consumer<RequestPermissionsResponse>>> existingEntry = getPluginObjectFactory()
                .createStream(intObjectMapper).firstOrNull(new Predicate<Map.Entry<Integer, Pair<String[], Consumer<RequestPermissionsResponse>>>>() {
                    @Override
                    public boolean test(Map.Entry<Integer, Pair<String[], Consumer<RequestPermissionsResponse>>> entry) {
                        Pair<String[], Consumer<RequestPermissionsResponse>> value = entry.getValue();
                        // Stored names are untranslated, so they are translated again before being
                        // compared with the already translated request.
                        return arePermissionsSetEqual(translateWebViewPermissionsToAndroid(value.first), permissions);
                    }
                });
        if (existingEntry != null) {
            Consumer<RequestPermissionsResponse> consumer = new Consumer<RequestPermissionsResponse>() {
                @Override
                public void accept(RequestPermissionsResponse requestPermissionsResponse) {
                    Pair<String[], Consumer<RequestPermissionsResponse>> value = existingEntry.getValue();
                    value.second.accept(requestPermissionsResponse);
                    onPermissionsGranted.accept(requestPermissionsResponse);
                }
            };
            // The pending request's names are kept: they are the ones the system answers, in its
            // order, and the ones its caller passed in.
            Pair<String[], Consumer<RequestPermissionsResponse>> pair = new Pair<>(existingEntry.getValue().first, consumer);
            // Reusing the existing key keeps the system's eventual result for that code routed to
            // the wrapper.
            intObjectMapper.put(existingEntry.getKey(), pair);
            return true;
        }
        return false;
    }

    /**
     * Compares as sets, so order and duplicates are ignored: {CAMERA, RECORD_AUDIO, CAMERA} equals
     * {RECORD_AUDIO, CAMERA}. Both null counts as equal, and exactly one null as unequal.
     */
    private boolean arePermissionsSetEqual(String[] firstPermissions, String[] secondPermissions) {
        if (firstPermissions == null && secondPermissions == null) {
            return true;
        }
        if (firstPermissions != null && secondPermissions != null) {
            HashSet<String> firstPermissionsSet = new HashSet<>(Arrays.asList(firstPermissions));
            HashSet<String> secondPermissionsSet = new HashSet<>(Arrays.asList(secondPermissions));
            return firstPermissionsSet.equals(secondPermissionsSet);
        }
        return false;
    }

    /**
     * Returns false at the first permission not held, without calling the consumer. When all are
     * held, it answers the consumer synchronously and returns true.
     */
    private boolean checkPermissions(@NonNull final String[] permissions,
                                     @NonNull final Consumer<RequestPermissionsResponse> onPermissionsGranted,
                                     @NonNull final BaseActivity pluginHost) {
        // A new int array starts as all zeros, and PERMISSION_GRANTED is zero, so every slot
        // already reads as granted.
        final int[] result = new int[permissions.length];
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(pluginHost,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            result[0] = PackageManager.PERMISSION_GRANTED;
        }
        onPermissionsGranted.accept(getPluginObjectFactory().createRequestPermissionsResponse(permissions, result));
        return true;
    }

    /**
     * Opens this app's details page in system settings, where the user can change permissions.
     * successCallback runs right after startActivity returns, not when the user leaves settings;
     * failureCallback is passed to executeOnPluginHost as its error path.
     */
    public void openSettingsPageForPermission(@NonNull final Runnable successCallback, @NonNull final Consumer<Exception> failureCallback) {
        executeOnPluginHost((pluginId, pluginHost) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI carrying the host's package name selects which app's details page
            // opens.
            Uri uri = Uri.fromParts("package", pluginHost.getPackageName(), null);
            intent.setData(uri);
            pluginHost.startActivity(intent);
            executeRunnable(successCallback);
        }, failureCallback);
    }
}
