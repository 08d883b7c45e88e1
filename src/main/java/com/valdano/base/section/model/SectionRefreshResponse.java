/*
 * Holds a success flag and the JSON "data" payload as a BaseResult, plus a loading-state string
 * that starts as "LOADING".
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.rules.result.BaseResult;

import java.io.Serializable;

public class SectionRefreshResponse implements Serializable {

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private BaseResult baseResult;

    /**
     * Has no annotation, so Gson fills it from a "loadingState" key by its field name and
     * otherwise leaves "LOADING".
     */
    private String loadingState = "LOADING";
    public SectionRefreshResponse() {
    }

    public String getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(String loadingState) {
        this.loadingState = loadingState;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public BaseResult getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(BaseResult baseResult) {
        this.baseResult = baseResult;
    }
}
