/*
 * Builds ZencastDataProcessor objects through Dagger's Factory interface from three providers, one
 * each for the DB, sync and placement handlers. The providers are only stored until get() resolves
 * them and hands the results to newInstance.
 */
package com.valdano.crm.core.processor;

import com.valdano.crm.core.processor.handlers.ZencastDataDBHandler;
import com.valdano.crm.core.processor.handlers.ZencastDataPlacementHandler;
import com.valdano.crm.core.processor.handlers.ZencastDataSyncHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastDataProcessor_Factory implements Factory<ZencastDataProcessor> {
  private final Provider<ZencastDataDBHandler> messageDbHandlerProvider;

  private final Provider<ZencastDataSyncHandler> syncHandlerProvider;

  private final Provider<ZencastDataPlacementHandler> placementHandlerProvider;

  public ZencastDataProcessor_Factory(Provider<ZencastDataDBHandler> messageDbHandlerProvider,
      Provider<ZencastDataSyncHandler> syncHandlerProvider,
      Provider<ZencastDataPlacementHandler> placementHandlerProvider) {
    this.messageDbHandlerProvider = messageDbHandlerProvider;
    this.syncHandlerProvider = syncHandlerProvider;
    this.placementHandlerProvider = placementHandlerProvider;
  }

  /**
   * Each call asks all three providers again, in DB, sync, placement order, and constructs a fresh
   * processor, since the factory keeps no instance.
   */
  @Override
  public ZencastDataProcessor get() {
    return newInstance(messageDbHandlerProvider.get(), syncHandlerProvider.get(), placementHandlerProvider.get());
  }

  /**
   * Only wraps the providers, so creating the factory builds no handlers.
   */
  public static ZencastDataProcessor_Factory create(Provider<ZencastDataDBHandler> messageDbHandlerProvider,
      Provider<ZencastDataSyncHandler> syncHandlerProvider,
      Provider<ZencastDataPlacementHandler> placementHandlerProvider) {
    return new ZencastDataProcessor_Factory(messageDbHandlerProvider, syncHandlerProvider, placementHandlerProvider);
  }

  /**
   * Skips the providers and passes ready handlers straight to the processor constructor.
   */
  public static ZencastDataProcessor newInstance(ZencastDataDBHandler messageDbHandler,
      ZencastDataSyncHandler syncHandler, ZencastDataPlacementHandler placementHandler) {
    return new ZencastDataProcessor(messageDbHandler, syncHandler, placementHandler);
  }
}
