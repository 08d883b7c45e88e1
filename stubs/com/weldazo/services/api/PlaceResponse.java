/*
 * Stands in for the map vendor's reverse-geocode answer (com.weldazo.services.api), which no
 * registry serves: the places under "results".
 */
package com.weldazo.services.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceResponse {
    @SerializedName("results")
    private List<Place> places;

    public List<Place> getPlaces() {
        return places;
    }
}
