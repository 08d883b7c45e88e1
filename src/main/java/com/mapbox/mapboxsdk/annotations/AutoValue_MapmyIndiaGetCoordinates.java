/*
 * Immutable request value holding the base URL and the comma-joined eLoc string. Its builder
 * requires both to be set and non-null, and equality, hashing and the text form use only these two
 * fields.
 */
package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

final class AutoValue_MapmyIndiaGetCoordinates extends MapmyIndiaGetCoordinates {

  private final String baseUrl;
  private final String formattedELoc;

  private AutoValue_MapmyIndiaGetCoordinates(
      final String baseUrl,
      final String formattedELoc) {
    this.baseUrl = baseUrl;
    this.formattedELoc = formattedELoc;
  }

  @Override
  @NonNull
  protected String baseUrl() {
    return baseUrl;
  }

  @Override
  @NonNull
  String formattedELoc() {
    return formattedELoc;
  }

  @Override
  public String toString() {
    return "MapmyIndiaGetCoordinates{"
         + "baseUrl=" + baseUrl() + ", "
         + "formattedELoc=" + formattedELoc()
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MapmyIndiaGetCoordinates) {
      final MapmyIndiaGetCoordinates that = (MapmyIndiaGetCoordinates) o;
      // Compares through the other object's accessors, so any MapmyIndiaGetCoordinates with equal
      // fields counts as equal.
      return (this.baseUrl.equals(that.baseUrl()))
           && (this.formattedELoc.equals(that.formattedELoc()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds in each field by multiplying by 1000003 and then XOR-ing that field's hash; int
    // overflow just wraps around.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= this.formattedELoc.hashCode();
    return h$;
  }

  static final class Builder extends MapmyIndiaGetCoordinates.Builder {
    private String baseUrl;
    private String formattedELoc;
    Builder() {
    }

    public MapmyIndiaGetCoordinates.Builder baseUrl(final String baseUrl) {
      // Rejects null at once, so autoBuild only has to catch properties that were never set.
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    MapmyIndiaGetCoordinates.Builder formattedELoc(final String formattedELoc) {
      if (formattedELoc == null) {
        throw new NullPointerException("Null formattedELoc");
      }
      this.formattedELoc = formattedELoc;
      return this;
    }

    @Override
    MapmyIndiaGetCoordinates autoBuild() {
      // Gathers every unset property name so one exception lists them all; with neither set, the
      // message reads "Missing required properties: baseUrl formattedELoc".
      String missing = "";
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (this.formattedELoc == null) {
        missing += " formattedELoc";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_MapmyIndiaGetCoordinates(
          this.baseUrl,
          this.formattedELoc);
    }
  }

}
