/*
 * Passes each get() on to CRMCoreModule.providesBullhornTopicApi so the topic API contract can be
 * injected. The result is never stored here.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.bullhorn.api.contract.TopicApiContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesBullhornTopicApiFactory implements Factory<TopicApiContract> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesBullhornTopicApiFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public TopicApiContract get() {
    return providesBullhornTopicApi(module);
  }

  /**
   * Can be called without an instance of this class. A null result from the module raises a
   * NullPointerException.
   */
  public static TopicApiContract providesBullhornTopicApi(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesBullhornTopicApi());
  }
}
