package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class to help user add annotations by eLoc
 *
 * Usage example:
 *     To get annotation options by eLoc use below api
 *     This call returns LatLng to represent the MarkerOptions icon placement position for all your requested annotations to the listener callbackeLoc.
 *     <pre>
 *      AnnotationHelper.getInstance().getAnnotation(markerEloc, new CoordinateCallback() {
 *                 @Override
 *                 public void coordinateResultSuccess(List<CoordinateResult> coordinateResults) {
 *                   //TODO user logic to use CoordinateResult list
 *                 }
 *
 *             @Override
 *             public void onFailure() {
 *                 Toast.makeText(MainActivity.this, "Coordinates NOT Found", Toast.LENGTH_LONG).show();
 *             }
 *         });
 *     </pre>
 */
public class AnnotationHelper {
    private static final AnnotationHelper ourInstance = new AnnotationHelper();
    /**
     * Keys are upper-cased elocs. Stored values always have a non-null eloc, latitude and
     * longitude.
     */
    private HashMap<String, CoordinateResult> eLocMap;

    private AnnotationHelper() {
        eLocMap = new HashMap<>();
    }

    public static AnnotationHelper getInstance() {
        return ourInstance;
    }


    /**
     * This call to get Marker Options by eloc and reports the coordinates to a listener.
     *
     * @param eloc eloc of location to get MarkerOptions
     * @param coordinateCallback returns LatLng co-ordinates which can be used for MarkerOptions
     */
    public void getAnnotation(@NonNull String eloc, final CoordinateCallback coordinateCallback) {
        // The request is upper-cased before lookup, so cache hits ignore case, and a null eloc
        // throws here. On a hit the callback runs before this method returns; on a miss it runs
        // later, from the network callback.
        if (eLocMap.containsKey(eloc.toUpperCase())) {
            List<CoordinateResult> list = new ArrayList<>();
            list.add(eLocMap.get(eloc.toUpperCase())); // Get from cache
            if (coordinateCallback != null) coordinateCallback.coordinateResultSuccess(list);
            return;
        }
        // Only this one eloc is sent, so only the first result is read from the response.
        MapmyIndiaGetCoordinates.builder()
                .eLoc(eloc)
                .build()
                .enqueueCall(new Callback<CoordinateResponse>() {
                    @Override
                    public void onResponse(Call<CoordinateResponse> call, Response<CoordinateResponse> response) {
                        // Any other status, including other 2xx codes, or a missing body counts as
                        // failure.
                        if (response.code()==200 && response.body()!= null) {
                            List<CoordinateResult> results = response.body().getResults();
                            if (results==null|| results.size()==0 || results.get(0)==null) {
                                if (coordinateCallback!=null) coordinateCallback.onFailure();
                            } else {
                                CoordinateResult coordinateResult = results.get(0);
                                // Incomplete results are reported as failure and are not cached.
                                if (coordinateResult.getEloc() == null || coordinateResult.getLongitude() == null || coordinateResult.getLatitude() == null) {
                                    if (coordinateCallback != null) coordinateCallback.onFailure();
                                    return;
                                }
                                // Keyed by the eloc the server returned, not the one requested. A
                                // later hit needs the two to match after upper-casing.
                                eLocMap.put(coordinateResult.getEloc().toUpperCase(), coordinateResult); // Save results to map for future quick retrieval
                                List<CoordinateResult> list = new ArrayList<>();
                                list.add(coordinateResult);
                                if (coordinateCallback!=null) coordinateCallback.coordinateResultSuccess(list);
                            }
                        } else {
                            if (coordinateCallback!=null) coordinateCallback.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<CoordinateResponse> call, Throwable t) {
                        // Network and conversion errors arrive here. On every path a null callback
                        // is skipped silently.
                        if (coordinateCallback!=null) coordinateCallback.onFailure();
                    }
                });
    }


}
