/*
 * Shows or hides a fixed set of traffic layers on the map according to the enabled flag. The
 * constructor registers the plugin as a map-change listener, and each time a style finishes
 * loading, onMapChanged reapplies the flag to the layers of that style. Matching is by exact layer
 * id against the list; layers not in it are left untouched.
 */
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;

import java.util.Arrays;
import java.util.List;

class TrafficPlugin implements MapView.OnMapChangedListener {

  private MapboxMap mapmyIndiaMap;
  private NativeMapView mMapView;
  private final List<String> layerIds;
  /**
   * Starts false, so each style load sets the listed layers to none.
   */
  private boolean enabled = false;

  public TrafficPlugin(@NonNull NativeMapView mapView, @NonNull MapboxMap mapboxMap) {
    this.mapmyIndiaMap = mapboxMap;
    this.mMapView = mapView;
    mapView.addOnMapChangedListener(this);
    // Six numbered groups of five ids each plus one label layer, 31 in all; contains scans this
    // list for every map layer.
    layerIds = Arrays.asList(
            "Traffic_0_name0",
            "Traffic_0_name1",
            "Traffic_0_name2","Traffic_0_name3",
            "Traffic_0_nametill5",
            "Traffic_2_name0",
            "Traffic_2_name1",
            "Traffic_2_name2",
            "Traffic_2_name3",
            "Traffic_2_nametill5",
            "Traffic_4_name0",
            "Traffic_4_name1",
            "Traffic_4_name2",
            "Traffic_4_name3",
            "Traffic_4_nametill5",
            "Traffic_6_name0",
            "Traffic_6_name1",
            "Traffic_6_name2",
            "Traffic_6_name3",
            "Traffic_6_nametill5",
            "Traffic_8_name0",
            "Traffic_8_name1",
            "Traffic_8_name2",
            "Traffic_8_name3",
            "Traffic_8_nametill5",
            "Traffic_10_name0",
            "Traffic_10_name1",
            "Traffic_10_name2",
            "Traffic_10_name3",
            "Traffic_10_nametill5","Traffic_label");
  }

  @Override
  public void onMapChanged(int rawChange) {
    // Other change events are ignored; only a finished style load reapplies visibility.
    if (rawChange == MapView.DID_FINISH_LOADING_STYLE) {
      updateState();
    }
  }

  private void updateState() {
    setVisibility(enabled);
  }

  private void setVisibility(boolean visible) {
    if (layerIds == null) {
      return;
    }
    List<Layer> layers = mapmyIndiaMap.getLayers();
    // An empty layer list makes this a no-op.
    if (layers.size() > 0) {
      for (Layer layer : layers) {
        if (layerIds.contains(layer.getId())) {
          // For example, a layer with id Traffic_4_name2 gets visibility none while enabled is
          // false.
          layer.setProperties(PropertyFactory.visibility(visible ? "visible" : "none"));
        }
      }
    }
  }

}
