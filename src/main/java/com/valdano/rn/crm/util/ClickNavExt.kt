/*
 * Gson helpers that parse a click-navigation JSON object, read one redirection parameter by key,
 * and convert the model to the legacy Nav form.
 */
package com.valdano.rn.crm.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valdano.rn.crm.model.ClickNav
import com.valdano.rn.crm.model.legacy.Nav

fun JsonObject.toClickNavModel(gson: Gson): ClickNav? =
    gson.fromJson(this, ClickNav::class.java)

/**
 * Returns the first matching redirection entry's value as a string, or null when params,
 * redirection, data or the key is missing.
 */
fun ClickNav.getRedirectionParam(key: String) =
    params?.redirection?.data?.firstOrNull { it.key == key }?.value?.asString

fun ClickNav.toLegacyNav(): Nav=
    Nav(this.key, buildMap {
        // Redirection entries are spread at the top level; for duplicate keys the last one wins.
        params?.redirection?.data?.map { it.key to it.value }?.toMap()?.let { putAll(it) }
        // Action entries are nested under "action", overwriting any top-level redirection key of
        // that name.
        params?.actionRedirection?.data?.map { it.key to it.value }?.toMap()?.let { put("action", it) }
    })
