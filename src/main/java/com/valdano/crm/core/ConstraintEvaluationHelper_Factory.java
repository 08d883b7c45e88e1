/*
 * Builds ConstraintEvaluationHelper instances for Dagger's object graph. On each get call it pulls
 * a Context, a Gson and a CRMPlacementToTemplateContract from three providers and passes them, in
 * that order, to the helper's constructor. The static create method wraps the providers, and
 * newInstance holds the one constructor call, so it can also be used with ready-made arguments.
 */
package com.valdano.crm.core;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.crm.contract.CRMPlacementToTemplateContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConstraintEvaluationHelper_Factory implements Factory<ConstraintEvaluationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CRMPlacementToTemplateContract> crmPlacementToTemplateContractProvider;

  public ConstraintEvaluationHelper_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<CRMPlacementToTemplateContract> crmPlacementToTemplateContractProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.crmPlacementToTemplateContractProvider = crmPlacementToTemplateContractProvider;
  }

  @Override
  public ConstraintEvaluationHelper get() {
    // Each call asks every provider again and constructs a new helper. Whether its parts are
    // shared depends on how the providers are scoped, not on this factory.
    return newInstance(contextProvider.get(), gsonProvider.get(), crmPlacementToTemplateContractProvider.get());
  }

  public static ConstraintEvaluationHelper_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<CRMPlacementToTemplateContract> crmPlacementToTemplateContractProvider) {
    return new ConstraintEvaluationHelper_Factory(contextProvider, gsonProvider, crmPlacementToTemplateContractProvider);
  }

  public static ConstraintEvaluationHelper newInstance(Context context, Gson gson, CRMPlacementToTemplateContract crmPlacementToTemplateContract) {
    return new ConstraintEvaluationHelper(context, gson, crmPlacementToTemplateContract);
  }
}
