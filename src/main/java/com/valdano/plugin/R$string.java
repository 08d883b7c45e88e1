/*
 * Exposes one mutable static int field used as the resource id of the choose_files string.
 */
package com.valdano.plugin;

public final class R$string {
    public static int choose_files = 2131886155;
}
