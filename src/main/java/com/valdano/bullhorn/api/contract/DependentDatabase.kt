/*
 * Supplies a list of database names.
 */
package com.valdano.bullhorn.api.contract

interface DependentDatabase {
    fun getDatabaseNameList(): List<String>
}
