/*
 * Lets the registry create a fresh ModelLoader on each lookup.
 */
package com.valdano.astral.load.model

interface ModelLoaderFactory<T, Y> {

    fun build(): ModelLoader<T, Y>
}
