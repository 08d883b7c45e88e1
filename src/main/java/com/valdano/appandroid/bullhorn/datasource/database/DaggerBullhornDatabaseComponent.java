/*
 * Builds the dependency component that hands out a DelegateHelperFactoryProvider from a
 * BullhornDatabaseModule. The Builder takes an optional module, and build() creates a default
 * module when none was given. The component keeps that module and calls the module's provide
 * method on each request, holding no provider of its own.
 */
package com.valdano.appandroid.bullhorn.datasource.database;

import dagger.internal.Preconditions;

public final class DaggerBullhornDatabaseComponent {
  public static Builder builder() {
    return new Builder();
  }

  private static final class BullhornDatabaseComponentImpl implements BullhornDatabaseComponent {
    private final BullhornDatabaseModule bullhornDatabaseModule;

    private final BullhornDatabaseComponentImpl bullhornDatabaseComponentImpl = this;

    private BullhornDatabaseComponentImpl(BullhornDatabaseModule bullhornDatabaseModuleParam) {
      this.bullhornDatabaseModule = bullhornDatabaseModuleParam;

    }

    @Override
    public DelegateHelperFactoryProvider delegateHelperFactoryProvider() {
      // Each call goes back to the module; any reuse of the provider depends on the module's code.
      return BullhornDatabaseModule_ProvideDelegateHelperFactoryProviderFactory.provideDelegateHelperFactoryProvider(bullhornDatabaseModule);
    }
  }

  public static final class Builder {
    private BullhornDatabaseModule bullhornDatabaseModule;

    private Builder() {
    }

    public Builder bullhornDatabaseModule(BullhornDatabaseModule bullhornDatabaseModule) {
      // Rejects null at once with a NullPointerException, so build() never receives an explicitly
      // null module.
      this.bullhornDatabaseModule = Preconditions.checkNotNull(bullhornDatabaseModule);
      return this;
    }

    public BullhornDatabaseComponent build() {
      if (bullhornDatabaseModule == null) {
        this.bullhornDatabaseModule = new BullhornDatabaseModule();
      }
      return new BullhornDatabaseComponentImpl(bullhornDatabaseModule);
    }
  }
}
