/*
 * Assembles ZencastDataDBHandler instances from eleven providers: the Android context, Gson, the
 * CRM message DAO, four message converters for source, destination, properties and meta, a network
 * contract, an analytics contract, an analytics helper and app info. The constructor only stores
 * the providers. get() resolves each one and passes the results to newInstance, which calls the
 * handler constructor with the same eleven values in the same order. The converter providers come
 * from the converter factories below, each of which in turn wraps a Gson provider.
 */
package com.valdano.crm.core.processor.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.contract.InfoProvider;
import com.valdano.crm.core.ZencastKnAnalyticsHelper;
import com.valdano.crm.core.serialize.db.MessageDestinationConverter;
import com.valdano.crm.core.serialize.db.MessageMetaConverter;
import com.valdano.crm.core.serialize.db.MessagePropertiesConverter;
import com.valdano.crm.core.serialize.db.MessageSourceConverter;
import com.valdano.crm.db.dao.CRMMessageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastDataDBHandler_Factory implements Factory<ZencastDataDBHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CRMMessageDao> cmrMsgDaoProvider;

  /**
   * The four converters are separate types, so each needs its own provider. Their order here
   * matches their slots in the handler constructor.
   */
  private final Provider<MessageSourceConverter> msgSourceConverterProvider;

  private final Provider<MessageDestinationConverter> msgDestinationConverterProvider;

  private final Provider<MessagePropertiesConverter> msgPropertiesConverterProvider;

  private final Provider<MessageMetaConverter> msgMetaConverterProvider;

  private final Provider<CRMNetworkContract> crmNetworkContractProvider;

  private final Provider<AnalyticsManagerContract> analyticsContractProvider;

  private final Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider;

  /**
   * Supplies the nested AppInfo type of InfoProvider, which is passed as the handler's last
   * argument.
   */
  private final Provider<InfoProvider.AppInfo> appInfoProvider;

  /**
   * Providers are stored without a null check. A null provider is accepted here and only fails
   * with a NullPointerException once get() calls it.
   */
  public ZencastDataDBHandler_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<CRMMessageDao> cmrMsgDaoProvider, Provider<MessageSourceConverter> msgSourceConverterProvider,
      Provider<MessageDestinationConverter> msgDestinationConverterProvider,
      Provider<MessagePropertiesConverter> msgPropertiesConverterProvider,
      Provider<MessageMetaConverter> msgMetaConverterProvider,
      Provider<CRMNetworkContract> crmNetworkContractProvider,
      Provider<AnalyticsManagerContract> analyticsContractProvider,
      Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider,
      Provider<InfoProvider.AppInfo> appInfoProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.cmrMsgDaoProvider = cmrMsgDaoProvider;
    this.msgSourceConverterProvider = msgSourceConverterProvider;
    this.msgDestinationConverterProvider = msgDestinationConverterProvider;
    this.msgPropertiesConverterProvider = msgPropertiesConverterProvider;
    this.msgMetaConverterProvider = msgMetaConverterProvider;
    this.crmNetworkContractProvider = crmNetworkContractProvider;
    this.analyticsContractProvider = analyticsContractProvider;
    this.zencastKnAnalyticsHelperProvider = zencastKnAnalyticsHelperProvider;
    this.appInfoProvider = appInfoProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in field order, context
   * first and app info last. If any provider throws, the ones after it are never resolved and no
   * handler is built. Every call creates a new handler because nothing is cached here.
   */
  @Override
  public ZencastDataDBHandler get() {
    return newInstance(contextProvider.get(), gsonProvider.get(), cmrMsgDaoProvider.get(), msgSourceConverterProvider.get(), msgDestinationConverterProvider.get(), msgPropertiesConverterProvider.get(), msgMetaConverterProvider.get(), crmNetworkContractProvider.get(), analyticsContractProvider.get(), zencastKnAnalyticsHelperProvider.get(), appInfoProvider.get());
  }

  /**
   * Static entry point that is equivalent to the constructor; nothing is resolved until get()
   * runs.
   */
  public static ZencastDataDBHandler_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<CRMMessageDao> cmrMsgDaoProvider,
      Provider<MessageSourceConverter> msgSourceConverterProvider,
      Provider<MessageDestinationConverter> msgDestinationConverterProvider,
      Provider<MessagePropertiesConverter> msgPropertiesConverterProvider,
      Provider<MessageMetaConverter> msgMetaConverterProvider,
      Provider<CRMNetworkContract> crmNetworkContractProvider,
      Provider<AnalyticsManagerContract> analyticsContractProvider,
      Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider,
      Provider<InfoProvider.AppInfo> appInfoProvider) {
    return new ZencastDataDBHandler_Factory(contextProvider, gsonProvider, cmrMsgDaoProvider, msgSourceConverterProvider, msgDestinationConverterProvider, msgPropertiesConverterProvider, msgMetaConverterProvider, crmNetworkContractProvider, analyticsContractProvider, zencastKnAnalyticsHelperProvider, appInfoProvider);
  }

  /**
   * Direct construction path for callers that already hold all eleven dependencies. Adding a
   * dependency to the handler means extending this signature, create, the constructor, the fields
   * and get() together.
   */
  public static ZencastDataDBHandler newInstance(Context context, Gson gson, CRMMessageDao cmrMsgDao,
      MessageSourceConverter msgSourceConverter, MessageDestinationConverter msgDestinationConverter,
      MessagePropertiesConverter msgPropertiesConverter, MessageMetaConverter msgMetaConverter,
      CRMNetworkContract crmNetworkContract, AnalyticsManagerContract analyticsContract,
      ZencastKnAnalyticsHelper zencastKnAnalyticsHelper, InfoProvider.AppInfo appInfo) {
    return new ZencastDataDBHandler(context, gson, cmrMsgDao, msgSourceConverter, msgDestinationConverter, msgPropertiesConverter, msgMetaConverter, crmNetworkContract, analyticsContract, zencastKnAnalyticsHelper, appInfo);
  }
}
