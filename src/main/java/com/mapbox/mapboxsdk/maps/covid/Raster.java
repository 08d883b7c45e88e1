/*
 * Holds one layer's JSON definition together with its type, a style flag and the name of a layer
 * to place it below; visibility lives inside the JSON object itself.
 */
package com.mapbox.mapboxsdk.maps.covid;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class Raster {

    private JsonObject jsonObject;
    private String type;
    private String layerBelow;

    public Raster(String type,JsonObject jsonObject) {
        this.type=type;
        this.jsonObject=jsonObject;
    }

    private boolean styles =false;
    public boolean isStyles() {
        return styles;
    }

    public Boolean getVisibility() {
        // A missing key or an explicit JSON null means no visibility is set, and it is returned as
        // null rather than false.
        if(jsonObject.get("visibility") == null || jsonObject.get("visibility") instanceof JsonNull){
            return null;
        }
        return jsonObject.get("visibility").getAsBoolean();
    }

    public void setVisibility(boolean b) {
        // Writes into the held JsonObject, so anyone holding it through getJsonObject sees the
        // change.
        jsonObject.addProperty("visibility",b);
    }

    JsonObject getJsonObject() {
        return jsonObject;
    }

    public String getType() {
        return type;
    }

    String getLayerBelow() {
        return layerBelow;
    }

    public void setStyles(boolean styles) {
        this.styles = styles;
    }

    /**
     * Only code in the same package can set or read this name.
     */
    void setLayerBelow(String layerBelow) {
        this.layerBelow = layerBelow;
    }
}
