/*
 * Fills the five dependency fields of a BullhornSyncAnchor from providers handed in at
 * construction. injectMembers pulls one value from each provider and assigns it through the
 * matching static method, which writes the field directly. The component in this document calls
 * those static methods too, supplying its own values instead of going through injectMembers.
 */
package com.valdano.appandroid.bullhorn.anchor;

import com.valdano.appandroid.bullhorn.cleanUp.BullhornStorageCleanUp;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.ncore.api.anchor.CoreManifest;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BullhornSyncAnchor_MembersInjector implements MembersInjector<BullhornSyncAnchor> {
  // Each provider is held, not resolved, so a value is fetched only when injectMembers runs.
  private final Provider<TopicRepository> providerTopicRepositoryProvider;

  private final Provider<MessageRepository> provideMessageRepositoryProvider;

  private final Provider<BullhornSyncApiContract> providerBullhornSyncApiContractProvider;

  private final Provider<BullhornStorageCleanUp> provideBullhornStorageCleanUpProvider;

  private final Provider<CoreManifest> phonePeManifestProvider;

  // Stores the providers without calling them; the same providers serve every later injection.
  public BullhornSyncAnchor_MembersInjector(Provider<TopicRepository> providerTopicRepositoryProvider,
      Provider<MessageRepository> provideMessageRepositoryProvider,
      Provider<BullhornSyncApiContract> providerBullhornSyncApiContractProvider,
      Provider<BullhornStorageCleanUp> provideBullhornStorageCleanUpProvider,
      Provider<CoreManifest> phonePeManifestProvider) {
    this.providerTopicRepositoryProvider = providerTopicRepositoryProvider;
    this.provideMessageRepositoryProvider = provideMessageRepositoryProvider;
    this.providerBullhornSyncApiContractProvider = providerBullhornSyncApiContractProvider;
    this.provideBullhornStorageCleanUpProvider = provideBullhornStorageCleanUpProvider;
    this.phonePeManifestProvider = phonePeManifestProvider;
  }

  @Override
  public void injectMembers(BullhornSyncAnchor instance) {
    // Calls get once per provider on each injection, in field order. Whether two injections see
    // the same object depends on how each provider was built, not on this class.
    injectTopicRepository(instance, providerTopicRepositoryProvider.get());
    injectMessageRepository(instance, provideMessageRepositoryProvider.get());
    injectBullhornSyncApiContract(instance, providerBullhornSyncApiContractProvider.get());
    injectBullhornStorageCleanUp(instance, provideBullhornStorageCleanUpProvider.get());
    injectPhonePeManifest(instance, phonePeManifestProvider.get());
  }

  // Writes the field directly, so the anchor's field must be visible from this package; no null
  // check is made, so a null argument leaves the field null.
  public static void injectTopicRepository(BullhornSyncAnchor instance, TopicRepository topicRepository) {
    instance.topicRepository = topicRepository;
  }

  public static void injectMessageRepository(BullhornSyncAnchor instance, MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectBullhornSyncApiContract(BullhornSyncAnchor instance, BullhornSyncApiContract bullhornSyncApiContract) {
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }

  public static void injectBullhornStorageCleanUp(BullhornSyncAnchor instance, BullhornStorageCleanUp bullhornStorageCleanUp) {
    instance.bullhornStorageCleanUp = bullhornStorageCleanUp;
  }

  // Like the other setters it overwrites any value already in the field, so injecting the same
  // anchor twice replaces all five references.
  public static void injectPhonePeManifest(BullhornSyncAnchor instance, CoreManifest phonePeManifest) {
    instance.phonePeManifest = phonePeManifest;
  }
}
