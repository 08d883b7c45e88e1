package com.valdano.codepush.di;

import android.content.Context;

import com.valdano.android.nirvana.v2.NirvanaDependencyResolver;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.cache.org.discovery.api.OrgApiProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvideNirvanaObjectFactoryFactory implements Factory<NirvanaObjectFactory> {
  // Builds the object factory from context, the resolver and the org API provider; a null return
  // throws NullPointerException instead of being injected.
  public static NirvanaObjectFactory provideNirvanaObjectFactory(Context context,
      NirvanaDependencyResolver nirvanaDependencyResolver, OrgApiProvider orgApiProvider) {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.provideNirvanaObjectFactory(context, nirvanaDependencyResolver, orgApiProvider));
  }
}
