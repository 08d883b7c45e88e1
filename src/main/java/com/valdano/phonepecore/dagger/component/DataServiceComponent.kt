/*
 * Builds the Dagger component that injects a DataService: Initializer first gets the core
 * singleton component for the context, then hands it and a new DataServiceModule to the generated
 * builder.
 */
package com.valdano.phonepecore.dagger.component

import android.content.Context
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.ncore.network.service.DataService
import com.valdano.phonepecore.dagger.module.DataServiceModule

interface DataServiceComponent {

    fun inject(dataService: DataService)

    object Initializer {

        private var coreSingletonComponent: CoreSingletonComponent? = null

        fun init(context: Context): DataServiceComponent {
            // Each init call rebuilds the core component and overwrites the stored reference.
            coreSingletonComponent = CoreSingletonComponent.Initializer.init(context)
            return DaggerDataServiceComponent.builder()
                .dataServiceModule(DataServiceModule(context))
                .coreSingletonComponent(coreSingletonComponent)
                .build()
        }
    }
}
