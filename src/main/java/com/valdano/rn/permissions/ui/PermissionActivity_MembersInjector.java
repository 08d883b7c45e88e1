/*
 * Dagger members injector that fills the permissionConfig field of a PermissionActivity.
 * injectMembers pulls a value from the provider on every call and passes it to the static setter,
 * which a component can also call directly with a value it already holds.
 */
package com.valdano.rn.permissions.ui;

import com.valdano.rn.permissions.pref.PermissionConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionActivity_MembersInjector
    implements MembersInjector<PermissionActivity> {
  private final Provider<PermissionConfig> permissionConfigProvider;

  public PermissionActivity_MembersInjector(Provider<PermissionConfig> permissionConfigProvider) {
    this.permissionConfigProvider = permissionConfigProvider;
  }

  @Override
  public void injectMembers(PermissionActivity instance) {
    injectPermissionConfig(instance, permissionConfigProvider.get());
  }

  public static void injectPermissionConfig(PermissionActivity instance, PermissionConfig permissionConfig) {
    instance.permissionConfig = permissionConfig;
  }
}
