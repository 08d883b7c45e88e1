package com.valdano.android.nirvana.v2

import com.google.gson.Gson
import com.valdano.android.nirvana.v2.models.NirvanaTenant
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The tenant as the server sends it, read by Gson.
 */
class NirvanaTenantTest {

    @Test
    fun tenantJsonWithoutTokenFlag_stillRequiresToken() {
        val tenant = Gson().fromJson(
            """{"localizationTenantName":"shop","localizationMetaId":"meta-1","localizationIdentificationKey":"key-1"}""",
            NirvanaTenant::class.java
        )
        assertTrue(tenant.isTokenRequired)
    }
}
