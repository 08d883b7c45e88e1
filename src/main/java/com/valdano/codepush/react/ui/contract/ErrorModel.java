package com.valdano.codepush.react.ui.contract;

import com.google.gson.annotations.SerializedName;

/**
 * {@link ErrorModel} is a class having fields which contains the associated error information.
 *
 */
public class ErrorModel {

    /**
     * Boxed Integer, so an absent code stays null instead of 0.
     */
    @SerializedName(value = "code")
    private Integer code;
    @SerializedName(value = "message")
    private String message;
}
