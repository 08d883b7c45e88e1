/*
 * Sets a TopicRepository's BullhornTopicSyncManager field through a static setter. injectMembers
 * itself assigns nothing, so the field stays unset unless injectBullhornTopicSyncManager is called
 * with the manager.
 */
package com.valdano.appandroid.bullhorn.repository;

import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornTopicSyncManager;

import dagger.MembersInjector;

public final class TopicRepository_MembersInjector implements MembersInjector<TopicRepository> {
  @Override
  public void injectMembers(TopicRepository instance) {
    // Members are set through the static inject methods.
  }

  public static void injectBullhornTopicSyncManager(TopicRepository instance,
      BullhornTopicSyncManager bullhornTopicSyncManager) {
    instance.bullhornTopicSyncManager = bullhornTopicSyncManager;
  }
}
