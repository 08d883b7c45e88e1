/*
 * Holds a singleton and a mutable list pairing the names "security" and "identifier" with
 * attribute groups wrapping a SecurityAttribute and a PackageNameAttribute.
 */
package com.valdano.guardianInternal;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class GuardianCompanion {
    private static int counterSeed;

    private static int counter = 1;

    @NotNull
    public static final GuardianCompanion instance = new GuardianCompanion();

    @NotNull
    public static List<Pair<String, AttributeGroup>> entries = CollectionsKt.mutableListOf(new Pair("security", new AttributeGroup(new SecurityAttribute())), new Pair("identifier", new AttributeGroup(new PackageNameAttribute())));

    static {
        // -2 - ~x equals x - 1, so with counterSeed at its default 0 this gives 47; counter
        // becomes 47 and, 47 being odd, the throw is not reached.
        int i = -2 - ~(counterSeed + 48);
        counter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }
}
