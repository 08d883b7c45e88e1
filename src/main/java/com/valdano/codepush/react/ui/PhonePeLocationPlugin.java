/*
 * Gets the device location and turns on location settings through Google Play services' fused
 * location provider and settings API. Both location entry points run on the plugin host and ask
 * the host's AndroidPermissionPlugin for fine and coarse location permission. After a grant,
 * assertPreconditions checks Play services and the GPS and network providers. When both providers
 * are off, it runs the settings check in assertLocationSettingResponse, which may open a system
 * dialog. That dialog's request code is stored in intObjectMapper, and onActivityResult uses it to
 * recover the caller's consumers. Callers receive every result and failure only through the
 * consumers they pass in, with failures reported as message strings.
 */
package com.valdano.codepush.react.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.valdano.codepush.react.utils.LocationSettingsState;
import com.valdano.codepush.react.utils.PhonePeLocationCallback;
import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.AndroidPermissionPlugin;
import com.valdano.plugin.framework.plugins.core.BasePlugin;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.utils.IntObjectMapper;

import java.util.ArrayList;
import java.util.List;

public class PhonePeLocationPlugin extends BasePlugin {

    /**
     * Holds each callback handed out by the public getLocationUpdates; unregisterListeners walks
     * this list to detach them from the fused client.
     */
    private List<PhonePeLocationCallback> locationListeners = new ArrayList<>();
    /**
     * Maps a request code to the (success, error) consumer pair of a pending settings-resolution
     * dialog; codes are bounded by the plugin's request id range given in the constructor.
     */
    private IntObjectMapper<Pair<Consumer<String>, Consumer<String>>> intObjectMapper;


    /**
     * Created on first use and then reused for every later settings check.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Passes the cached client to the consumer, building it from the application context on the
     * first call so the client is not tied to the given context.
     */
    private void getGoogleApiClient(@NonNull Context context, @NonNull Consumer<GoogleApiClient> successConsumer) {
        if (googleApiClient != null) {
            executeConsumer(successConsumer, googleApiClient);
        } else {
            googleApiClient = getPluginObjectFactory().getGoogleApiClient(context.getApplicationContext());
            executeConsumer(successConsumer, googleApiClient);
        }
    }

    /**
     * One-shot location: after permissions and preconditions pass, delivers the cached last
     * location or, if there is none, the first fresh fix; host, permission and lookup failures all
     * end in onError.
     */
    public void getFusedLocation(@NonNull LocationRequest locationRequest,
                                 @NonNull Consumer<Location> onSuccessLocationReady,
                                 @NonNull Consumer<String> onError){
        // The second lambda receives failures to run on the plugin host and forwards their
        // message.
        executeOnPluginHost((pluginHost, activity) -> {
                Consumer<AndroidPermissionPlugin> consumer = a -> a.requestPermissions(new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION

                },permissionsResponse -> {
                    // successFlow runs only after a full grant; assertPreconditions may turn on
                    // location settings before getLocation is reached.
                    Runnable successFlow = () -> assertPreconditions(locationRequest, activity, () -> {
                        getLocation(activity,locationRequest, onSuccessLocationReady, onError);
                    }, onError);
                    if (a != null) {
                        // A partial grant takes the denial branch, so both permissions are needed.
                        if (a.isAllPermissionGranted(permissionsResponse)) {
                            successFlow.run();
                        } else {
                            executeConsumer(onError,"User has denied for the location permission.");
                        }
                    }
                }, e->executeConsumer(onError, e.getMessage()));

                // The permission request starts from the host's AndroidPermissionPlugin handed to
                // this consumer.
                pluginHost.ifPresent(AndroidPermissionPlugin.class, consumer);

        }, e -> executeConsumer(onError, e.getMessage()));
    }

    /**
     * Tries the fused provider's last known location first; when that is null it registers a
     * callback on the main looper that removes itself on the first result and passes it to
     * handleLocationResult.
     */
    private void getLocation(@NonNull BaseActivity activity, @NonNull LocationRequest request, @NonNull Consumer<Location> onSuccessLocationReady, @NonNull Consumer<String> onsError) {
        FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(activity.getApplicationContext());
        locationProviderClient.getLastLocation().addOnCompleteListener(accept ->{
            try{
                // getResult throws when the task failed, and the catch below turns that into an
                // error message.
                Location lastLocation = accept.getResult();
                if(lastLocation != null){
                    onSuccessLocationReady.accept(lastLocation);
                }else{
                    if(request == null){
                        onsError.accept("location request submitted is null.");
                    } else {
                        BiConsumer<PhonePeLocationCallback, LocationResult> callback = (source, locationResult) -> {
                            // Deregistering before handling means one getFusedLocation call
                            // delivers at most one fix.
                            source.deRegisteredForLocationUpdates();
                            locationProviderClient.removeLocationUpdates(source);
                            handleLocationResult(locationResult, onSuccessLocationReady, onsError);
                        };
                        // Results arrive on the main looper here, while the update subscription
                        // uses the plugin manager's looper.
                        locationProviderClient.requestLocationUpdates(request, new PhonePeLocationCallback(callback), Looper.getMainLooper());
                    }
                }
            }catch (Exception e){
                onsError.accept(String.format("Get Location api failed with exception message :[%s]", e.getMessage()));
            }
        });
    }

    /**
     * Continuous updates: the callback is created and tracked before permissions are requested,
     * then registered with the fused client once they pass; each result goes through
     * handleLocationResult while it stays registered.
     */
    public PhonePeLocationCallback getLocationUpdates(@NonNull LocationRequest request, @NonNull Consumer<Location> onSuccessLocationReady, @NonNull Consumer<String> onsError) {
        BiConsumer<PhonePeLocationCallback, LocationResult> callback = (source, locationResult) -> handleLocationResult(locationResult, onSuccessLocationReady, onsError);
        PhonePeLocationCallback phonePeLocationCallback = new PhonePeLocationCallback(callback);
        // Tracked before the permission outcome is known, so it is in the list even if
        // registration never happens.
        locationListeners.add(phonePeLocationCallback);

        executeOnPluginHost((pluginHost, activity) -> {
            Consumer<AndroidPermissionPlugin> consumer = a -> a.requestPermissions(new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
            },permissionsResponse -> {
                Runnable successFlow = () -> assertPreconditions(request, activity, () -> {
                    getLocationUpdates(phonePeLocationCallback,activity,request, onsError);
                }, onsError);
                if (a != null) {
                    if (a.isAllPermissionGranted(permissionsResponse)) {
                        successFlow.run();
                    } else {
                        executeConsumer(onsError,"User has denied for the location permission.");
                    }
                }
            }, e->executeConsumer(onsError, e.getMessage()));

            pluginHost.ifPresent(AndroidPermissionPlugin.class, consumer);

        }, e -> executeConsumer(onsError, e.getMessage()));


        // Returned at once while the permission and settings flow continues asynchronously; pass
        // it to unregister later.
        return phonePeLocationCallback;
    }

    /**
     * Registers the callback for repeated updates on the plugin manager's looper; a null request
     * is reported to onError instead.
     */
    private void getLocationUpdates(@NonNull PhonePeLocationCallback phonePeLocationCallback, @NonNull BaseActivity activity, LocationRequest request, @NonNull Consumer<String> onError) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity.getApplicationContext());
        if(request == null){
            onError.accept("location request submitted is null.");
        } else {
            fusedLocationProviderClient.requestLocationUpdates(request, phonePeLocationCallback, getPluginManagerHandler().getLooper());
        }
    }

    /**
     * Uses only the newest location in the batch; a null result or a null last location becomes an
     * error message.
     */
    private void handleLocationResult(LocationResult locationResult, @NonNull Consumer<Location> onLocationRequestSuccess, @NonNull Consumer<String> onError) {
        if(locationResult == null){
            onError.accept("location result received is null");
        } else {
            Location lastLocation = locationResult.getLastLocation();
            if(lastLocation == null){
                onError.accept("location received is null");
            } else {
                onLocationRequestSuccess.accept(lastLocation);
            }
        }
    }

    /**
     * Runs the settings check with readiness mode off, so RESOLUTION_REQUIRED opens the system
     * dialog rather than being reported.
     */
    public void turnOnLocation(@NonNull LocationRequest locationRequest,
                               @NonNull Consumer<String> success,
                               @NonNull Consumer<String> error) {
        assertLocationSettingResponse(locationRequest, success, error,false);
    }

    /**
     * Connects the cached client on a background thread, then checks whether device settings meet
     * the request. With isLocationReadinessInfoRequired true, RESOLUTION_REQUIRED is only
     * reported, so callers can learn the state without a dialog.
     */
    public void assertLocationSettingResponse(@NonNull LocationRequest locationRequest,
                                              @NonNull Consumer<String> success,
                                              @NonNull Consumer<String> error, boolean isLocationReadinessInfoRequired) {

        executeOnPluginHost((pluginHost, activity) -> {
                getGoogleApiClient(activity.getApplicationContext(), googleApiClient -> {
                executeOnBackground(() -> {
                    // blockingConnect blocks until connected, which is why this runs inside
                    // executeOnBackground.
                    ConnectionResult connectionResult = googleApiClient.blockingConnect();
                    if (!connectionResult.isSuccess()) {
                        executeConsumer(error, "Google api client connection failed with code " + connectionResult.getErrorCode());
                        return;
                    }
                    LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                            .setAlwaysShow(true)
                            .addLocationRequest(locationRequest)
                            .build();
                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                            .checkLocationSettings(googleApiClient, locationSettingsRequest);
                    onLocationTurnOnRequestCompletion(activity, result, success, error, isLocationReadinessInfoRequired);
                });

            });
        }, e-> executeConsumer(error, e.getMessage()));

    }

    private void onLocationTurnOnRequestCompletion(@NonNull BaseActivity activity,
                                                   @NonNull PendingResult<LocationSettingsResult> pendingResult,
                                                   @NonNull Consumer<String> success,
                                                   @NonNull Consumer<String> error, boolean isLocationReadinessInfoRequired) {
        // The switch runs once the pending settings check completes.
        pendingResult.setResultCallback(result -> {
            switch (result.getStatus().getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    if(isLocationReadinessInfoRequired){
                        // In readiness mode this is delivered to the success consumer, not treated
                        // as an error.
                        success.accept(LocationSettingsState.RESOLUTION_REQUIRED.toString());
                        return;
                    }
                    // The request code maps back to these callbacks in onActivityResult
                    int requestCode = intObjectMapper.add(new Pair<>(success, error));
                    try {
                        result.getStatus().startResolutionForResult(activity, requestCode);
                    } catch (Exception e) {
                        // Frees the code when the dialog cannot start, so no stale pair stays in
                        // the mapper.
                        intObjectMapper.remove(requestCode);
                        error.accept(e.getMessage());
                    }
                    break;
                case LocationSettingsStatusCodes.SUCCESS:
                    // Sent as SUCCESS.getValue(), which assertPreconditions compares against to
                    // continue.
                    success.accept(LocationSettingsState.SUCCESS.getValue());
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    error.accept(LocationSettingsState.SETTINGS_CHANGE_UNAVAILABLE.getValue());
                    break;
                // Any other status code is reported to the error consumer.
                default:
                    error.accept("Location settings check failed with status code " + result.getStatus().getStatusCode());
                    break;
            }
        });
    }

    /**
     * Claims the request code; a code not in the mapper yields null and no consumer is called.
     * RESULT_OK maps to SUCCESS and every other result code, including a cancel, to USER_CANCEL,
     * both on the success consumer, so the pair's error consumer is not called here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Pair<Consumer<String>, Consumer<String>> pair = intObjectMapper.remove(requestCode);
        if (pair != null) {
            if (resultCode == Activity.RESULT_OK){
                pair.first.accept(LocationSettingsState.SUCCESS.getValue());
            }else {
                pair.first.accept(LocationSettingsState.USER_CANCEL.getValue());
            }
        }
        return true;
    }

    /**
     * Rejects a null activity on the calling thread, then checks Play services and the
     * LocationManager on a background thread. If GPS or network is enabled, onSuccess runs.
     * Otherwise turnOnLocation runs and continues only on SUCCESS's value; for example,
     * USER_CANCEL from onActivityResult goes to onError.
     */
    private void assertPreconditions(@NonNull LocationRequest locationRequest, BaseActivity baseActivity,
                                     @NonNull Runnable onSuccess, @NonNull Consumer<String> onError) {
        if (baseActivity == null) {
            onError.accept("base activity is null");
            return;
        }

        executeOnBackground(() -> {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int serviceStatus = googleApiAvailability
                    .isGooglePlayServicesAvailable(baseActivity.getApplicationContext());
            // Only a user-resolvable problem with a live activity stops here; an unresolvable
            // status falls through to the provider checks.
            if (serviceStatus != ConnectionResult.SUCCESS
                    && googleApiAvailability.isUserResolvableError(serviceStatus)
                    && !baseActivity.isFinishing()) {
                onError.accept("Google play service is not available in android device.");
                return;
            }

            LocationManager locationManager = ((LocationManager) baseActivity
                    .getSystemService(Context.LOCATION_SERVICE));
            if (locationManager == null) {
                onError.accept("Google location system service is not available at this time.");
                return;
            }
            try {
                boolean isLocationEnable = false;
                // Either provider being enabled counts as location on.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    isLocationEnable = true;
                }
                Runnable turnOnRunnable = () -> turnOnLocation(locationRequest, accept -> {
                    if (LocationSettingsState.SUCCESS.getValue().equals(accept)) {
                        onSuccess.run();
                    } else {
                        onError.accept(accept);
                    }
                }, onError);

                if (isLocationEnable) {
                    // Both branches are handed to executeRunnable rather than run inline on the
                    // background thread.
                    executeRunnable(onSuccess);
                } else {
                    executeRunnable(turnOnRunnable);
                }
            } catch (Exception e) {
                executeConsumer(onError, e.getMessage());
            }
        });
    }

    /**
     * Removes every callback in locationListeners from the fused client of the activity's
     * application context.
     */
    public void unregisterListeners(@NonNull BaseActivity activity){
        for(PhonePeLocationCallback callback : locationListeners){
            LocationServices.getFusedLocationProviderClient(activity.getApplicationContext())
                    .removeLocationUpdates(callback);
        }
    }

    /**
     * Request codes for the settings dialog come from this plugin's own range, as in
     * FileSelectorPlugin, so onActivityResult gets their results.
     */
    public PhonePeLocationPlugin(@NonNull PluginManagerHandler pluginManagerHandler,
                                 @NonNull PluginObjectFactory pluginObjectFactory,
                                 @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        // Declares interest in activity results, which the settings dialog flow through
        // onActivityResult depends on.
        super(new PluginInterests.Builder().setInterestedInActivityResult(true).build(), pluginManagerHandler, pluginObjectFactory, requestIdRangeGeneratorFactory);
        // Built in the constructor so it exists before any settings check can store a consumer
        // pair.
        intObjectMapper = pluginObjectFactory.createIntObjectMapper(getStartRequestId(), getLastRequestId());
    }
}
