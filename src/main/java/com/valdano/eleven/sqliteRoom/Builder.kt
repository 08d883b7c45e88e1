/*
 * Produces HookOptions from two nullable SQL strings. Instances come only from the companion
 * builder(), and build() passes both fields through as they stand.
 */
package com.valdano.eleven.sqliteRoom

class Builder private constructor() {
    private var postKeySql: String? = null
    private var preKeySql: String? = null

    fun build(): HookOptions {
        return HookOptions(
            preKeySql = preKeySql,
            postKeySql = postKeySql
        )
    }

    companion object {
        fun builder(): Builder {
            return Builder()
        }
    }
}
