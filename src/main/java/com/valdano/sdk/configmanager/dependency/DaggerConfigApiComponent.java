/*
 * Dagger component that builds a ConfigApi from five bound inputs: a ChimeraDao, a ChimeraApi, a
 * Gson, a CoreManifest and a Context. No object is cached. Each getter constructs a new instance,
 * so one configApi() call walks the whole graph. It builds a TaskRegistrar, which builds a
 * ConfigRepository. That repository gets a ResponseTransformer (with a
 * ConfigProcessorAnchorIntegration) and an OfflineRepository (with a
 * ChimeraOfflineResponseProcessor and a new ChimeraDiffCalculator). It then builds a second
 * ConfigRepository for ConfigApi itself. The Builder requires all five inputs before build().
 */
package com.valdano.sdk.configmanager.dependency;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.ncore.api.anchor.CoreManifest;
import com.valdano.sdk.chimera.ChimeraApi;
import com.valdano.sdk.chimera.processor.ChimeraDiffCalculator;
import com.valdano.sdk.chimera.processor.ChimeraOfflineResponseProcessor;
import com.valdano.sdk.chimera.vault.dao.ChimeraDao;
import com.valdano.sdk.configmanager.ConfigApi;
import com.valdano.sdk.configmanager.ConfigRepository;
import com.valdano.sdk.configmanager.OfflineRepository;
import com.valdano.sdk.configmanager.ResponseTransformer;
import com.valdano.sdk.configmanager.TaskRegistrar;
import com.valdano.sdk.configmanager.anchor.ConfigProcessorAnchorIntegration;

import dagger.internal.Preconditions;

public final class DaggerConfigApiComponent implements ConfigApiComponent {
  private final ChimeraApi chimeraApi;

  private final CoreManifest coreManifest;

  private final Gson gson;

  private final Context context;

  private final ChimeraDao chimeraDao;

  private final DaggerConfigApiComponent configApiComponent = this;

  /**
   * The parameter order (dao, api, gson, manifest, context) differs from the order of field
   * assignment. build() passes its arguments in this parameter order.
   */
  private DaggerConfigApiComponent(ChimeraDao chimeraDaoParam, ChimeraApi chimeraApiParam,
      Gson gsonParam, CoreManifest coreManifestParam, Context contextParam) {
    this.chimeraApi = chimeraApiParam;
    this.coreManifest = coreManifestParam;
    this.gson = gsonParam;
    this.context = contextParam;
    this.chimeraDao = chimeraDaoParam;
  }

  public static ConfigApiComponent.Builder builder() {
    return new Builder();
  }

  @Override
  public ConfigApi configApi() {
    // taskRegistrar() and configRepository() each build their own ConfigRepository. The
    // TaskRegistrar and the ConfigApi therefore hold two separate repository instances, not a
    // shared one.
    return new ConfigApi(taskRegistrar(), configRepository());
  }

  public TaskRegistrar taskRegistrar() {
    return new TaskRegistrar(configRepository());
  }

  public ConfigRepository configRepository() {
    // chimeraApi is passed on as the bound instance. The transformer and the offline repository
    // are new on every call.
    return new ConfigRepository(responseTransformer(), chimeraApi, offlineRepository());
  }

  public ConfigProcessorAnchorIntegration configProcessorAnchorIntegration() {
    return new ConfigProcessorAnchorIntegration(coreManifest);
  }

  public ResponseTransformer responseTransformer() {
    return new ResponseTransformer(gson, configProcessorAnchorIntegration(), context);
  }

  public OfflineRepository offlineRepository() {
    return new OfflineRepository(gson, chimeraOfflineResponseProcessor(), context);
  }

  public ChimeraOfflineResponseProcessor chimeraOfflineResponseProcessor() {
    // The diff calculator is created here with its no-arg constructor rather than taken from the
    // module. Each processor gets its own instance.
    return new ChimeraOfflineResponseProcessor(new ChimeraDiffCalculator(), gson, chimeraDao);
  }

  /**
   * The class is private, so callers reach it only through the ConfigApiComponent.Builder type
   * returned by builder().
   */
  private static final class Builder implements ConfigApiComponent.Builder {
    private ChimeraDao chimeraDao;

    private ChimeraApi chimeraApi;

    private Gson gson;

    private CoreManifest coreManifest;

    private Context context;

    @Override
    public Builder chimeraDao(ChimeraDao chimeraDao) {
      // Each setter rejects null at once with a NullPointerException and returns this for
      // chaining. Calling a setter again overwrites the earlier value.
      this.chimeraDao = Preconditions.checkNotNull(chimeraDao);
      return this;
    }

    @Override
    public Builder chimeraApi(ChimeraApi chimeraApi) {
      this.chimeraApi = Preconditions.checkNotNull(chimeraApi);
      return this;
    }

    @Override
    public Builder gson(Gson gson) {
      this.gson = Preconditions.checkNotNull(gson);
      return this;
    }

    @Override
    public Builder coreManifest(CoreManifest coreManifest) {
      this.coreManifest = Preconditions.checkNotNull(coreManifest);
      return this;
    }

    @Override
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public ConfigApiComponent build() {
      // The inputs are checked in this order, so when several are missing the error names the
      // first one, starting with ChimeraDao.
      Preconditions.checkBuilderRequirement(chimeraDao, ChimeraDao.class);
      Preconditions.checkBuilderRequirement(chimeraApi, ChimeraApi.class);
      Preconditions.checkBuilderRequirement(gson, Gson.class);
      Preconditions.checkBuilderRequirement(coreManifest, CoreManifest.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new DaggerConfigApiComponent(chimeraDao, chimeraApi, gson, coreManifest, context);
    }
  }
}
