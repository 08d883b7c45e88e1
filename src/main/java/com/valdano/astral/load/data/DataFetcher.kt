/*
 * Declares one suspending call that produces a value of the fetched type.
 */
package com.valdano.astral.load.data

interface DataFetcher<T> {

    suspend fun fetchData(): T
}
