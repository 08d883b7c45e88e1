/*
 * Stands in for the map vendor's eLoc coordinate callback (com.mapbox.mapboxsdk.annotations), which
 * no registry serves: what AnnotationHelper.getAnnotation reports.
 */
package com.mapbox.mapboxsdk.annotations;

import java.util.List;

public interface CoordinateCallback {
    void coordinateResultSuccess(List<CoordinateResult> coordinateResults);

    void onFailure();
}
