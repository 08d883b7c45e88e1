package com.daltavia.pvsdk;

/**
 * Generated entry point for base class fields.
 */
public interface KycActivity_GeneratedInjector {
  /**
   * Implemented by the generated component to fill KycActivity's injected fields.
   */
  void injectKycActivity(KycActivity rnKycActivity);
}
