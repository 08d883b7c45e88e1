package com.valdano.android.nirvana.v2

import android.content.res.AssetManager
import com.google.gson.Gson
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * Reads the JSON file the app ships at assetsRelativePath as the given type; null when the app
 * ships no such file or it does not parse.
 */
fun <T> loadFile(assetManager: AssetManager, assetsRelativePath: String, type: Type, gson: Gson): T? {
    return try {
        InputStreamReader(assetManager.open(assetsRelativePath)).use { gson.fromJson<T>(it, type) }
    } catch (e: Exception) {
        null
    }
}

/**
 * Copies the asset folder at sourceRelativePath, with everything under it, to
 * targetAbsolutePath; false when a file could not be copied.
 */
fun copyDirectoryRecursively(assetManager: AssetManager, sourceRelativePath: String, targetAbsolutePath: String): Boolean {
    return try {
        val children = assetManager.list(sourceRelativePath).orEmpty()
        if (children.isEmpty()) {
            // a file: asset folders always have children
            val target = File(targetAbsolutePath)
            target.parentFile?.mkdirs()
            assetManager.open(sourceRelativePath).use { input -> target.outputStream().use { input.copyTo(it) } }
        } else {
            File(targetAbsolutePath).mkdirs()
            for (child in children) {
                if (!copyDirectoryRecursively(assetManager, "$sourceRelativePath/$child", File(targetAbsolutePath, child).absolutePath)) {
                    return false
                }
            }
        }
        true
    } catch (e: Exception) {
        false
    }
}
