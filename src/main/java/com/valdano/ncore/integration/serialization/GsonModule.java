/*
 * Builds one process-wide Gson with custom adapters for KnNode, KnValueNode and
 * BaseHurdleResponse, plus whatever GsonIntegration registers, and hands it out lazily through
 * provideGson. The builder and the built Gson are static, so every GsonModule object returns the
 * same Gson once it exists.
 */
package com.valdano.ncore.integration.serialization;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdano.hurdle.model.BaseHurdleResponse;
import com.valdano.hurdle.model.HurdleResponseTypeAdapter;
import com.valdano.sdk.chimera.vault.adapters.KnNodeAdapter;
import com.valdano.sdk.chimera.vault.adapters.KnValueAdapter;
import com.valdano.sdk.chimera.vault.models.KnNode;
import com.valdano.sdk.chimera.vault.models.KnValueNode;

public class GsonModule implements GsonProvider {

    /*
     * Static so that it is shared by all instances of GsonModule.
     * */
    private static GsonBuilder gsonBuilder;

    private static Gson instance = null;

    /**
     * Starts a fresh builder on each call and overwrites the shared field, so the anchor
     * registration below works on the builder just created.
     */
    public static GsonBuilder provideGsonBuilder() {
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(KnNode.class, new KnNodeAdapter());
        gsonBuilder.registerTypeAdapter(KnValueNode.class, new KnValueAdapter());
        registerAnchorAdaptors();
        return gsonBuilder;
    }

    private static void registerAnchorAdaptors() {
        if (gsonBuilder != null) {
            GsonIntegration.INSTANCE.registerAdapters(gsonBuilder);
        }
    }

    /**
     * Creates the Gson on the first call only and returns the cached object afterwards; the hurdle
     * adapter is added here, not in provideGsonBuilder.
     */
    synchronized Gson getInstance() {
        if (instance == null) {
            Gson gson = provideGsonBuilder().registerTypeAdapter(BaseHurdleResponse.class, new HurdleResponseTypeAdapter()).create();
            instance = gson;
        }
        return instance;
    }

    @NonNull
    public Gson provideGson() {
        return getInstance();
    }

    public GsonProvider provideGsonProvider() {
        return this;
    }
}
