/*
 * Supplies common header values. The merchant id is read from the app-private "networkPreferences"
 * SharedPreferences file, and the platform type is a fixed string.
 */
package com.valdano.network.external.pil.rest;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class HeaderHolder implements IHeaderHolder{
    private SharedPreferences mSharedPreferences;

    public HeaderHolder(Context context) {
        // The preferences file is opened once, here. Every later read goes through this handle.
        mSharedPreferences = context.getSharedPreferences("networkPreferences", Context.MODE_PRIVATE);
    }

    @Override
    public String getMerchantId() {
        // Empty until a value is stored under this key.
        return mSharedPreferences.getString("key_header_merchant_id", "");
    }

    @Override
    public String getPlatformType() {
        return "Android";
    }
}
