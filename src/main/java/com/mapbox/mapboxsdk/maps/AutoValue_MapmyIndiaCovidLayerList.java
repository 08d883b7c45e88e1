/*
 * Immutable value holding the base URL for the COVID layer list request, plus a builder that
 * requires that URL before creating it. The builder's setter rejects null at once, and autoBuild
 * checks again so an unset URL fails with IllegalStateException. Equality, hashing and toString
 * all rest on the single URL field.
 */
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

final class AutoValue_MapmyIndiaCovidLayerList extends MapmyIndiaCovidLayerList {
  private final String baseUrl;

  private AutoValue_MapmyIndiaCovidLayerList(
      String baseUrl) {
    this.baseUrl = baseUrl;
  }

  @NonNull
  @Override
  protected String baseUrl() {
    return baseUrl;
  }

  @Override
  public String toString() {
    return "MapmyIndiaCovidLayerList{"
        + "baseUrl=" + baseUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MapmyIndiaCovidLayerList) {
      MapmyIndiaCovidLayerList that = (MapmyIndiaCovidLayerList) o;
      // Accepts any instance of the abstract parent type and compares through its baseUrl()
      // accessor; this relies on the field being non-null, which the builder enforces.
      return (this.baseUrl.equals(that.baseUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // For a URL whose hashCode is 5 this gives 1000003 ^ 5 = 1000006.
    h$ ^= baseUrl.hashCode();
    return h$;
  }

  static final class Builder extends MapmyIndiaCovidLayerList.Builder {
    private String baseUrl;
    public MapmyIndiaCovidLayerList.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public MapmyIndiaCovidLayerList autoBuild() {
      // Collects the names of unset properties so one exception can list every missing one.
      String missing = "";
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_MapmyIndiaCovidLayerList(
          this.baseUrl);
    }
  }

}
