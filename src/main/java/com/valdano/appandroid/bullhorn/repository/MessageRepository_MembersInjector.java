/*
 * Sets a MessageRepository's BullhornSyncApiContract field through a static setter. injectMembers
 * leaves the instance unchanged, so the field is assigned only when injectBullhornSyncApiContract
 * is called.
 */
package com.valdano.appandroid.bullhorn.repository;

import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;

import dagger.MembersInjector;

public final class MessageRepository_MembersInjector implements MembersInjector<MessageRepository> {
  @Override
  public void injectMembers(MessageRepository instance) {
    // Members are set through the static inject methods.
  }

  public static void injectBullhornSyncApiContract(MessageRepository instance,
      BullhornSyncApiContract bullhornSyncApiContract) {
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }
}
