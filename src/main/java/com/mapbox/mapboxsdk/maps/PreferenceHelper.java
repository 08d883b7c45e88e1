/*
 * Caches the style list and the last chosen style name in one private SharedPreferences file,
 * storing the list as a Gson JSON string and reading it back into GetStylesResponse. Setters
 * ignore null, so an absent value never overwrites what is stored; getters return null when
 * nothing has been stored.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

class PreferenceHelper {

  private final Context mContext;

  PreferenceHelper(Context context) {
    mContext = context;
  }

  void setMapmyIndiaStyle(GetStylesResponse styleList) {
    if (styleList == null) {
      return;
    }

    // The concatenated name equals the literal the getters open; both must stay identical or reads
    // find nothing.
    SharedPreferences.Editor editor = mContext.getSharedPreferences("com.mapmyindia.sdk.maps"
      + "_mapmyindia_style", Context.MODE_PRIVATE).edit();
    editor.putString("com.mapmyindia.sdk.maps.key_mapmyindia_style_list", new Gson().toJson(styleList));
    // apply() commits in memory at once and writes to disk in the background, so no failure
    // reaches the caller.
    editor.apply();
  }

  GetStylesResponse getMapmyIndiaStyles() {
    SharedPreferences prefs = mContext.getSharedPreferences(
      "com.mapmyindia.sdk.maps_mapmyindia_style", Context.MODE_PRIVATE);
    String styleList = prefs.getString("com.mapmyindia.sdk.maps.key_mapmyindia_style_list",
      null);
    if (styleList == null) {
      return null;
    }
    // Malformed stored JSON makes Gson throw instead of returning null.
    return new Gson().fromJson(styleList, GetStylesResponse.class);
  }

  void setLastSelectedStyle(String styleName) {
    if (styleName == null) {
      return;
    }

    SharedPreferences.Editor editor = mContext.getSharedPreferences("com.mapmyindia.sdk.maps"
      + "_mapmyindia_style", Context.MODE_PRIVATE).edit();
    editor.putString("com.mapmyindia.sdk.maps.key_last_selected_style", styleName);
    editor.apply();
  }

  String getLastSelectedStyle() {
    SharedPreferences prefs = mContext.getSharedPreferences(
      "com.mapmyindia.sdk.maps_mapmyindia_style", Context.MODE_PRIVATE);
    return prefs.getString("com.mapmyindia.sdk.maps.key_last_selected_style", null);
  }

}
