/*
 * Abstract request type that pairs RouteReportSummaryResponse with RouteSummaryService on the
 * shared base service, passing null to the base constructor.
 */
package com.weldazo.services.api.event.route;

import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.event.route.model.RouteReportSummaryResponse;

public abstract class MapmyIndiaRouteSummary extends MapmyIndiaService<RouteReportSummaryResponse, RouteSummaryService> {

    protected MapmyIndiaRouteSummary() {
        super(null);
    }
}
