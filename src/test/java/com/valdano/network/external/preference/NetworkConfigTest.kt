package com.valdano.network.external.preference

import android.content.Context
import com.valdano.network.external.pil.preference.NetworkConfig as PilNetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkConfigTest {

    @Test
    fun readAndWriteTimeouts_comeFromTheirOwnKeys() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("network_config", Context.MODE_PRIVATE).edit()
            .putInt("read_timeout", 10).putInt("write_timeout", 20).commit()

        val config = NetworkConfig(context)
        val pilConfig = PilNetworkConfig(context)
        assertEquals(listOf(10, 20), listOf(config.readTimeout, config.writeTimeout))
        assertEquals(listOf(10, 20), listOf(pilConfig.readTimeout, pilConfig.writeTimeout))
    }
}
