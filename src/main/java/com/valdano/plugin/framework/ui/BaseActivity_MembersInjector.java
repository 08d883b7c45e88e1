package com.valdano.plugin.framework.ui;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {

  /**
   * Assigns the package-private field directly, so that field must not become private.
   */
  public static void injectPluginObjectFactory(BaseActivity instance,
      PluginObjectFactory pluginObjectFactory) {
    instance.pluginObjectFactory = pluginObjectFactory;
  }
}
