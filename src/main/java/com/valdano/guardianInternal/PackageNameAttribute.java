/*
 * Supplies a custom attribute under the key "pac" whose value is the host app's package name, read
 * from the context held by the AttributeProperty and wrapped as a JSON string primitive. getValue
 * packs itself, the property and the continuation into an array for computeValue, which returns
 * the primitive directly rather than suspending.
 */
package com.valdano.guardianInternal;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.valdano.guardian.sdk.attributes.AttributeProperty;
import com.valdano.guardian.sdk.attributes.CustomAttribute;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PackageNameAttribute extends CustomAttribute {
    private static int counterSeed = 1;
    private static int counter;

    public static Object computeValue(Object[] args, int i, int i1, int i2) {
        // args must hold this attribute, the property and the continuation at indexes 0 to 2, in
        // that order.
        PackageNameAttribute self = (PackageNameAttribute) args[0];
        AttributeProperty attribute = (AttributeProperty) args[1];
        Continuation continuation = (Continuation) args[2];
        JsonPrimitive primitive = new JsonPrimitive(attribute.getAppContext().getPackageName());
        // counterSeed stays 1, so this stores (1 + 109) % 128 = 110 on every call.
        counter = (counterSeed + 109) % 128;
        return primitive;
    }

    @Override
    @Nullable
    public final Object getValue(@NotNull AttributeProperty attribute, @NotNull Continuation<? super JsonElement> continuation) {
        return computeValue(new Object[]{this, attribute, continuation}, 794022432, -794022432,
                System.identityHashCode(this));
    }

    public PackageNameAttribute() {
        super("pac");
    }
}
