/*
 * Dagger component that injects a ChimeraRepository from one ChimeraApiModule. A caller must set
 * the module on the Builder before build(). inject then calls each module-backed factory's static
 * method and passes the result to the repository's static setters. No value is cached, so each
 * inject call asks the module afresh.
 */
package com.valdano.sdk.chimera.dependency;

import com.valdano.sdk.chimera.database.ChimeraRepository;
import com.valdano.sdk.chimera.database.ChimeraRepository_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerChimeraApiDependencyComponent implements ChimeraApiDependencyComponent {
  private final ChimeraApiModule chimeraApiModule;

  private final DaggerChimeraApiDependencyComponent chimeraApiDependencyComponent = this;

  private DaggerChimeraApiDependencyComponent(ChimeraApiModule chimeraApiModuleParam) {
    this.chimeraApiModule = chimeraApiModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ChimeraRepository chimeraRepository) {
    injectChimeraRepository(chimeraRepository);
  }

  /**
   * Calls the static factory methods directly, without Provider objects, and follows the
   * injector's order: downloader, diff calculator, scheduler.
   */
  private ChimeraRepository injectChimeraRepository(ChimeraRepository instance) {
    ChimeraRepository_MembersInjector.injectChimeraDownloader(instance, ChimeraApiModule_GetChimeraDownloderFactory.getChimeraDownloder(chimeraApiModule));
    ChimeraRepository_MembersInjector.injectDiffCalculator(instance, ChimeraApiModule_GetKnChimeraDiffCalculatorFactory.getKnChimeraDiffCalculator(chimeraApiModule));
    ChimeraRepository_MembersInjector.injectChimeraScheduler(instance, ChimeraApiModule_GetChimeraSchedulerFactory.getChimeraScheduler(chimeraApiModule));
    return instance;
  }

  public static final class Builder {
    private ChimeraApiModule chimeraApiModule;

    private Builder() {
    }

    public Builder chimeraApiModule(ChimeraApiModule chimeraApiModule) {
      // A null module is rejected here with a NullPointerException, so it never reaches build().
      // Calling this again replaces the stored module.
      this.chimeraApiModule = Preconditions.checkNotNull(chimeraApiModule);
      return this;
    }

    public ChimeraApiDependencyComponent build() {
      // Fails if chimeraApiModule was never called, so the component never holds a null module.
      Preconditions.checkBuilderRequirement(chimeraApiModule, ChimeraApiModule.class);
      return new DaggerChimeraApiDependencyComponent(chimeraApiModule);
    }
  }
}
