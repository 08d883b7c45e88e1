/*
 * Builds the CRMUiComponent and performs its injection. The builder takes an optional CrmUiModule
 * and creates a default one if none was set. The component's inject then writes a Gson into a
 * TemplateConverterImpl, fetching it from the module through the static provides factory.
 */
package com.valdano.crm.ui.template.module;

import com.valdano.crm.ui.template.templateconvertor.TemplateConverterImpl;
import com.valdano.crm.ui.template.templateconvertor.TemplateConverterImpl_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerCRMUiComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CrmUiModule crmUiModule;

    private Builder() {}

    public Builder crmUiModule(CrmUiModule crmUiModule) {
      // A null module fails here at once rather than at build time; leaving the module unset is
      // how the default is chosen.
      this.crmUiModule = Preconditions.checkNotNull(crmUiModule);
      return this;
    }

    public CRMUiComponent build() {
      // Falls back to a new CrmUiModule, so build() works without any setter call.
      if (crmUiModule == null) {
        this.crmUiModule = new CrmUiModule();
      }
      return new CRMUiComponentImpl(crmUiModule);
    }
  }

  private static final class CRMUiComponentImpl implements CRMUiComponent {
    private final CrmUiModule crmUiModule;

    private final CRMUiComponentImpl cRMUiComponentImpl = this;

    private CRMUiComponentImpl(CrmUiModule crmUiModuleParam) {

      this.crmUiModule = crmUiModuleParam;
    }

    @Override
    public void inject(TemplateConverterImpl templateConverter) {
      injectTemplateConverterImpl(templateConverter);
    }

    private TemplateConverterImpl injectTemplateConverterImpl(TemplateConverterImpl instance) {
      // Nothing is cached: every inject call asks the module for a Gson again.
      TemplateConverterImpl_MembersInjector.injectGson(instance, CrmUiModule_ProvidesGsonFactory.providesGson(crmUiModule));
      return instance;
    }
  }
}
