/*
 * Reaches into the tenant cache through reflection on the private singletonCache field of
 * CacheBase, and removes eight entries from it. Each entry is keyed by the fully qualified class
 * name of the type being dropped.
 */
package com.daltavia.codepush

import android.content.Context
import com.valdano.android.nirvana.v2.Config
import com.valdano.android.nirvana.v2.FileUtils
import com.valdano.android.nirvana.v2.MicroAppInstaller
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.android.nirvana.v2.repositories.SamsaraRepository
import com.valdano.android.nirvana.v2.workflows.CleanInstallWorkflow
import com.valdano.android.nirvana.v2.workflows.GarbageCollectorWorkflow
import com.valdano.android.nirvana.v2.workflows.WorkflowFacade
import com.valdano.cache.CacheBase
import com.valdano.cache.ISingletonObject
import com.valdano.cache.PhonePeCache
import com.valdano.cache.org.discovery.api.OrgApiProvider

// Drops the cached Nirvana singletons from the tenant cache through reflection
object NirvanaTempUtil {

    fun clearCachedFromPhonePeCache(context: Context) {
        // The cast is only checked as a Map at runtime because of type erasure. A missing field
        // makes getDeclaredField throw NoSuchFieldException, and nothing here catches it.
        @Suppress("UNCHECKED_CAST")
        val sCacheField =
            CacheBase::class.java.getDeclaredField("singletonCache").apply { isAccessible = true }
                .get(PhonePeCache.getTenantCache("PHONEPE", OrgApiProvider(context)))
                .let { it as MutableMap<String, ISingletonObject> }.apply {
                    // Removing a key that is absent does nothing, so this call is harmless when
                    // none of these types has been cached yet.
                    remove(Config::class.java.name)
                    remove(PackageManager::class.java.name)
                    remove(FileUtils::class.java.name)
                    remove(CleanInstallWorkflow::class.java.name)
                    remove(GarbageCollectorWorkflow::class.java.name)
                    remove(WorkflowFacade::class.java.name)
                    remove(MicroAppInstaller::class.java.name)
                    remove(SamsaraRepository::class.java.name)
                }
    }
}
