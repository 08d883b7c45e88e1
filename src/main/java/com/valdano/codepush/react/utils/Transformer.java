/*
 * Recursively converts React Native ReadableMap and ReadableArray values into org.json JSONObject
 * and JSONArray, handling each of the six ReadableType cases. The two methods call each other for
 * nested maps and arrays, and the class holds no state.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.valdano.cache.ISingletonObject;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class Transformer implements ISingletonObject {
    public Transformer(@NonNull MicroAppObjectFactory microAppObjectFactory) {
    }

    public JSONObject toJSONObject(ReadableMap readableMap) {
        JSONObject jsonObject = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);

            try {

                switch (type) {
                    case Boolean: {
                        jsonObject.put(key, readableMap.getBoolean(key));
                        break;
                    }
                    case Number: {
                        // Every number is read as a double, so an integer 3 is stored as 3.0. A
                        // NaN or infinite value makes put throw, and the key is dropped.
                        jsonObject.put(key, readableMap.getDouble(key));
                        break;
                    }
                    case String: {
                        jsonObject.put(key, readableMap.getString(key));
                        break;
                    }
                    case Map: {
                        // The nested call handles its own failures, so a bad inner key loses only
                        // itself, not the whole sub-map.
                        jsonObject.put(key, toJSONObject(readableMap.getMap(key)));
                        break;
                    }
                    case Array: {
                        jsonObject.put(key, toJSONArray(readableMap.getArray(key)));
                        break;
                    }
                    case Null: {
                        // In org.json, putting a null value removes the key, so keys that are null
                        // in JS are absent from the result rather than present as null.
                        jsonObject.put(key, null);
                        break;
                    }
                }
            } catch (Exception e) {
                // this to make sure error in any single key will result in silent ignore of that
                // key value pair
            }
        }

        return jsonObject;
    }

    /**
     * Each element is written at its own index i instead of being appended, so positions match the
     * source array.
     */
    public JSONArray toJSONArray(ReadableArray readableArray) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType type = readableArray.getType(i);

            try {

                switch (type) {
                    case Boolean: {
                        jsonArray.put(i, readableArray.getBoolean(i));
                        break;
                    }
                    case Number: {
                        // Follows the same double rule as toJSONObject.
                        jsonArray.put(i, readableArray.getDouble(i));
                        break;
                    }
                    case String: {
                        jsonArray.put(i, readableArray.getString(i));
                        break;
                    }
                    case Map: {
                        jsonArray.put(i, toJSONObject(readableArray.getMap(i)));
                        break;
                    }
                    case Array: {
                        jsonArray.put(i, toJSONArray(readableArray.getArray(i)));
                        break;
                    }
                    case Null: {
                        // Unlike in the map case, a null element keeps its slot in the array.
                        jsonArray.put(i, null);
                        break;
                    }
                }
            } catch (Exception e) {
                // this to make sure error in any single index will result in silent ignore of that
                // key value pair
            }
        }

        return jsonArray;
    }
}
