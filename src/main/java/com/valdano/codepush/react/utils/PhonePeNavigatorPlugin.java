package com.valdano.codepush.react.utils;

import com.valdano.plugin.framework.plugins.core.Navigator;

/**
 * Adds no behaviour of its own; every call goes to Navigator.
 */
public class PhonePeNavigatorPlugin extends Navigator {
    public PhonePeNavigatorPlugin() {
        super();
    }
}
