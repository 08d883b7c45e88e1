/*
 * Holds what every REST request subclass shares: a stored callback, a priority and a base URL. The
 * subclass does the sending in enqueue; getValidHeader is a static helper for cleaning header
 * values.
 */
package com.valdano.network.external.rest.request;

import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.datarequest.PriorityLevel;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.RestClient;

public abstract class BaseRestRequest<T> {
    private GranularCallback<T> callback;
    /**
     * Requests that never call setPriorityLevel keep normal priority.
     */
    private PriorityLevel priorityLevel = PriorityLevel.PRIORITY_TYPE_NORMAL;
    protected String baseUrl;

    public void setCallback(GranularCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Returns null until setCallback has run.
     */
    protected GranularCallback<T> getCallBack() {
        return callback;
    }

    public abstract void enqueue(RestClient client, GranularCallback<T> callback, CancellationSignal cancellationSignal);

    public PriorityLevel getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(PriorityLevel priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Strips every non-ASCII character from the header value; returns null for null or empty input.
     */
    protected static String getValidHeader(String headerValue) {
        if (headerValue == null || headerValue.equals("")) {
            return null;
        } else {
            // Each UTF-16 char above 0x7F is dropped, so "café" becomes "caf"; a value made only
            // of such chars becomes "" rather than null.
            return headerValue.replaceAll("[^\\x00-\\x7F]", "");
        }

    }
}
