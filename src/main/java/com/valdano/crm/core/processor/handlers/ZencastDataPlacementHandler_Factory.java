/*
 * Produces ZencastDataPlacementHandler objects from a single PlacementHandlerFactory provider,
 * which is resolved on each get() and passed to newInstance.
 */
package com.valdano.crm.core.processor.handlers;

import com.valdano.crm.core.placement.PlacementHandlerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastDataPlacementHandler_Factory implements Factory<ZencastDataPlacementHandler> {
  private final Provider<PlacementHandlerFactory> placementHandlerFactoryProvider;

  public ZencastDataPlacementHandler_Factory(
      Provider<PlacementHandlerFactory> placementHandlerFactoryProvider) {
    this.placementHandlerFactoryProvider = placementHandlerFactoryProvider;
  }

  /**
   * Each call fetches the placement handler factory again and builds a new handler, because
   * nothing is cached here.
   */
  @Override
  public ZencastDataPlacementHandler get() {
    return newInstance(placementHandlerFactoryProvider.get());
  }

  public static ZencastDataPlacementHandler_Factory create(
      Provider<PlacementHandlerFactory> placementHandlerFactoryProvider) {
    return new ZencastDataPlacementHandler_Factory(placementHandlerFactoryProvider);
  }

  /**
   * Lets a caller supply the PlacementHandlerFactory directly, without going through the provider.
   */
  public static ZencastDataPlacementHandler newInstance(
      PlacementHandlerFactory placementHandlerFactory) {
    return new ZencastDataPlacementHandler(placementHandlerFactory);
  }
}
