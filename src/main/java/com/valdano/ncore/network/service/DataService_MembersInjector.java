/*
 * Dagger members injector that fills the dependency fields of an existing DataService:
 * injectMembers takes a CoreConfig right away, wraps each of the other eight providers in a
 * memoizing Lazy, and assigns each one through a static inject method that writes the field
 * directly. The constructor and create take providers in a fixed order that must match the fields,
 * and the six interceptor providers share one type, so swapped arguments still compile and wire
 * the wrong interceptor.
 */
package com.valdano.ncore.network.service;

import com.google.gson.Gson;
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.networkclient.RequestManager;

import dagger.Lazy;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class DataService_MembersInjector implements MembersInjector<DataService> {
  /**
   * Resolved eagerly in injectMembers, unlike the other providers.
   */
  private final Provider<CoreConfig> coreConfigProvider;
  private final Provider<RequestManager> requestManagerProvider;
  private final Provider<Gson> gsonProvider;
  /**
   * Six providers of the same DataServiceInterceptor type, told apart only by field and argument
   * position.
   */
  private final Provider<DataServiceInterceptor> tokenInterceptorProvider;
  private final Provider<DataServiceInterceptor> mailboxInterceptorProvider;
  private final Provider<DataServiceInterceptor> networkCallAuthenticityInterceptorProvider;
  private final Provider<DataServiceInterceptor> requestEncryptionInterceptorProvider;
  private final Provider<DataServiceInterceptor> hurdleInterceptorProvider;
  private final Provider<DataServiceInterceptor> networkEventLoggerInterceptorProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public DataService_MembersInjector(Provider<CoreConfig> coreConfigProvider,
      Provider<RequestManager> requestManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<DataServiceInterceptor> tokenInterceptorProvider,
      Provider<DataServiceInterceptor> mailboxInterceptorProvider,
      Provider<DataServiceInterceptor> networkCallAuthenticityInterceptorProvider,
      Provider<DataServiceInterceptor> requestEncryptionInterceptorProvider,
      Provider<DataServiceInterceptor> hurdleInterceptorProvider,
      Provider<DataServiceInterceptor> networkEventLoggerInterceptorProvider) {
    this.coreConfigProvider = coreConfigProvider;
    this.requestManagerProvider = requestManagerProvider;
    this.gsonProvider = gsonProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.mailboxInterceptorProvider = mailboxInterceptorProvider;
    this.networkCallAuthenticityInterceptorProvider = networkCallAuthenticityInterceptorProvider;
    this.requestEncryptionInterceptorProvider = requestEncryptionInterceptorProvider;
    this.hurdleInterceptorProvider = hurdleInterceptorProvider;
    this.networkEventLoggerInterceptorProvider = networkEventLoggerInterceptorProvider;
  }

  /**
   * Static entry point used in place of the constructor; arguments are forwarded one to one in the
   * same order.
   */
  public static MembersInjector<DataService> create(Provider<CoreConfig> coreConfigProvider,
      Provider<RequestManager> requestManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<DataServiceInterceptor> tokenInterceptorProvider,
      Provider<DataServiceInterceptor> mailboxInterceptorProvider,
      Provider<DataServiceInterceptor> networkCallAuthenticityInterceptorProvider,
      Provider<DataServiceInterceptor> requestEncryptionInterceptorProvider,
      Provider<DataServiceInterceptor> hurdleInterceptorProvider,
      Provider<DataServiceInterceptor> networkEventLoggerInterceptorProvider) {
    return new DataService_MembersInjector(coreConfigProvider, requestManagerProvider, gsonProvider, tokenInterceptorProvider, mailboxInterceptorProvider, networkCallAuthenticityInterceptorProvider, requestEncryptionInterceptorProvider, hurdleInterceptorProvider, networkEventLoggerInterceptorProvider);
  }

  @Override
  public void injectMembers(DataService instance) {
    // CoreConfig is fetched now, so its provider runs during injection and any failure there shows
    // up here.
    injectCoreConfig(instance, coreConfigProvider.get());
    // DoubleCheck.lazy defers the provider call until the first Lazy.get() and returns the same
    // object on later gets; each injectMembers call builds new Lazy wrappers, so two DataService
    // instances memoize separately even if the underlying provider is unscoped.
    injectRequestManager(instance, DoubleCheck.lazy(requestManagerProvider));
    injectGson(instance, DoubleCheck.lazy(gsonProvider));
    injectTokenInterceptor(instance, DoubleCheck.lazy(tokenInterceptorProvider));
    injectMailboxInterceptor(instance, DoubleCheck.lazy(mailboxInterceptorProvider));
    injectNetworkCallAuthenticityInterceptor(instance, DoubleCheck.lazy(networkCallAuthenticityInterceptorProvider));
    injectRequestEncryptionInterceptor(instance, DoubleCheck.lazy(requestEncryptionInterceptorProvider));
    injectHurdleInterceptor(instance, DoubleCheck.lazy(hurdleInterceptorProvider));
    // No order between these assignments matters, since each writes a distinct field and none of
    // the lazy providers is invoked yet.
    injectNetworkEventLoggerInterceptor(instance, DoubleCheck.lazy(networkEventLoggerInterceptorProvider));
  }

  /**
   * Each static setter overwrites one DataService field without a null check, so a later call
   * replaces whatever was injected before.
   */
  public static void injectCoreConfig(DataService instance, CoreConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }

  public static void injectRequestManager(DataService instance,
      Lazy<RequestManager> requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectGson(DataService instance, Lazy<Gson> gson) {
    instance.gson = gson;
  }

  public static void injectTokenInterceptor(DataService instance,
      Lazy<DataServiceInterceptor> tokenInterceptor) {
    instance.tokenInterceptor = tokenInterceptor;
  }

  public static void injectMailboxInterceptor(DataService instance,
      Lazy<DataServiceInterceptor> mailboxInterceptor) {
    instance.mailboxInterceptor = mailboxInterceptor;
  }

  public static void injectNetworkCallAuthenticityInterceptor(DataService instance,
      Lazy<DataServiceInterceptor> networkCallAuthenticityInterceptor) {
    instance.networkCallAuthenticityInterceptor = networkCallAuthenticityInterceptor;
  }

  public static void injectRequestEncryptionInterceptor(DataService instance,
      Lazy<DataServiceInterceptor> requestEncryptionInterceptor) {
    instance.requestEncryptionInterceptor = requestEncryptionInterceptor;
  }

  public static void injectHurdleInterceptor(DataService instance,
      Lazy<DataServiceInterceptor> hurdleInterceptor) {
    instance.hurdleInterceptor = hurdleInterceptor;
  }

  public static void injectNetworkEventLoggerInterceptor(DataService instance,
      Lazy<DataServiceInterceptor> networkEventLoggerInterceptor) {
    instance.networkEventLoggerInterceptor = networkEventLoggerInterceptor;
  }
}
