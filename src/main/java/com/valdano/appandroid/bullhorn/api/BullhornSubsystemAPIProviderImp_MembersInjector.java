/*
 * Fills the seven dependency fields of a BullhornSubsystemAPIProviderImp with Lazy wrappers rather
 * than ready objects, so injection itself builds none of the dependencies. The constructor stores
 * one Provider per field. injectMembers wraps each Provider in DoubleCheck.lazy and passes it to
 * the matching static setter, which writes the field directly. Code that already holds a Lazy can
 * also call those static setters one field at a time, without constructing this injector.
 */
package com.valdano.appandroid.bullhorn.api;

import com.valdano.appandroid.bullhorn.api.imp.BullhornResetSyncApiImp;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.contract.BullhornSyncPollingApiContract;
import com.valdano.bullhorn.api.contract.MessageProviderApiContract;
import com.valdano.bullhorn.api.contract.TopicApiContract;
import com.valdano.bullhorn.api.contract.UploadMessageApiContact;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class BullhornSubsystemAPIProviderImp_MembersInjector implements MembersInjector<BullhornSubsystemAPIProviderImp> {
  private final Provider<MessageProviderApiContract> messageProviderApiContractProvider;

  private final Provider<UploadMessageApiContact> uploadMessageApiContractProvider;

  private final Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider;

  private final Provider<BullhornSyncPollingApiContract> bullhornSyncPollingApiContractProvider;

  private final Provider<BullhornResetSyncApiImp> bullhornResetSyncApiImpProvider;

  private final Provider<TopicApiContract> topicApiContractProvider;

  private final Provider<BullhornSubscriberContract> bullhornSubscriberContractProvider;

  /**
   * Each provider is kept for the injector's lifetime and is wrapped anew on every injectMembers
   * call.
   */
  public BullhornSubsystemAPIProviderImp_MembersInjector(
      Provider<MessageProviderApiContract> messageProviderApiContractProvider,
      Provider<UploadMessageApiContact> uploadMessageApiContractProvider,
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider,
      Provider<BullhornSyncPollingApiContract> bullhornSyncPollingApiContractProvider,
      Provider<BullhornResetSyncApiImp> bullhornResetSyncApiImpProvider,
      Provider<TopicApiContract> topicApiContractProvider,
      Provider<BullhornSubscriberContract> bullhornSubscriberContractProvider) {
    this.messageProviderApiContractProvider = messageProviderApiContractProvider;
    this.uploadMessageApiContractProvider = uploadMessageApiContractProvider;
    this.bullhornSyncApiContractProvider = bullhornSyncApiContractProvider;
    this.bullhornSyncPollingApiContractProvider = bullhornSyncPollingApiContractProvider;
    this.bullhornResetSyncApiImpProvider = bullhornResetSyncApiImpProvider;
    this.topicApiContractProvider = topicApiContractProvider;
    this.bullhornSubscriberContractProvider = bullhornSubscriberContractProvider;
  }

  @Override
  public void injectMembers(BullhornSubsystemAPIProviderImp instance) {
    // Each call builds new Lazy objects. A provider is first called when that field's get() is
    // first used, and the same Lazy then returns that object on later calls. Two instances
    // injected by this injector hold separate Lazy objects, so whether they share a dependency
    // depends on whether the provider itself caches.
    injectMessageProviderApiContract(instance, DoubleCheck.lazy(messageProviderApiContractProvider));
    injectUploadMessageApiContract(instance, DoubleCheck.lazy(uploadMessageApiContractProvider));
    injectBullhornSyncApiContract(instance, DoubleCheck.lazy(bullhornSyncApiContractProvider));
    injectBullhornSyncPollingApiContract(instance, DoubleCheck.lazy(bullhornSyncPollingApiContractProvider));
    injectBullhornResetSyncApiImp(instance, DoubleCheck.lazy(bullhornResetSyncApiImpProvider));
    injectTopicApiContract(instance, DoubleCheck.lazy(topicApiContractProvider));
    // The order of these seven lines has no effect, since nothing is resolved until some field's
    // get() is called.
    injectBullhornSubscriberContract(instance, DoubleCheck.lazy(bullhornSubscriberContractProvider));
  }

  /**
   * Writes the field directly, so the field has to be visible from this package. There is no null
   * check, so a null argument leaves the field null, and a second call replaces the earlier Lazy.
   */
  public static void injectMessageProviderApiContract(
      BullhornSubsystemAPIProviderImp instance,
      Lazy<MessageProviderApiContract> messageProviderApiContract) {
    instance.messageProviderApiContract = messageProviderApiContract;
  }

  public static void injectUploadMessageApiContract(
      BullhornSubsystemAPIProviderImp instance,
      Lazy<UploadMessageApiContact> uploadMessageApiContract) {
    instance.uploadMessageApiContract = uploadMessageApiContract;
  }

  public static void injectBullhornSyncApiContract(
      BullhornSubsystemAPIProviderImp instance,
      Lazy<BullhornSyncApiContract> bullhornSyncApiContract) {
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }

  public static void injectBullhornSyncPollingApiContract(
      BullhornSubsystemAPIProviderImp instance,
      Lazy<BullhornSyncPollingApiContract> bullhornSyncPollingApiContract) {
    instance.bullhornSyncPollingApiContract = bullhornSyncPollingApiContract;
  }

  /**
   * Unlike the other six setters, this one takes a Lazy of the concrete BullhornResetSyncApiImp
   * rather than a contract interface, so the bound provider has to produce that exact class.
   */
  public static void injectBullhornResetSyncApiImp(BullhornSubsystemAPIProviderImp instance,
      Lazy<BullhornResetSyncApiImp> bullhornResetSyncApiImp) {
    instance.bullhornResetSyncApiImp = bullhornResetSyncApiImp;
  }

  public static void injectTopicApiContract(BullhornSubsystemAPIProviderImp instance,
      Lazy<TopicApiContract> topicApiContract) {
    instance.topicApiContract = topicApiContract;
  }

  public static void injectBullhornSubscriberContract(
      BullhornSubsystemAPIProviderImp instance,
      Lazy<BullhornSubscriberContract> bullhornSubscriberContract) {
    instance.bullhornSubscriberContract = bullhornSubscriberContract;
  }
}
