/*
 * Holds the concrete value class for a distance matrix result and a Gson TypeAdapter that converts
 * it to and from a JSON object with five keys: code, destinations, sources, durations and
 * distances. The adapter looks up one delegate adapter per field type from its Gson instance the
 * first time that type is needed and caches it in a volatile field. Destinations and sources share
 * one cached delegate, and durations and distances share another. Reading gathers the five values
 * into locals while walking the object's keys, then builds the value once the object has been
 * fully consumed.
 */
package com.weldazo.services.api.distance.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.weldazo.services.api.directions.models.DirectionsWaypoint;

import java.io.IOException;
import java.util.List;

/**
 * Keeps no state of its own; the superclass stores the five values and provides their accessors,
 * and this constructor passes them up in declaration order.
 */
final class AutoValue_DistanceResults extends $AutoValue_DistanceResults {

  AutoValue_DistanceResults(
      final String code,
      final List<DirectionsWaypoint> destinations,
      final List<DirectionsWaypoint> sources,
      final List<Double[]> durations,
      final List<Double[]> distances) {
    super(code, destinations, sources, durations, distances);
  }

  /**
   * An adapter is bound to one Gson instance. If two threads hit an empty cache at once, each
   * looks up and stores an adapter for the same type, so the result does not depend on which store
   * lands last.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<DistanceResults> {
    /**
     * Shared by durations and distances, which are both JSON arrays of number rows, e.g. [[0.0,
     * 12.5], [12.5, 0.0]] read as a list of two Double[] rows.
     */
    private volatile TypeAdapter<List<Double[]>> list__array__double_adapter;
    /**
     * Shared by destinations and sources, which are both JSON arrays of waypoint objects.
     */
    private volatile TypeAdapter<List<DirectionsWaypoint>> list__directionsWaypoint_adapter;
    private volatile TypeAdapter<String> string_adapter;

    /**
     * Supplies every delegate, so any adapters registered on it decide how DirectionsWaypoint and
     * the number rows are encoded.
     */
    private final Gson gson;
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, DistanceResults object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("code");
      if (object.code() == null) {
        jsonWriter.nullValue();
      } else {
        // Reads the volatile field once into a local, so the null check and the later write use
        // the same reference; the lookup runs only while the cache is empty.
        TypeAdapter<String> string_adapter = this.string_adapter;
        if (string_adapter == null) {
          string_adapter = gson.getAdapter(String.class);
          this.string_adapter = string_adapter;
        }
        string_adapter.write(jsonWriter, object.code());
      }
      jsonWriter.name("destinations");
      if (object.destinations() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<DirectionsWaypoint>> list__directionsWaypoint_adapter = this.list__directionsWaypoint_adapter;
        if (list__directionsWaypoint_adapter == null) {
          // A plain List.class would lose the element type to erasure, so a parameterized
          // TypeToken asks Gson for an adapter of List<DirectionsWaypoint>; the cast is unchecked.
          list__directionsWaypoint_adapter = (TypeAdapter<List<DirectionsWaypoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, DirectionsWaypoint.class));
          this.list__directionsWaypoint_adapter = list__directionsWaypoint_adapter;
        }
        list__directionsWaypoint_adapter.write(jsonWriter, object.destinations());
      }
      jsonWriter.name("sources");
      if (object.sources() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<DirectionsWaypoint>> list__directionsWaypoint_adapter = this.list__directionsWaypoint_adapter;
        if (list__directionsWaypoint_adapter == null) {
          list__directionsWaypoint_adapter = (TypeAdapter<List<DirectionsWaypoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, DirectionsWaypoint.class));
          this.list__directionsWaypoint_adapter = list__directionsWaypoint_adapter;
        }
        list__directionsWaypoint_adapter.write(jsonWriter, object.sources());
      }
      jsonWriter.name("durations");
      if (object.durations() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<Double[]>> list__array__double_adapter = this.list__array__double_adapter;
        if (list__array__double_adapter == null) {
          // The same cached adapter serves the distances branch below, so whichever of the two
          // fields is written first fills the cache.
          list__array__double_adapter = (TypeAdapter<List<Double[]>>) gson.getAdapter(TypeToken.getParameterized(List.class, Double[].class));
          this.list__array__double_adapter = list__array__double_adapter;
        }
        list__array__double_adapter.write(jsonWriter, object.durations());
      }
      jsonWriter.name("distances");
      if (object.distances() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<Double[]>> list__array__double_adapter = this.list__array__double_adapter;
        if (list__array__double_adapter == null) {
          list__array__double_adapter = (TypeAdapter<List<Double[]>>) gson.getAdapter(TypeToken.getParameterized(List.class, Double[].class));
          this.list__array__double_adapter = list__array__double_adapter;
        }
        list__array__double_adapter.write(jsonWriter, object.distances());
      }
      jsonWriter.endObject();
    }

    @Override
    public DistanceResults read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and mapped to a null result instead of a value object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local stays null unless its key appears with a non-null value, so a missing key and
      // an explicit null give the same result.
      String code = null;
      List<DirectionsWaypoint> destinations = null;
      List<DirectionsWaypoint> sources = null;
      List<Double[]> durations = null;
      List<Double[]> distances = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed here before the switch, so no delegate ever sees it. If a
        // key repeats, a later non-null value replaces an earlier one.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Key matching is exact and case-sensitive; "Code" would fall to the default branch.
        switch (_name) {
          case "code": {
            TypeAdapter<String> string_adapter = this.string_adapter;
            if (string_adapter == null) {
              string_adapter = gson.getAdapter(String.class);
              this.string_adapter = string_adapter;
            }
            code = string_adapter.read(jsonReader);
            break;
          }
          case "destinations": {
            TypeAdapter<List<DirectionsWaypoint>> list__directionsWaypoint_adapter = this.list__directionsWaypoint_adapter;
            if (list__directionsWaypoint_adapter == null) {
              list__directionsWaypoint_adapter = (TypeAdapter<List<DirectionsWaypoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, DirectionsWaypoint.class));
              this.list__directionsWaypoint_adapter = list__directionsWaypoint_adapter;
            }
            destinations = list__directionsWaypoint_adapter.read(jsonReader);
            break;
          }
          case "sources": {
            TypeAdapter<List<DirectionsWaypoint>> list__directionsWaypoint_adapter = this.list__directionsWaypoint_adapter;
            if (list__directionsWaypoint_adapter == null) {
              list__directionsWaypoint_adapter = (TypeAdapter<List<DirectionsWaypoint>>) gson.getAdapter(TypeToken.getParameterized(List.class, DirectionsWaypoint.class));
              this.list__directionsWaypoint_adapter = list__directionsWaypoint_adapter;
            }
            sources = list__directionsWaypoint_adapter.read(jsonReader);
            break;
          }
          case "durations": {
            TypeAdapter<List<Double[]>> list__array__double_adapter = this.list__array__double_adapter;
            if (list__array__double_adapter == null) {
              list__array__double_adapter = (TypeAdapter<List<Double[]>>) gson.getAdapter(TypeToken.getParameterized(List.class, Double[].class));
              this.list__array__double_adapter = list__array__double_adapter;
            }
            durations = list__array__double_adapter.read(jsonReader);
            break;
          }
          case "distances": {
            TypeAdapter<List<Double[]>> list__array__double_adapter = this.list__array__double_adapter;
            if (list__array__double_adapter == null) {
              list__array__double_adapter = (TypeAdapter<List<Double[]>>) gson.getAdapter(TypeToken.getParameterized(List.class, Double[].class));
              this.list__array__double_adapter = list__array__double_adapter;
            }
            distances = list__array__double_adapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped along with any nested arrays or objects, so extra fields in a
          // response do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Built only after endObject, so the reader is left just past this object for whatever
      // encloses it.
      return new AutoValue_DistanceResults(code, destinations, sources, durations, distances);
    }
  }

}
