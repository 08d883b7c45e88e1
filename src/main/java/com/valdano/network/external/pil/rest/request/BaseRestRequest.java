/*
 * Abstract base for a REST request that holds a priority and a base URL. Each subclass implements
 * enqueue to run the call through the given RestClient, report results to the GranularCallback and
 * take the CancellationSignal into account.
 */
package com.valdano.network.external.pil.rest.request;

import com.valdano.network.external.pil.datarequest.CancellationSignal;
import com.valdano.network.external.datarequest.PriorityLevel;
import com.valdano.network.external.pil.rest.GranularCallback;
import com.valdano.network.external.pil.rest.RestClient;

public abstract class BaseRestRequest<T> {

    private PriorityLevel priorityLevel = PriorityLevel.PRIORITY_TYPE_NORMAL;

    public PriorityLevel getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(PriorityLevel priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    /**
     * Null until setBaseUrl is called, since no default is given.
     */
    protected String baseUrl;

    public BaseRestRequest() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public abstract void enqueue(RestClient restClient, GranularCallback<T> granularCallback, CancellationSignal signal);
}
