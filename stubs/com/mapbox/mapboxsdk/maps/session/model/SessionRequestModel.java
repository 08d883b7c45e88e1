/*
 * Stands in for the map vendor's navigation session request body
 * (com.mapbox.mapboxsdk.maps.session.model), which no registry serves. No member is called.
 */
package com.mapbox.mapboxsdk.maps.session.model;

public class SessionRequestModel {
}
