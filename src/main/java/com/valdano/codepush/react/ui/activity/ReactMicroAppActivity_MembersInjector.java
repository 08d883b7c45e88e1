/*
 * Dagger members injector that fills three fields of a ReactMicroAppActivity from providers stored
 * at construction. injectMembers asks each provider for a value at call time and passes it to a
 * static inject method. The order is factory, then code push contract, then bundle downloader.
 * Each static method can also be called on its own.
 */
package com.valdano.codepush.react.ui.activity;

import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.react.ui.BundleDownloader;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactMicroAppActivity_MembersInjector implements MembersInjector<ReactMicroAppActivity> {
  @Override
  public void injectMembers(ReactMicroAppActivity instance) {
    injectMicroAppObjectFactory(instance, microAppObjectFactoryProvider.get());
    injectCodePushContract(instance, codePushContractProvider.get());
    injectBundleDownloader(instance, bundleDownloaderProvider.get());
  }

  private final Provider<MicroAppObjectFactory> microAppObjectFactoryProvider;

  private final Provider<CodePushContract> codePushContractProvider;

  private final Provider<BundleDownloader> bundleDownloaderProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public ReactMicroAppActivity_MembersInjector(
      Provider<MicroAppObjectFactory> microAppObjectFactoryProvider,
      Provider<CodePushContract> codePushContractProvider,
      Provider<BundleDownloader> bundleDownloaderProvider) {
    this.microAppObjectFactoryProvider = microAppObjectFactoryProvider;
    this.codePushContractProvider = codePushContractProvider;
    this.bundleDownloaderProvider = bundleDownloaderProvider;
  }

  public static void injectMicroAppObjectFactory(ReactMicroAppActivity instance,
      MicroAppObjectFactory microAppObjectFactory) {
    // Assigns the field directly, so the activity's fields must be visible to this package rather
    // than private.
    instance.microAppObjectFactory = microAppObjectFactory;
  }

  public static void injectCodePushContract(ReactMicroAppActivity instance,
      CodePushContract codePushContract) {
    instance.codePushContract = codePushContract;
  }

  public static void injectBundleDownloader(ReactMicroAppActivity instance,
      BundleDownloader bundleDownloader) {
    instance.bundleDownloader = bundleDownloader;
  }
}
