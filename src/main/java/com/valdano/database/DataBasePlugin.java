/*
 * Keeps the Android Context and Gson passed at construction, plus a state number starting at -1,
 * in an ILegacyUpgradeCallback implementation.
 */
package com.valdano.database;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.business.depository.ILegacyUpgradeCallback;

public class DataBasePlugin implements ILegacyUpgradeCallback {

    private Context mContext;
    private Gson gson;

    private int currentDBState = -1;
    private String keyStorePassword = "YOUR_KEYSTORE_PASSWORD";

    public DataBasePlugin(Context pContext, Gson gson) {
        this.mContext = pContext;
        this.gson = gson;
    }
}
