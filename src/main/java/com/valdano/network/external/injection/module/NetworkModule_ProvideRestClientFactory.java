/*
 * Holds only a static helper that calls NetworkModule.provideRestClient and rejects a null result
 * with checkNotNullFromProvides; the class is abstract and defines no get() of its own.
 */
package com.valdano.network.external.injection.module;

import com.valdano.network.external.rest.NetworkClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NetworkModule_ProvideRestClientFactory  implements Factory<NetworkClient> {
  public static NetworkClient provideRestClient(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRestClient());
  }
}
