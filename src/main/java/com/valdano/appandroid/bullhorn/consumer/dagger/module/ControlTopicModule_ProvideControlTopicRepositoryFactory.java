/*
 * Lets Dagger obtain a ControlTopicRepository by calling provideControlTopicRepository on the held
 * ControlTopicModule; get() and the static method both take that path, so any reuse or caching
 * depends on the module or the component around it.
 */
package com.valdano.appandroid.bullhorn.consumer.dagger.module;

import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlTopicModule_ProvideControlTopicRepositoryFactory implements Factory<ControlTopicRepository> {
  private final ControlTopicModule module;

  public ControlTopicModule_ProvideControlTopicRepositoryFactory(ControlTopicModule module) {
    this.module = module;
  }

  @Override
  public ControlTopicRepository get() {
    return provideControlTopicRepository(module);
  }

  public static ControlTopicModule_ProvideControlTopicRepositoryFactory create(
      ControlTopicModule module) {
    return new ControlTopicModule_ProvideControlTopicRepositoryFactory(module);
  }

  public static ControlTopicRepository provideControlTopicRepository(ControlTopicModule instance) {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideControlTopicRepository());
  }
}
