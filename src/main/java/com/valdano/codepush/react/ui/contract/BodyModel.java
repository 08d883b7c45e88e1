package com.valdano.codepush.react.ui.contract;

import com.google.gson.annotations.SerializedName;

/**
 * {@link BodyModel} is a class having fields which are associated to body of the javascript bridge call
 * which will be passed along with {@link BridgeCallbackModel}
 *
 * @param <T> denotes generically passing a data as class object which needs to be sent in body of javascript bridge
 */
public class BodyModel<T> {

    /**
     * Serialized under the JSON key "data". Gson drops the key by default when data is null.
     */
    @SerializedName(value = "data")
    private T data;

    public BodyModel(T data) {
        this.data = data;
    }
}
