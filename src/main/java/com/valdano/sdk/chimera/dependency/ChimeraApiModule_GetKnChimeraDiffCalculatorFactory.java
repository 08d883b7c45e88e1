/*
 * Dagger factory that supplies a ChimeraDiffCalculator from
 * ChimeraApiModule.getKnChimeraDiffCalculator, asking the held module again on every get() call.
 */
package com.valdano.sdk.chimera.dependency;

import com.valdano.sdk.chimera.processor.ChimeraDiffCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChimeraApiModule_GetKnChimeraDiffCalculatorFactory implements Factory<ChimeraDiffCalculator> {
  private final ChimeraApiModule module;

  public ChimeraApiModule_GetKnChimeraDiffCalculatorFactory(ChimeraApiModule module) {
    this.module = module;
  }

  @Override
  public ChimeraDiffCalculator get() {
    return getKnChimeraDiffCalculator(module);
  }

  public static ChimeraDiffCalculator getKnChimeraDiffCalculator(ChimeraApiModule instance) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so a
    // caller never receives a null calculator.
    return Preconditions.checkNotNullFromProvides(instance.getKnChimeraDiffCalculator());
  }
}
