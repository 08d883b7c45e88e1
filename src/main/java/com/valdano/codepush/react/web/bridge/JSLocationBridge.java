/*
 * Connects a web app's location calls to the host's location plugin. getCurrentLocation asks for
 * one fused location and resolves or rejects the request. startUpdatingLocation registers for
 * repeated updates, which are pushed as locationUpdated events, with failures sent as
 * failedToUpdateLocation events. stopUpdatingLocation unregisters the plugin's listeners in the
 * activity context. The single- and repeated-update calls share one Play services LocationRequest,
 * built once in the constructor from the factory's defaults, so the payload never changes how
 * locations are requested.
 */
package com.valdano.codepush.react.web.bridge;

import android.location.Location;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.google.android.gms.location.LocationRequest;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.PhonePeLocationPlugin;
import com.valdano.codepush.react.ui.models.BaseWebAppRequest;
import com.valdano.codepush.react.ui.models.errors.InternalError;
import com.valdano.codepush.react.ui.models.errors.LocationUpdateFailure;
import com.valdano.codepush.react.utils.InAppResource;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

public class JSLocationBridge extends BaseInAppJSBridge {

    /**
     * Play services request settings shared by single and repeated lookups; set once and never
     * replaced.
     */
    private final LocationRequest locationRequest;

    public JSLocationBridge(@NonNull MicroAppConfig config,
                            @NonNull Mutable<IPluginHost> hostMutable,
                            @NonNull ApplicationPackageInfo packageInfo,
                            @NonNull PhonePeWebViewInstanceManager phonePeWebViewInstanceManager,
                            @NonNull MicroAppObjectFactory microAppObjectFactory) {
        super(
                config,
                hostMutable,
                packageInfo,
                phonePeWebViewInstanceManager,
                microAppObjectFactory
        );
        locationRequest = microAppObjectFactory.getDefaultLocationRequest();
    }

    @Override
    public String requiredPermissionRegex() {
        // The permission pattern comes from InAppResource.LOCATION rather than a literal.
        return InAppResource.LOCATION.getValue();
    }

    @JavascriptInterface
    public void getCurrentLocation(@NonNull String payload) {
        // The lambda parameter named locationRequest is the parsed web request and hides the
        // field, so this.locationRequest is used to reach the Play services request. The plugin's
        // error string is dropped, and the rejection is always InternalError.
        assertSecurityContext(payload,
                              com.valdano.codepush.react.ui.models.LocationRequest.class,
                              locationRequest -> getPluginHost().ifPresent(PhonePeLocationPlugin.class,
                                                                    locationPlugin -> locationPlugin.getFusedLocation(
                                                                            this.locationRequest,
                                                                            (Consumer<Location>) location -> resolve(locationRequest,
                                                                                                getMicroAppObjectFactory().getLocationResponse(location)
                                                                            ),
                                                                            (Consumer<String>) error -> reject(locationRequest,
                                                                                            getErrorResponseFactory().getErrorResponse(InternalError.class))


                                                                    )
                              )
        );
    }

    @JavascriptInterface
    public void startUpdatingLocation(@NonNull String payload) {
        // Failures become an event rather than a rejection, because updates have no single request
        // to answer; the error string is not forwarded.
        Consumer<String> onFailure = error -> {
            sendEvent("failedToUpdateLocation",
                      getErrorResponseFactory().getErrorResponse(LocationUpdateFailure.class)
            );
        };
        // The parsed request only gates the registration and is never resolved; every location
        // arrives as a locationUpdated event.
        assertSecurityContext(payload,
                              BaseWebAppRequest.class,
                              locationRequest -> getPluginHost().ifPresent(
                                      PhonePeLocationPlugin.class,
                                      locationPlugin -> locationPlugin.getLocationUpdates(
                                              this.locationRequest,
                                              location -> sendEvent("locationUpdated",
                                                                    getMicroAppObjectFactory().getLocationResponse(location)
                                              ), onFailure
                                      )
                              )
        );

    }

    @JavascriptInterface
    public void stopUpdatingLocation(@NonNull String payload) {
        // The payload is not parsed here. Listeners are unregistered against the current activity.
        getPluginHost().ifPresent(PhonePeLocationPlugin.class,
                                  locationPlugin -> getPluginHost().runInActivityContext(baseActivity -> locationPlugin.unregisterListeners(baseActivity)));
    }
}
