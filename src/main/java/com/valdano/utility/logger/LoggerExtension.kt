package com.valdano.utility.logger

import android.util.Log
import androidx.core.util.Supplier
import com.valdano.cache.PhonePeCache
import kotlin.reflect.KClass


/**
 * This function returns [Logger] class object,
 * if class name is not provided then class name generated in run type.
 *
 * Example on usage
 * ```
 * val logger: Logger = getLogger(loggerFactoryClass = CustomLoggerFactory::class)
 * ```
 *
 * @param className Name of class where will be logger used
 * @param loggerFactorySupplier Supplier function which returns LoggerFactory class of any module
 * @param loggerFactoryClass LoggerFactory class
 */
fun <T : LoggerFactory> Any.getLogger(
    loggerFactoryClass: KClass<T>,
    loggerFactorySupplier: Supplier<T>? = null,
    className: String? = null
): Logger =
    PhonePeCache.getOrCreate(loggerFactoryClass) {
        // Without className, the receiver's simple class name is used, which is empty for
        // anonymous classes.
        loggerFactorySupplier?.get() ?: loggerFactoryClass.java.getDeclaredConstructor().newInstance()
    }.getLogger(className ?: this.javaClass.simpleName)

/**
 * Builds the tag as "[moduleName]tag", the same form LoggerDebugStrategy uses by default.
 */
fun debug(tag: String, moduleName: String, message: String) {
    Log.d("[$moduleName]$tag", message)
}

fun error(tag: String, moduleName: String, message: String) {
    Log.e("[$moduleName]$tag", message)
}
