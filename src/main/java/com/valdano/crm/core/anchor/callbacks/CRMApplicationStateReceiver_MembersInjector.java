/*
 * Fills CRMApplicationStateReceiver's fcmRegistrationHelper field after construction. It wraps the
 * FcmRegistrationHelper provider in a lazy holder, so the helper is created only when the receiver
 * first asks for it.
 */
package com.valdano.crm.core.anchor.callbacks;

import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CRMApplicationStateReceiver_MembersInjector implements MembersInjector<CRMApplicationStateReceiver> {
  private final Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider;

  public CRMApplicationStateReceiver_MembersInjector(
      Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider) {
    this.fcmRegistrationHelperProvider = fcmRegistrationHelperProvider;
  }

  public static MembersInjector<CRMApplicationStateReceiver> create(
      Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider) {
    return new CRMApplicationStateReceiver_MembersInjector(fcmRegistrationHelperProvider);
  }

  @Override
  public void injectMembers(CRMApplicationStateReceiver instance) {
    // DoubleCheck.lazy caches the first value it obtains, so repeated get calls on this field
    // return the same helper for this receiver. A new Lazy is made for each injected receiver.
    injectFcmRegistrationHelper(instance, DoubleCheck.lazy(fcmRegistrationHelperProvider));
  }

  public static void injectFcmRegistrationHelper(CRMApplicationStateReceiver instance,
      Lazy<FcmRegistrationHelper> fcmRegistrationHelper) {
    instance.fcmRegistrationHelper = fcmRegistrationHelper;
  }
}
