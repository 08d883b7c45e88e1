package com.valdano.ncore.network.service;

import com.google.gson.Gson;
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.networkclient.RequestManager;

import dagger.Lazy;
import dagger.MembersInjector;

/**
 * Each method writes straight to a DataService field, so those fields cannot be private.
 */
public final class DataService_MembersInjector implements MembersInjector<DataService> {

  /**
   * CoreConfig is injected directly, while every other dependency arrives wrapped in Lazy.
   */
  public static void injectCoreConfig(DataService instance, CoreConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }

  /**
   * Lazy defers creating the dependency until its first get().
   */
  public static void injectRequestManager(DataService instance,
      Lazy<RequestManager> requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectGson(DataService instance, Lazy<Gson> gson) {
    instance.gson = gson;
  }

  /**
   * All five interceptors share the DataServiceInterceptor type. Only the method used tells them
   * apart, so swapping two calls wires the wrong interceptor into a field.
   */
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
