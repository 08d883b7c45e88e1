/*
 * Builds ZencastSilentPnConsumer objects for Dagger from five providers. The constructor or
 * create() stores the providers. Each get() pulls one value from every provider and passes them in
 * constructor order to newInstance(), which calls the consumer's constructor directly. Because
 * Provider objects are held rather than values, dependencies are resolved at each get() call, not
 * when the factory is built.
 */
package com.valdano.crm.core.datasource.silentsync;

import com.google.gson.Gson;
import com.valdano.crm.contract.PNDeliveryListener;
import com.valdano.crm.core.killswitch.ZencastKillSwitchProcessor;
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerViewDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastSilentPnConsumer_Factory implements Factory<ZencastSilentPnConsumer> {
  /**
   * All five provider fields are final and set only in the constructor. The class keeps no built
   * consumer, so each get() runs the consumer constructor again.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<ZencastKillSwitchProcessor> ksProcessorZencastProvider;

  private final Provider<NotificationDrawerPlacementDao> notificationDrawerPlacementDaoProvider;

  private final Provider<NotificationDrawerViewDao> notificationDrawerViewDaoProvider;

  private final Provider<PNDeliveryListener> pnDeliveryListenerProvider;

  public ZencastSilentPnConsumer_Factory(Provider<Gson> gsonProvider,
      Provider<ZencastKillSwitchProcessor> ksProcessorZencastProvider,
      Provider<NotificationDrawerPlacementDao> notificationDrawerPlacementDaoProvider,
      Provider<NotificationDrawerViewDao> notificationDrawerViewDaoProvider,
      Provider<PNDeliveryListener> pnDeliveryListenerProvider) {
    this.gsonProvider = gsonProvider;
    this.ksProcessorZencastProvider = ksProcessorZencastProvider;
    this.notificationDrawerPlacementDaoProvider = notificationDrawerPlacementDaoProvider;
    this.notificationDrawerViewDaoProvider = notificationDrawerViewDaoProvider;
    this.pnDeliveryListenerProvider = pnDeliveryListenerProvider;
  }

  @Override
  public ZencastSilentPnConsumer get() {
    // Asks each provider once per call, left to right. If a provider throws, construction stops
    // before any later provider is asked and no consumer is created.
    return newInstance(gsonProvider.get(), ksProcessorZencastProvider.get(), notificationDrawerPlacementDaoProvider.get(), notificationDrawerViewDaoProvider.get(), pnDeliveryListenerProvider.get());
  }

  /**
   * Static alternative to the constructor that returns a new factory wrapping the same five
   * providers.
   */
  public static ZencastSilentPnConsumer_Factory create(Provider<Gson> gsonProvider,
      Provider<ZencastKillSwitchProcessor> ksProcessorZencastProvider,
      Provider<NotificationDrawerPlacementDao> notificationDrawerPlacementDaoProvider,
      Provider<NotificationDrawerViewDao> notificationDrawerViewDaoProvider,
      Provider<PNDeliveryListener> pnDeliveryListenerProvider) {
    return new ZencastSilentPnConsumer_Factory(gsonProvider, ksProcessorZencastProvider, notificationDrawerPlacementDaoProvider, notificationDrawerViewDaoProvider, pnDeliveryListenerProvider);
  }

  public static ZencastSilentPnConsumer newInstance(Gson gson,
      ZencastKillSwitchProcessor ksProcessorZencast,
      NotificationDrawerPlacementDao notificationDrawerPlacementDao,
      NotificationDrawerViewDao notificationDrawerViewDao, PNDeliveryListener pnDeliveryListener) {
    // get() goes through this method, and callers that already hold the five values can use it
    // directly. It adds no null checks of its own.
    return new ZencastSilentPnConsumer(gson, ksProcessorZencast, notificationDrawerPlacementDao, notificationDrawerViewDao, pnDeliveryListener);
  }
}
