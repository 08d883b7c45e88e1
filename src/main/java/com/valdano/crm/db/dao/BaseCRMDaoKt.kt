/*
 * Builds a comma-separated, quoted SQL list for raw IN clauses. For example, [a, null, O'K] gives
 * 'a', 'O''K', and a null list gives an empty string.
 */
@file:JvmName("BaseCRMDaoKt")

package com.valdano.crm.db.dao

import com.valdano.crm.db.SQLEscape

fun List<String?>?.joinToStringRawQuery(): String {
    return this?.let {
        buildList {
            it.forEach {
                if(it != null) {
                    add(SQLEscape.escapeString(it))
                }
            }
        }.joinToString (separator = ", ")
    } ?: ""
}
