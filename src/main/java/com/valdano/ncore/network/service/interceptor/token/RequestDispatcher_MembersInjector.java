/*
 * Dagger members injector that sets a RequestDispatcher's config and request pipeline fields from
 * their providers. injectMembers sets config first, then the pipeline, and the static methods let
 * generated code set one field alone.
 */
package com.valdano.ncore.network.service.interceptor.token;

import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.base.datarequest.DataRequest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestDispatcher_MembersInjector implements MembersInjector<RequestDispatcher> {
  private final Provider<CoreConfig> configProvider;
  private final Provider<SynchronisedPipeline<DataRequest>> requestPipelineProvider;

  public RequestDispatcher_MembersInjector(Provider<CoreConfig> configProvider,
      Provider<SynchronisedPipeline<DataRequest>> requestPipelineProvider) {
    this.configProvider = configProvider;
    this.requestPipelineProvider = requestPipelineProvider;
  }

  @Override
  public void injectMembers(RequestDispatcher instance) {
    // Each provider.get() runs once per injection, so whether instances are shared depends on the
    // provider's scope.
    injectConfig(instance, configProvider.get());
    injectRequestPipeline(instance, requestPipelineProvider.get());
  }

  public static void injectConfig(RequestDispatcher instance, CoreConfig config) {
    // Direct field assignment requires the target field to be visible to this package.
    instance.config = config;
  }

  public static void injectRequestPipeline(RequestDispatcher instance,
      SynchronisedPipeline<DataRequest> requestPipeline) {
    instance.requestPipeline = requestPipeline;
  }
}
