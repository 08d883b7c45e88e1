/*
 * Populates six fields of an already built CRMBullhornDataDownloader: the sync, message-provider
 * and topic API contracts, the BullhornToZencastDataProcessor, the topic sync pointer DAO and a
 * Gson. The constructor keeps one provider per field, and injectMembers resolves each provider
 * once and assigns the value through a matching static setter. The static setters can also be
 * called on their own to set a single field. Unlike the receiver's injector, values are resolved
 * eagerly, so every dependency is created at injection time rather than on first use.
 */
package com.valdano.crm.core.datasource.bullhorn;

import com.google.gson.Gson;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.contract.MessageProviderApiContract;
import com.valdano.bullhorn.api.contract.TopicApiContract;
import com.valdano.crm.core.processor.BullhornToZencastDataProcessor;
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CRMBullhornDataDownloader_MembersInjector implements MembersInjector<CRMBullhornDataDownloader> {
  private final Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider;

  private final Provider<MessageProviderApiContract> messageProviderApiContractProvider;

  private final Provider<TopicApiContract> topicApiContractProvider;

  private final Provider<BullhornToZencastDataProcessor> dataProcessorProvider;

  private final Provider<CRMTopicSyncPointersDao> crmSyncPointerDaoProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Parameter order must match create; all six types are distinct, so mixing up two arguments
   * fails at compile time.
   */
  public CRMBullhornDataDownloader_MembersInjector(
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider,
      Provider<MessageProviderApiContract> messageProviderApiContractProvider,
      Provider<TopicApiContract> topicApiContractProvider,
      Provider<BullhornToZencastDataProcessor> dataProcessorProvider,
      Provider<CRMTopicSyncPointersDao> crmSyncPointerDaoProvider,
      Provider<Gson> gsonProvider) {
    this.bullhornSyncApiContractProvider = bullhornSyncApiContractProvider;
    this.messageProviderApiContractProvider = messageProviderApiContractProvider;
    this.topicApiContractProvider = topicApiContractProvider;
    this.dataProcessorProvider = dataProcessorProvider;
    this.crmSyncPointerDaoProvider = crmSyncPointerDaoProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<CRMBullhornDataDownloader> create(
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider,
      Provider<MessageProviderApiContract> messageProviderApiContractProvider,
      Provider<TopicApiContract> topicApiContractProvider,
      Provider<BullhornToZencastDataProcessor> dataProcessorProvider,
      Provider<CRMTopicSyncPointersDao> crmSyncPointerDaoProvider,
      Provider<Gson> gsonProvider) {
    return new CRMBullhornDataDownloader_MembersInjector(bullhornSyncApiContractProvider, messageProviderApiContractProvider, topicApiContractProvider, dataProcessorProvider, crmSyncPointerDaoProvider, gsonProvider);
  }

  @Override
  public void injectMembers(CRMBullhornDataDownloader instance) {
    // Each provider is called immediately in this fixed order. An exception from any one of them
    // stops injection, and the fields after it keep whatever they held before.
    injectBullhornSyncApiContract(instance, bullhornSyncApiContractProvider.get());
    injectMessageProviderApiContract(instance, messageProviderApiContractProvider.get());
    injectTopicApiContract(instance, topicApiContractProvider.get());
    injectDataProcessor(instance, dataProcessorProvider.get());
    injectCrmSyncPointerDao(instance, crmSyncPointerDaoProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Writes the field directly, which needs it to be non-private and visible in this package; the
   * same holds for each setter below.
   */
  public static void injectBullhornSyncApiContract(CRMBullhornDataDownloader instance,
      BullhornSyncApiContract bullhornSyncApiContract) {
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }

  public static void injectMessageProviderApiContract(CRMBullhornDataDownloader instance,
      MessageProviderApiContract messageProviderApiContract) {
    instance.messageProviderApiContract = messageProviderApiContract;
  }

  public static void injectTopicApiContract(CRMBullhornDataDownloader instance,
      TopicApiContract topicApiContract) {
    instance.topicApiContract = topicApiContract;
  }

  public static void injectDataProcessor(CRMBullhornDataDownloader instance,
      BullhornToZencastDataProcessor dataProcessor) {
    instance.dataProcessor = dataProcessor;
  }

  public static void injectCrmSyncPointerDao(CRMBullhornDataDownloader instance,
      CRMTopicSyncPointersDao crmSyncPointerDao) {
    instance.crmSyncPointerDao = crmSyncPointerDao;
  }

  /**
   * Overwrites any Gson already held by the instance; calling injectMembers twice simply replaces
   * all six references.
   */
  public static void injectGson(CRMBullhornDataDownloader instance, Gson gson) {
    instance.gson = gson;
  }
}
