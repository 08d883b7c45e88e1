/*
 * Stands in for the map vendor's route summary service (com.weldazo.services.api.event.route),
 * which no registry serves: MapmyIndiaRouteSummary names it as its service type and calls nothing.
 */
package com.weldazo.services.api.event.route;

interface RouteSummaryService {
}
