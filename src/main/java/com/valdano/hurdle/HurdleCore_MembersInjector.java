/*
 * Supplies a HurdleCore with its HurdleQueueManager as a Lazy: injectMembers wraps the stored
 * provider, and the static inject method passes that Lazy to the instance's setter.
 */
package com.valdano.hurdle;

import com.valdano.hurdle.hurdleManager.HurdleQueueManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class HurdleCore_MembersInjector implements MembersInjector<HurdleCore> {
  private final Provider<HurdleQueueManager> setHurdleQueueManagerProvider;

  public HurdleCore_MembersInjector(Provider<HurdleQueueManager> setHurdleQueueManagerProvider) {
    this.setHurdleQueueManagerProvider = setHurdleQueueManagerProvider;
  }

  @Override
  public void injectMembers(HurdleCore instance) {
    // Each call makes a new DoubleCheck Lazy, so each HurdleCore builds its manager on its own
    // first get() and reuses it after that.
    injectSetHurdleQueueManager$pkl_phonepe_hurdle_release(instance, DoubleCheck.lazy(setHurdleQueueManagerProvider));
  }

  public static void injectSetHurdleQueueManager$pkl_phonepe_hurdle_release(HurdleCore instance,
      Lazy<HurdleQueueManager> setHurdleQueueManager) {
    instance.setHurdleQueueManager$app(setHurdleQueueManager);
  }
}
