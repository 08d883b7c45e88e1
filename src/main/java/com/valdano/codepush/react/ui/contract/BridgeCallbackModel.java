package com.valdano.codepush.react.ui.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Generic model which is used to send with all the bridge calls (JS to Native call).
 */
public class BridgeCallbackModel implements Parcelable {

    /**
     * JSON keys are "context" and "callback", independent of the Java field names.
     */
    @SerializedName(value = "context")
    private String context;
    @SerializedName(value = "callback")
    private String callback;

    /**
     * Creates an instance of BridgeCallbackModel
     * @param context contains the context passed along with the call
     * @param callback callback name to be invoked on JS
     */
    public BridgeCallbackModel(String context, String callback) {
        this.context = context;
        this.callback = callback;
    }

    public String getContext() {
        return context;
    }

    public String getCallback() {
        return callback;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor: context, then callback.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.context);
        parcel.writeString(this.callback);

    }

    /**
     * Parcelable unmarshalling looks this field up by the exact name CREATOR, so it must stay
     * public static.
     */
    public static final Creator<BridgeCallbackModel> CREATOR = new Creator<BridgeCallbackModel>(){

        @Override
        public BridgeCallbackModel createFromParcel(Parcel parcel) {
            return new BridgeCallbackModel(parcel);
        }

        @Override
        public BridgeCallbackModel[] newArray(int size) {
            return new BridgeCallbackModel[size];
        }
    };

    private BridgeCallbackModel(Parcel parcel) {
        this.context = parcel.readString();
        this.callback = parcel.readString();
    }
}
