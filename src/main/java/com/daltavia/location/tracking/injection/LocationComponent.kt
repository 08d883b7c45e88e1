package com.daltavia.location.tracking.injection

import android.content.Context
import com.daltavia.alarmManager.LocationAlarmReceiver
import dagger.Component
import javax.inject.Singleton

/**
 * Injects the location ping alarm; one LocationNetworkService per component, the rest built per
 * injection (see DaggerLocationComponent).
 */
@Singleton
@Component(modules = [LocationModule::class])
interface LocationComponent {
    fun inject(locationAlarmReceiver: LocationAlarmReceiver)

    /**
     * Each call yields an independent component, so nothing is cached across calls.
     */
    object Initializer {
        fun init(context: Context): LocationComponent {
            return DaggerLocationComponent
                .builder()
                .locationModule(LocationModule(context))
                .build()
        }
    }
}
