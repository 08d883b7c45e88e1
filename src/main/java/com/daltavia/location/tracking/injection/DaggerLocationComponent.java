/*
 * Wires a LocationRepository into a LocationAlarmReceiver from the objects a LocationModule
 * supplies. The Builder must be given a module before build(), and the resulting component keeps
 * that module for every later lookup. Each inject call builds a fresh LocationRepository and
 * LocationHelper, and asks the module again for the context, DAO and core config. The network
 * service is the exception: it is fetched through a DoubleCheck-wrapped SwitchingProvider, so it
 * is created on first use and then shared by every repository this component builds.
 */
package com.daltavia.location.tracking.injection;

import com.daltavia.alarmManager.LocationAlarmReceiver;
import com.daltavia.alarmManager.LocationAlarmReceiver_MembersInjector;
import com.daltavia.location.tracking.LocationHelper;
import com.daltavia.location.tracking.datasource.network.LocationNetworkService;
import com.daltavia.location.tracking.datasource.repository.LocationRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerLocationComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LocationModule locationModule;

        private Builder() {
        }

        public Builder locationModule(LocationModule locationModule) {
            // A null module is rejected here straight away, rather than later at build().
            this.locationModule = Preconditions.checkNotNull(locationModule);
            return this;
        }

        public LocationComponent build() {
            // Throws IllegalStateException when locationModule() was never called, so a component
            // never exists without its module.
            Preconditions.checkBuilderRequirement(locationModule, LocationModule.class);
            return new LocationComponentImpl(locationModule);
        }
    }

    private static final class LocationComponentImpl implements LocationComponent {
        /**
         * Self-reference handed to each SwitchingProvider, which reads locationModule through it.
         */
        private final LocationComponentImpl locationComponentImpl = this;

        private final LocationModule locationModule;

        /**
         * Assigned once in initialize; get() creates the network service on its first call and
         * returns that same instance afterwards.
         */
        private Provider<LocationNetworkService> providesLocationNetworkServiceProvider;

        private LocationComponentImpl(LocationModule locationModuleParam) {
            this.locationModule = locationModuleParam;
            initialize(locationModuleParam);

        }

        @SuppressWarnings("unchecked")
        private void initialize(final LocationModule locationModuleParam) {
            // DoubleCheck caches the first result of SwitchingProvider id 0, so the module's
            // network-service method runs at most once per component.
            this.providesLocationNetworkServiceProvider =
                    DoubleCheck.provider(new SwitchingProvider<LocationNetworkService>(locationComponentImpl, 0));
        }

        @Override
        public void inject(LocationAlarmReceiver locationAlarmReceiver) {
            injectLocationAlarmReceiver(locationAlarmReceiver);
        }

        private LocationAlarmReceiver injectLocationAlarmReceiver(LocationAlarmReceiver instance) {
            // Each receiver gets its own new repository; only the network service inside it is
            // shared.
            LocationAlarmReceiver_MembersInjector.injectLocationRepository(instance, locationRepository());
            return instance;
        }

        private LocationRepository locationRepository() {
            // Arguments follow the LocationRepository constructor order: context, network service,
            // DAO, helper, config. The context is requested from the module twice per injection,
            // once here and once inside locationHelper().
            return new LocationRepository(LocationModule_ProvideContextFactory.provideContext(locationModule),
                    providesLocationNetworkServiceProvider.get(),
                    LocationModule_ProvidesLocationDaoFactory.providesLocationDao(locationModule),
                    locationHelper(),
                    LocationModule_ProvideCoreConfigFactory.provideCoreConfig(locationModule));
        }

        private LocationHelper locationHelper() {
            return new LocationHelper(LocationModule_ProvideContextFactory.provideContext(locationModule));
        }

        /**
         * Maps an integer id to one binding. Id 0 yields the network service, and no other id is
         * defined.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final LocationComponentImpl locationComponentImpl;
            private final int id;

            SwitchingProvider(LocationComponentImpl locationComponentImpl, int id) {
                this.locationComponentImpl = locationComponentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T)
                                LocationModule_ProvidesLocationNetworkServiceFactory.providesLocationNetworkService(locationComponentImpl.locationModule);
                    default:
                        // Reached only if an id other than 0 is ever passed in.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
