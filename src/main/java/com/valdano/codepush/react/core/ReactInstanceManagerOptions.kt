/*
 * Settings that BundleReactInstanceManager.get passes to the ReactInstanceManager builder;
 * jsBundleName and reactPackages have no defaults and must be given.
 */
package com.valdano.codepush.react.core

import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory

data class ReactInstanceManagerOptions constructor(
    val jsModulePath: String = "index",
    val jsBundleName: String,
    val useDeveloperSupport: Boolean = false,
    val shouldRequireActivity: Boolean = false,
    val javaScriptExecutorFactory : JavaScriptExecutorFactory =
        HermesExecutorFactory(),
    val reactPackages: List<ReactPackage>
)
