package com.valdano.plugin.framework.ui;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {

  /**
   * Assigns the package-private field directly, so that field must not become private.
   */
  public static void injectPluginObjectFactory(BaseFragment instance,
      PluginObjectFactory pluginObjectFactory) {
    instance.pluginObjectFactory = pluginObjectFactory;
  }
}
