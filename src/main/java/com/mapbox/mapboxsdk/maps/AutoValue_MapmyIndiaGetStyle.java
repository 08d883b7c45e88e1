/*
 * Immutable value holding the base URL for the style list request, with a builder whose setter
 * throws NullPointerException on null and whose autoBuild throws IllegalStateException if the URL
 * was never set. equals, hashCode and toString depend only on that URL.
 */
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

final class AutoValue_MapmyIndiaGetStyle extends MapmyIndiaGetStyle {
  private final String baseUrl;

  private AutoValue_MapmyIndiaGetStyle(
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
    return "MapmyIndiaGetStyle{"
        + "baseUrl=" + baseUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MapmyIndiaGetStyle) {
      MapmyIndiaGetStyle that = (MapmyIndiaGetStyle) o;
      // Works with any instance of the parent type via baseUrl(), so a non-null field is required,
      // which the builder guarantees.
      return (this.baseUrl.equals(that.baseUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A URL with hashCode 5 yields 1000003 ^ 5 = 1000006.
    h$ ^= baseUrl.hashCode();
    return h$;
  }

  static final class Builder extends MapmyIndiaGetStyle.Builder {
    private String baseUrl;
    public MapmyIndiaGetStyle.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    MapmyIndiaGetStyle autoBuild() {
      String missing = "";
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_MapmyIndiaGetStyle(
          this.baseUrl);
    }
  }

}
