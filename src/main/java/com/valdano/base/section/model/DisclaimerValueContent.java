package com.valdano.base.section.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a disclaimer entry: its text and the links its spans open, in order.
 */
public class DisclaimerValueContent implements Serializable {
    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "urls")
    private List<String> urls;

    public String getText() {
        return text;
    }

    public List<String> getUrls() {
        return urls;
    }
}
