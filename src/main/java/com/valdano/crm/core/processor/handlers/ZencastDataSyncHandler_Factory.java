/*
 * Builds ZencastDataSyncHandler objects from four providers: the Android context, Gson, a
 * ZencastSilentPnConsumer and a PNDeliveryListener. They are held unresolved until get(), which
 * fetches all four and passes them in this order through newInstance to the handler constructor.
 */
package com.valdano.crm.core.processor.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.crm.contract.PNDeliveryListener;
import com.valdano.crm.core.datasource.silentsync.ZencastSilentPnConsumer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastDataSyncHandler_Factory implements Factory<ZencastDataSyncHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ZencastSilentPnConsumer> zencastSilentPnConsumerProvider;

  private final Provider<PNDeliveryListener> pnDeliveryListenerProvider;

  /**
   * Providers are stored exactly as given. A null one only surfaces as a NullPointerException when
   * get() calls it.
   */
  public ZencastDataSyncHandler_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<ZencastSilentPnConsumer> zencastSilentPnConsumerProvider,
      Provider<PNDeliveryListener> pnDeliveryListenerProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.zencastSilentPnConsumerProvider = zencastSilentPnConsumerProvider;
    this.pnDeliveryListenerProvider = pnDeliveryListenerProvider;
  }

  /**
   * Arguments are resolved left to right, context first and listener last. A provider that throws
   * stops the later ones from being asked, and each successful call yields a new handler.
   */
  @Override
  public ZencastDataSyncHandler get() {
    return newInstance(contextProvider.get(), gsonProvider.get(), zencastSilentPnConsumerProvider.get(), pnDeliveryListenerProvider.get());
  }

  /**
   * Only wraps the four providers, so no dependency is fetched until get().
   */
  public static ZencastDataSyncHandler_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<ZencastSilentPnConsumer> zencastSilentPnConsumerProvider,
      Provider<PNDeliveryListener> pnDeliveryListenerProvider) {
    return new ZencastDataSyncHandler_Factory(contextProvider, gsonProvider, zencastSilentPnConsumerProvider, pnDeliveryListenerProvider);
  }

  /**
   * Construction path for callers that already hold the four dependencies, bypassing every
   * provider.
   */
  public static ZencastDataSyncHandler newInstance(Context context, Gson gson,
      ZencastSilentPnConsumer zencastSilentPnConsumer, PNDeliveryListener pnDeliveryListener) {
    return new ZencastDataSyncHandler(context, gson, zencastSilentPnConsumer, pnDeliveryListener);
  }
}
