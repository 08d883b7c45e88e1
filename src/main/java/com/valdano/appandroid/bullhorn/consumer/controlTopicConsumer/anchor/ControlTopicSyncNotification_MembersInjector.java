/*
 * Sets the single BullhornSyncApiContract field of a ControlTopicSyncNotification. injectMembers
 * resolves the stored Provider eagerly, and the value is written through a static setter that the
 * component also calls directly.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor;

import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ControlTopicSyncNotification_MembersInjector implements MembersInjector<ControlTopicSyncNotification> {
  private final Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider;

  public ControlTopicSyncNotification_MembersInjector(
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider) {
    this.bullhornSyncApiContractProvider = bullhornSyncApiContractProvider;
  }

  @Override
  public void injectMembers(ControlTopicSyncNotification instance) {
    injectBullhornSyncApiContract(instance, bullhornSyncApiContractProvider.get());
  }

  public static void injectBullhornSyncApiContract(ControlTopicSyncNotification instance,
      BullhornSyncApiContract bullhornSyncApiContract) {
    // No null check, so a null argument leaves the field null.
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }
}
