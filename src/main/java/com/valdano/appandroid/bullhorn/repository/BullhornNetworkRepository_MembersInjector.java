/*
 * Sets the message and topic sync processor fields of a BullhornNetworkRepository through two
 * static setters. injectMembers assigns nothing, so an instance passed only to it keeps both
 * fields unset. Each setter must be called with its value.
 */
package com.valdano.appandroid.bullhorn.repository;

import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor;
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor;

import dagger.MembersInjector;

public final class BullhornNetworkRepository_MembersInjector implements MembersInjector<BullhornNetworkRepository> {
  @Override
  public void injectMembers(BullhornNetworkRepository instance) {
    // Members are set through the static inject methods.
  }

  public static void injectMessageSyncProcessor(BullhornNetworkRepository instance,
      MessageSyncProcessor messageSyncProcessor) {
    instance.messageSyncProcessor = messageSyncProcessor;
  }

  public static void injectTopicSyncProcessor(BullhornNetworkRepository instance,
      TopicSyncProcessor topicSyncProcessor) {
    instance.topicSyncProcessor = topicSyncProcessor;
  }
}
