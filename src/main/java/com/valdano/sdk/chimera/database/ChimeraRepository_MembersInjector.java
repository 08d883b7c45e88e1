/*
 * Dagger members injector that sets the downloader, diff calculator and scheduler fields of a
 * ChimeraRepository. injectMembers asks each of the three providers for one value and hands it to
 * the matching static setter. Components may skip the providers and call the static setters
 * directly, as DaggerChimeraApiDependencyComponent does. The setters write package-visible fields,
 * so ChimeraRepository must keep them non-private.
 */
package com.valdano.sdk.chimera.database;

import com.valdano.sdk.chimera.ChimeraDownloader;
import com.valdano.sdk.chimera.ChimeraNetworkDownloader;
import com.valdano.sdk.chimera.processor.ChimeraDiffCalculator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChimeraRepository_MembersInjector implements MembersInjector<ChimeraRepository> {
  private final Provider<ChimeraDownloader> chimeraDownloderProvider;

  private final Provider<ChimeraDiffCalculator> knChimeraDiffCalculatorProvider;

  /**
   * Despite its name, this provider yields a ChimeraNetworkDownloader, which ends up in the
   * repository's chimeraScheduler field.
   */
  private final Provider<ChimeraNetworkDownloader> chimeraSchedulerProvider;

  public ChimeraRepository_MembersInjector(Provider<ChimeraDownloader> chimeraDownloderProvider,
      Provider<ChimeraDiffCalculator> knChimeraDiffCalculatorProvider,
      Provider<ChimeraNetworkDownloader> chimeraSchedulerProvider) {
    this.chimeraDownloderProvider = chimeraDownloderProvider;
    this.knChimeraDiffCalculatorProvider = knChimeraDiffCalculatorProvider;
    this.chimeraSchedulerProvider = chimeraSchedulerProvider;
  }

  @Override
  public void injectMembers(ChimeraRepository instance) {
    // Fields are set in a fixed order: downloader, then diff calculator, then scheduler. Each
    // provider is queried once per call, so injecting the same repository again may replace all
    // three fields with new values.
    injectChimeraDownloader(instance, chimeraDownloderProvider.get());
    injectDiffCalculator(instance, knChimeraDiffCalculatorProvider.get());
    injectChimeraScheduler(instance, chimeraSchedulerProvider.get());
  }

  public static void injectChimeraDownloader(ChimeraRepository instance, ChimeraDownloader chimeraDownloader) {
    instance.chimeraDownloader = chimeraDownloader;
  }

  public static void injectDiffCalculator(ChimeraRepository instance,
      ChimeraDiffCalculator diffCalculator) {
    instance.diffCalculator = diffCalculator;
  }

  public static void injectChimeraScheduler(ChimeraRepository instance,
      ChimeraNetworkDownloader chimeraScheduler) {
    instance.chimeraScheduler = chimeraScheduler;
  }
}
