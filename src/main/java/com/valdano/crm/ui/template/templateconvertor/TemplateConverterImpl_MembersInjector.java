/*
 * Writes a Gson into TemplateConverterImpl's gson field, either from a held Provider via
 * injectMembers or directly through the static injectGson, which the component calls.
 */
package com.valdano.crm.ui.template.templateconvertor;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateConverterImpl_MembersInjector implements MembersInjector<TemplateConverterImpl> {
  private final Provider<Gson> gsonProvider;

  public TemplateConverterImpl_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(TemplateConverterImpl instance) {
    // The provider is queried on every call, so each injected instance gets whatever it returns at
    // that moment.
    injectGson(instance, gsonProvider.get());
  }

  public static void injectGson(TemplateConverterImpl instance, Gson gson) {
    // A direct field write, so gson must not be private in TemplateConverterImpl.
    instance.gson = gson;
  }
}
