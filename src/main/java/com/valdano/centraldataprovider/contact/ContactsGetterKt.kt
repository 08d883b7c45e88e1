@file:JvmName("ContactsGetterKt")

package com.valdano.centraldataprovider.contact

import android.database.Cursor

/**
 * Null for a null column or any failure, such as index -1.
 */
fun Cursor.tryGetInt(index: Int): Int? = kotlin.runCatching {
    if(!isNull(index)){
        getInt(index)
    } else {
        null
    }
}.getOrNull()
