package com.weldazo.services.api.event.nearby;

import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.event.nearby.model.NearbyReportResponse;

/**
 * This class bundles the functionality of the Nearby Stats endpoint into a convenient API.
 */
@SuppressWarnings("unused")
public abstract class MapmyIndiaNearbyReport extends MapmyIndiaService<NearbyReportResponse, NearbyReportService> {

    /**
     * Protected, so instances can only be created through subclasses.
     */
    protected MapmyIndiaNearbyReport() {
        super(null);
    }
}
