package com.valdano.hurdleui.di;

import android.content.Context;

import com.valdano.hurdle.HurdleCore;
import com.valdano.hurdleui.analytics.HurdleAnalyticsContract;
import com.valdano.ncore.network.service.NetworkRequestProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HurdleModule_ProvideHurdleCoreFactory implements Factory<HurdleCore> {
  public static HurdleCore provideHurdleCore(Context context,
      HurdleAnalyticsContract hurdleAnalyticsContract,
      NetworkRequestProcessor networkRequestProcessor) {
    // Throws NullPointerException if the module returns null, because a provides method may not
    // supply null to dependents.
    return Preconditions.checkNotNullFromProvides(HurdleModule.INSTANCE.provideHurdleCore(context, hurdleAnalyticsContract, networkRequestProcessor));
  }
}
