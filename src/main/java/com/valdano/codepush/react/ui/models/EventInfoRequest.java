package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Request class for Event info bridge
 */
public class EventInfoRequest extends BaseWebAppRequest {

    /**
     * Name of the event to be tracked
     */
    @SerializedName("name")
    private String name;

    /**
     * Meta map to be tracked
     */
    @SerializedName("metadata")
    private HashMap<String, Object> meta;

    public String getName() {
        return name;
    }

    public Map<String, Object> getMeta() {
        // A missing "metadata" key yields a fresh empty map that is not stored. Writes to it are
        // lost.
        return meta == null ? new HashMap<>() : meta;
    }
}
