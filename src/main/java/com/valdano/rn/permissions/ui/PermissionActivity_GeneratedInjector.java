/*
 * Declares the hook a Dagger component implements to inject fields into a PermissionActivity.
 */
package com.valdano.rn.permissions.ui;

public interface PermissionActivity_GeneratedInjector {
  void injectPermissionActivity(PermissionActivity permissionActivity);
}
