/*
 * Sets five fields of a BullhornLoginStateManager: the topic, message and control-topic
 * repositories, a BullhornConfig and a subscriber contract. injectMembers assigns none of them, so
 * a caller must invoke each static setter it needs. Each setter writes a single field with no null
 * check, so they can run in any order.
 */
package com.valdano.appandroid.bullhorn.sessoin;

import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.MembersInjector;

public final class BullhornLoginStateManager_MembersInjector implements MembersInjector<BullhornLoginStateManager> {
  @Override
  public void injectMembers(BullhornLoginStateManager instance) {
    // Members are set through the static inject methods.
  }

  public static void injectTopicRepository(BullhornLoginStateManager instance,
      TopicRepository topicRepository) {
    instance.topicRepository = topicRepository;
  }

  public static void injectMessageRepository(BullhornLoginStateManager instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  /**
   * Writes controlTOpiRepository. This name must match the field declared in
   * BullhornLoginStateManager exactly, so renaming it there needs the same change here.
   */
  public static void injectControlTOpiRepository(BullhornLoginStateManager instance,
      ControlTopicRepository controlTOpiRepository) {
    instance.controlTOpiRepository = controlTOpiRepository;
  }

  public static void injectBullhornConfig(BullhornLoginStateManager instance,
      BullhornConfig bullhornConfig) {
    instance.bullhornConfig = bullhornConfig;
  }

  public static void injectBullhornSubscriber(BullhornLoginStateManager instance,
      BullhornSubscriberContract bullhornSubscriber) {
    instance.bullhornSubscriber = bullhornSubscriber;
  }
}
