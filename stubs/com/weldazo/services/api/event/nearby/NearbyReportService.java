/*
 * Stands in for the map vendor's nearby report service (com.weldazo.services.api.event.nearby),
 * which no registry serves: MapmyIndiaNearbyReport names it as its service type and calls nothing.
 */
package com.weldazo.services.api.event.nearby;

interface NearbyReportService {
}
