package com.valdano.cache.org.discovery.api;

import com.valdano.cache.org.discovery.impl.ApplicationOrgProvider;
import com.valdano.cache.org.discovery.impl.OrgConfigurationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OrgApiProvider_MembersInjector implements MembersInjector<OrgApiProvider> {
  private final Provider<ApplicationOrgProvider> applicationOrgProvider;

  private final Provider<OrgConfigurationProvider> orgConfigurationProvider;

  public OrgApiProvider_MembersInjector(Provider<ApplicationOrgProvider> applicationOrgProvider,
      Provider<OrgConfigurationProvider> orgConfigurationProvider) {
    this.applicationOrgProvider = applicationOrgProvider;
    this.orgConfigurationProvider = orgConfigurationProvider;
  }

  @Override
  public void injectMembers(OrgApiProvider instance) {
    injectApplicationOrgProvider(instance, applicationOrgProvider.get());
    injectOrgConfigurationProvider(instance, orgConfigurationProvider.get());
  }

  // The Kotlin fields are internal lateinit, so their backing fields are public to Java.
  public static void injectApplicationOrgProvider(OrgApiProvider instance,
      ApplicationOrgProvider applicationOrgProvider) {
    instance.applicationOrgProvider = applicationOrgProvider;
  }

  public static void injectOrgConfigurationProvider(OrgApiProvider instance,
      OrgConfigurationProvider orgConfigurationProvider) {
    instance.orgConfigurationProvider = orgConfigurationProvider;
  }
}
