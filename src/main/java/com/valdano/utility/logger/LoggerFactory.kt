/*
 * Builds Logger instances for a module and picks the strategy from the isDebugBuild flag. In debug
 * builds each getLogger call makes a new Logger with a per-class debug strategy. Otherwise, both
 * the Logger and the silent release strategy come from the shared cache.
 */
package com.valdano.utility.logger

import com.valdano.cache.ISingletonObject
import com.valdano.cache.PhonePeCache

abstract class LoggerFactory(
    private val isDebugBuild: Boolean = false,
    private val phonePeCache: PhonePeCache = PhonePeCache
) : ISingletonObject {

    protected abstract val moduleName: String

    private fun getDebugLoggerStrategy(className: String): ILoggerStrategy =
        LoggerDebugStrategy(className, moduleName)

    private fun getReleaseLoggerStrategy(): ILoggerStrategy =
        phonePeCache.getOrCreate(LoggerReleaseStrategy::class.java) {
            LoggerReleaseStrategy(moduleName)
        }

    fun getLogger(clazz: Class<*>): Logger {
        return getLogger(clazz.simpleName)
    }

    /**
     * Release mode caches under a constant key that ignores className, so only the first caller's
     * class name reaches the strategy.
     */
    fun getLogger(className: String): Logger =
        if (isDebugBuild) {
            Logger(getLoggerStrategy(className))
        } else {
            // a single cached logger is shared in release builds
            phonePeCache.getOrCreate(5) {
                Logger(getLoggerStrategy(className))
            }
        }


    private fun getLoggerStrategy(className: String): ILoggerStrategy {
        return if (isDebugBuild) {
            getDebugLoggerStrategy(className)
        } else {
            getReleaseLoggerStrategy()
        }
    }
}
