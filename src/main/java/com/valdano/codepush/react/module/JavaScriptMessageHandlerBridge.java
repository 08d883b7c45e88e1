/*
 * Pairs native callers with JavaScript replies. registerListener stores a consumer under a fresh
 * UUID, and the caller hands that id to JavaScript. processResponse, exposed to React Native as
 * JavaScriptMessageHandler, looks the id up and feeds the converted reply to that consumer. Both
 * methods use the one SafeMapper taken in the constructor.
 */
package com.valdano.codepush.react.module;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.plugin.framework.utils.SafeMapper;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class JavaScriptMessageHandlerBridge extends ReactContextBaseJavaModule {
    public static final String NAME = "JavaScriptMessageHandler";

    private final SafeMapper<String, Consumer<JSONObject>> safeMapper;
    private final MicroAppObjectFactory microAppObjectFactory;

    public JavaScriptMessageHandlerBridge(@NonNull ReactApplicationContext reactContext, @NonNull final MicroAppObjectFactory microAppObjectFactory){
        super(reactContext);
        // getSafeMapper builds a new mapper on each call, so this single stored instance is what
        // links registrations to later responses.
        safeMapper = microAppObjectFactory.getSafeMapper();
        this.microAppObjectFactory = microAppObjectFactory;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Blocks the JavaScript caller until it returns. An unknown request id is silently ignored,
     * and the empty string is returned in every case.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String processResponse(@NotNull String requestId, @NotNull final ReadableMap responseMap) {
        final Consumer<JSONObject> consumer = safeMapper.get(requestId);
        if (consumer != null) {
            consumer.accept(microAppObjectFactory.getTransformer().toJSONObject(responseMap));
        }
        return "";
    }

    public String registerListener(@NotNull final Consumer<JSONObject> responseConsumer) {
        String randomUUID = microAppObjectFactory.getRandomUuid();
        // The third argument is a no-op callback; only the id and consumer matter here.
        safeMapper.addAndProceed(randomUUID, responseConsumer, (String s) -> {
        });
        return randomUUID;
    }
}
