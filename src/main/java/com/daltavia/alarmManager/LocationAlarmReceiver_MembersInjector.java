/*
 * Fills the locationRepository field of a LocationAlarmReceiver that already exists, as a Dagger
 * members injector. injectMembers takes one instance from the stored provider on each call and
 * passes it to the static injectLocationRepository, which does the field assignment.
 */
package com.daltavia.alarmManager;

import com.daltavia.location.tracking.datasource.repository.LocationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LocationAlarmReceiver_MembersInjector implements MembersInjector<LocationAlarmReceiver> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public LocationAlarmReceiver_MembersInjector(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public void injectMembers(LocationAlarmReceiver instance) {
    injectLocationRepository(instance, locationRepositoryProvider.get());
  }

  // Assigns the field directly, so the receiver's field must be non-private and visible from this
  // package.
  public static void injectLocationRepository(LocationAlarmReceiver instance,
      LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }
}
