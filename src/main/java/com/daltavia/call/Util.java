/*
 * Turns a React Native ReadableMap into a plain String-to-String HashMap by walking its keys. It
 * keeps only entries whose type is String, so the result is always a new mutable map, empty when
 * there is nothing to copy.
 */
package com.daltavia.call;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;

public class Util {

    public static HashMap<String, String> convertReadableMapToHashMap(ReadableMap readableMap) {
        HashMap<String, String> map = new HashMap<>();

        // A null input gives back an empty map, not null, so callers can use the result without
        // checking it.
        if (readableMap == null) {
                return map;
            }

            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType readableType = readableMap.getType(key);

                // Only string values are copied; all other types are skipped.
                switch (readableType) {
                    case String:
                        // For example, {"id": "42", "count": 3, "tag": null} becomes {"id": "42"},
                        // because the number and the Null-typed entry are both skipped.
                        map.put(key, readableMap.getString(key));
                        break;
                    default:
                }
            }

        return map;
    }
}
