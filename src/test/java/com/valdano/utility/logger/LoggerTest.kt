package com.valdano.utility.logger

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    private class PayLoggerFactory : LoggerFactory(isDebugBuild = true) {
        override val moduleName = "pay"
    }

    private object PayLog : LoggerProvider("pay")

    @Test
    fun debugBuildLogger_writesThroughDebugStrategyWithModuleTag() {
        val logger = PayLoggerFactory().getLogger("Home")
        logger.debug("opened")
        logger.error(IllegalStateException("broken"))

        val logs = ShadowLog.getLogsForTag("[pay]Home")
        assertEquals(listOf(Log.DEBUG to "opened", Log.ERROR to "broken"), logs.map { it.type to it.msg })
        assertEquals("broken", logs[1].throwable.message)
    }

    @Test
    fun getLogger_givesTheLoggerOfTheGivenFactory() {
        getLogger(PayLoggerFactory::class).debug("shown")
        assertEquals("shown", ShadowLog.getLogsForTag("[pay]LoggerTest").single().msg)
    }

    @Test
    fun loggerProvider_tagsLinesWithCallingClass() {
        PayLog.error("failed")
        assertEquals("failed", ShadowLog.getLogsForTag("[pay]LoggerTest").single().msg)
    }
}
