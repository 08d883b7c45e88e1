/*
 * Holds one analytics record under a grouping key: a map of custom dimensions, a creation time, a
 * last-updated time and two flags, each serialized under the Gson name given on the field. Every
 * method that reads or changes the dimension map first recreates it if it is null, then locks on
 * the instance and on the map itself, so concurrent callers see whole updates. Cloning gives the
 * copy its own dimension map.
 */
package com.valdano.plugin.framework.plugins;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsInfo implements Serializable, Cloneable {
    /**
     * Not final, so that clone can swap in a separate map and validateNullDimens can replace a
     * null one.
     */
    private @SerializedName("customDimens")
    HashMap<String, Object> customDimens;
    private @SerializedName("groupingKey")
    final String groupingKey;
    private @SerializedName("startTimeStamp")
    final Long startTimeStamp;
    private @SerializedName("lastTimeStamp")
    Long lastTimeStamp;
    private @SerializedName("isFirstTime")
    boolean isFirstTime;
    private @SerializedName("isTransactionalEvent")
    boolean isTransactionalEvent;

    /**
     * Start and last timestamps begin at the same millisecond; a new record counts as first-time
     * and not transactional.
     */
    public AnalyticsInfo(String groupingKey) {
        customDimens = new HashMap<>();
        this.groupingKey = groupingKey;
        startTimeStamp = System.currentTimeMillis();
        lastTimeStamp = startTimeStamp;
        isFirstTime = true;
        isTransactionalEvent = false;
    }

    public void setLastTimeStamp(Long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public String getGroupingKey() {
        return groupingKey;
    }

    /**
     * @param key : key for custom dimension
     * @param value : value for custom dimension
     */
    public synchronized void addDimen(String key, Object value) {
        // The null check has to run before synchronized (customDimens), because locking on a null
        // reference throws NullPointerException.
        validateNullDimens();
        synchronized (customDimens) {
            customDimens.put(key, value);
        }
    }

    /**
     * Replaces every existing entry with the given ones, keeping null keys and values; the map
     * argument must not be null.
     */
    public synchronized void setCustomDimens(Map<String, Object> map) {
        validateNullDimens();
        synchronized (customDimens) {
            customDimens.clear();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                customDimens.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private void validateNullDimens() {
        if (customDimens == null) {
            customDimens = new HashMap<>();
        }
    }

    /**
     * Merges rather than replaces: entries with a null key or value are skipped, and a null map
     * changes nothing. Example: adding {a=1, b=null} to {b=2} gives {a=1, b=2}.
     */
    public synchronized void addCustomDimens(Map<String, Object> map) {
        validateNullDimens();
        if (map != null) {
            synchronized (customDimens) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        customDimens.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Returns a new shallow map, so callers can iterate it without holding either lock; the values
     * themselves are shared with this record.
     */
    public synchronized HashMap<String, Object> getCustomDimensCopy() {
        HashMap<String, Object> map = new HashMap<>();
        validateNullDimens();
        synchronized (customDimens) {
            for (Map.Entry<String, Object> entry : customDimens.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return "AnalyticsInfo{" +
                "startTimeStamp=" + startTimeStamp +
                ", lastTimeStamp=" + lastTimeStamp +
                ", groupingKey='" + groupingKey + '\'' +
                ", customDimens=" + customDimens +
                ", isFirstTime=" + isFirstTime +
                ", isTransactionalEvent=" + isTransactionalEvent +
                '}';
    }

    public synchronized boolean isFirstTime() {
        return isFirstTime;
    }

    public synchronized void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public Long getStartTimeStamp() {
        return startTimeStamp;
    }

    public Long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public boolean isTransactionalEvent() {
        return isTransactionalEvent;
    }

    public void setIsTransactionalEvent(boolean transactionalEvent) {
        isTransactionalEvent = transactionalEvent;
    }

    @Override
    public AnalyticsInfo clone() throws CloneNotSupportedException {
        // super.clone shares every field, so the dimension map is replaced with a copy to keep
        // edits to the clone out of the original.
        AnalyticsInfo clones = (AnalyticsInfo) super.clone();
        clones.customDimens = getCustomDimensCopy();
        return clones;
    }

    /**
     * Always false for this class.
     */
    public boolean isKNEvent() {
        return false;
    }
}
