/*
 * Supplies a NetworkInterceptorComponent whose inject method sets nothing on a
 * ChecksumInterceptor, and the builder never keeps the module.
 */
package com.valdano.network.external.pil.injection.component;

import com.valdano.network.external.pil.injection.module.NetworkInterceptorModule;
import com.valdano.network.external.pil.rest.interceptors.ChecksumInterceptor;

import dagger.internal.Preconditions;

public final class DaggerNetworkInterceptorComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder networkInterceptorModule(NetworkInterceptorModule networkInterceptorModule) {
      // The module is checked for null and then dropped, so build behaves the same with or without
      // this call.
      Preconditions.checkNotNull(networkInterceptorModule);
      return this;
    }

    public NetworkInterceptorComponent build() {
      return new NetworkInterceptorComponentImpl();
    }
  }

  private static final class NetworkInterceptorComponentImpl implements NetworkInterceptorComponent {
    private final NetworkInterceptorComponentImpl networkInterceptorComponentImpl = this;

    private NetworkInterceptorComponentImpl() {


    }

    /**
     * The body is empty, so this component sets none of the interceptor's dependencies.
     */
    @Override
    public void inject(ChecksumInterceptor checksumInterceptor) {
    }
  }
}
